package org.alvidor.asndt.core;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An ASN.1 project: a workspace project with the ASN.1 nature, its build path, its source folders
 * and the cache of the module definitions found on them.
 */
public interface IAsnProject extends IAsnElement, IOpenable, IParent {

	IProject getProject();

	Map getOptions(boolean inheritAsnCoreOptions);

	IBuildPathEntry[] getBuildPath() throws AsnModelException;

	/** Reads the entries of the .buildpath file, null when it is missing. */
	IBuildPathEntry[] readBuildPathFile();

	void setBuildPath(IBuildPathEntry[] entries, IProgressMonitor monitor) throws AsnModelException;

	ISourceFolder[] getSourceFolders() throws AsnModelException;

	boolean isOnBuildPath(IAsnElement element);

	/** The cached module with the given resolved identifier, else the one with the given name. */
	IModuleDefinition findModuleDefinition(String moduleName, ObjectIdComponent[] resolvedIdentifier);

	void cacheModuleDefinition(IModuleDefinition moduleDefinition);

	void uncacheModuleDefinition(IModuleDefinition moduleDefinition);
}
