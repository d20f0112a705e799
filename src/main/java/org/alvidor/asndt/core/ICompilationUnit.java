package org.alvidor.asndt.core;

import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An ASN.1 source file; its children are the module definitions of the file. A unit can become a
 * working copy, whose buffer is reconciled with the model and committed to the file.
 */
public interface ICompilationUnit extends IAsnElement, IOpenable, IParent, ISourceReference {

	String getSource() throws AsnModelException;

	IModuleDefinition[] getModuleDefinitions() throws AsnModelException;

	/** The innermost element whose source range holds the position, null if none. */
	IAsnElement getElementAt(int position) throws AsnModelException;

	void becomeWorkingCopy(IProblemRequestor problemRequestor, IProgressMonitor monitor) throws AsnModelException;

	void commitWorkingCopy(boolean force, IProgressMonitor monitor) throws AsnModelException;

	void discardWorkingCopy() throws AsnModelException;

	ICompilationUnit getWorkingCopy(IProgressMonitor monitor) throws AsnModelException;

	ICompilationUnit getWorkingCopy(WorkingCopyOwner owner, IProblemRequestor problemRequestor, IProgressMonitor monitor)
			throws AsnModelException;

	CompilationUnitDeclaration reconcile(boolean forceProblemDetection, WorkingCopyOwner owner, IProgressMonitor monitor)
			throws AsnModelException;

	CompilationUnitDeclaration reconcile(boolean forceProblemDetection, boolean enableStatementsRecovery,
			WorkingCopyOwner owner, IProgressMonitor monitor) throws AsnModelException;
}
