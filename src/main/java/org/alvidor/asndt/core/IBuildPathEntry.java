package org.alvidor.asndt.core;

import org.eclipse.core.runtime.IPath;

/**
 * An entry of a project's build path: a source folder or the output folder.
 */
public interface IBuildPathEntry {

	int BPE_SOURCE = 1;
	int BPE_OUTPUT = 5;

	int getEntryKind();

	/** The absolute workspace path of the folder. */
	IPath getPath();

	IBuildPathAttribute[] getExtraAttributes();
}
