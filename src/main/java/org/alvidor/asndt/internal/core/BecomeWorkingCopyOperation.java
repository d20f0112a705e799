package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IProblemRequestor;

/**
 * Makes a compilation unit a working copy: registers its info with the problem requestor, opens
 * it on a buffer of its own, and reports it added (a new working copy or a primary one without
 * a file) or changed (a primary one).
 */
public class BecomeWorkingCopyOperation extends AsnModelOperation {

	private final IProblemRequestor problemRequestor;

	public BecomeWorkingCopyOperation(CompilationUnit workingCopy, IProblemRequestor problemRequestor) {
		super(new IAsnElement[] { workingCopy });
		this.problemRequestor = problemRequestor;
	}

	@Override
	protected void executeOperation() throws AsnModelException {
		CompilationUnit workingCopy = (CompilationUnit) getElementToProcess();
		AsnModelManager.getAsnModelManager().getPerWorkingCopyInfo(workingCopy, true, true, this.problemRequestor);
		workingCopy.openWhenClosed(this.progressMonitor);
		AsnElementDelta delta = new AsnElementDelta(getAsnModel());
		if (!workingCopy.isPrimary())
			delta.added(workingCopy);
		else if (workingCopy.getResource().isAccessible())
			delta.changed(workingCopy, IAsnElementDelta.F_PRIMARY_WORKING_COPY);
		else
			delta.added(workingCopy, IAsnElementDelta.F_PRIMARY_WORKING_COPY);
		addDelta(delta);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
