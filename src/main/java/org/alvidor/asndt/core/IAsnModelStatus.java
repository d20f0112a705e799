package org.alvidor.asndt.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * The status of an operation on the ASN.1 model.
 */
public interface IAsnModelStatus extends IStatus {

	/** The path the status is about, null if none. */
	IPath getPath();
}
