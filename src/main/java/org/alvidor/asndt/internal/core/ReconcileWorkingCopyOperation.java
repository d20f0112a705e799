package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IProblemRequestor;
import org.alvidor.asndt.core.WorkingCopyOwner;
import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;

/**
 * Brings the structure of a working copy in line with its buffer when the buffer changed, or
 * always when problem detection is forced. The problems of the rebuilt unit go to its active
 * problem requestor, and a post-reconcile delta reports the change. The AST of the working copy
 * is left in ast.
 */
public class ReconcileWorkingCopyOperation extends AsnModelOperation {

	public static boolean PERF = false;

	public CompilationUnitDeclaration ast;

	private final boolean forceProblemDetection;

	public ReconcileWorkingCopyOperation(CompilationUnit workingCopy, boolean forceProblemDetection,
			boolean enableStatementsRecovery, WorkingCopyOwner workingCopyOwner) {
		super(new IAsnElement[] { workingCopy });
		this.forceProblemDetection = forceProblemDetection;
	}

	@Override
	protected void executeOperation() throws AsnModelException {
		CompilationUnit workingCopy = (CompilationUnit) getElementToProcess();
		if (!workingCopy.isOpen() || !workingCopy.isConsistent() || this.forceProblemDetection) {
			// out of sync, makeConsistent builds the structure again and finds the problems anew
			AsnModelManager.getAsnModelManager().getElementsOutOfSynchWithBuffers().add(workingCopy);
			workingCopy.makeConsistent(this.progressMonitor);
			AsnModelManager.PerWorkingCopyInfo info = workingCopy.getPerWorkingCopyInfo();
			if (info != null && info.isActive()) {
				IProblemRequestor requestor = info.problemRequestor;
				requestor.beginReporting();
				for (CategorizedProblem problem : workingCopy.compilationResult.getProblems())
					requestor.acceptProblem(problem);
				requestor.endReporting();
			}
			AsnElementDelta delta = new AsnElementDelta(workingCopy);
			delta.changed(workingCopy, IAsnElementDelta.F_CONTENT);
			addReconcileDelta(workingCopy, delta);
		}
		this.ast = (CompilationUnitDeclaration) workingCopy.getAst();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
