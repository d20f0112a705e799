package org.alvidor.asndt.core;

/**
 * A folder of an ASN.1 project named by a source entry of the build path; its children are the
 * compilation units of the folder.
 */
public interface ISourceFolder extends IAsnElement, IOpenable, IParent {

	/** The handle of the unit with the given file name; the file need not exist. */
	ICompilationUnit getCompilationUnit(String fileName);

	/** Whether this folder is the project itself. */
	boolean isDefaultSourceFolder();
}
