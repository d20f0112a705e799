package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.ICompilationUnit;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * An operation on elements of the model. An operation that changes resources runs as a
 * workspace operation under the rule of its element; each operation then fires the deltas it
 * recorded (while a resource event is being translated, they wait for that event's firing).
 */
public abstract class AsnModelOperation implements IWorkspaceRunnable {

	protected IAsnElement[] elementsToProcess;

	protected IProgressMonitor progressMonitor;

	protected AsnModelOperation(IAsnElement[] elements) {
		this.elementsToProcess = elements;
	}

	protected abstract void executeOperation() throws AsnModelException;

	/** Whether the operation leaves resources unchanged, so it needs no workspace operation. */
	public boolean isReadOnly() {
		return false;
	}

	protected IAsnElement getElementToProcess() {
		return this.elementsToProcess[0];
	}

	protected AsnModel getAsnModel() {
		return AsnModelManager.getAsnModelManager().getAsnModel();
	}

	protected ISchedulingRule getSchedulingRule() {
		return ((AsnElement) getElementToProcess()).getSchedulingRule();
	}

	protected void addDelta(IAsnElementDelta delta) {
		AsnModelManager.getAsnModelManager().getDeltaProcessor().registerAsnModelDelta(delta);
	}

	protected void addReconcileDelta(ICompilationUnit workingCopy, IAsnElementDelta delta) {
		AsnModelManager.getAsnModelManager().getDeltaProcessor().reconcileDeltas.put(workingCopy, delta);
	}

	protected void removeReconcileDelta(ICompilationUnit workingCopy) {
		AsnModelManager.getAsnModelManager().getDeltaProcessor().reconcileDeltas.remove(workingCopy);
	}

	public void run(IProgressMonitor monitor) throws CoreException {
		this.progressMonitor = monitor;
		executeOperation();
	}

	public void runOperation(IProgressMonitor monitor) throws AsnModelException {
		try {
			if (isReadOnly())
				run(monitor);
			else
				ResourcesPlugin.getWorkspace().run(this, getSchedulingRule(), IWorkspace.AVOID_UPDATE, monitor);
		} catch (AsnModelException e) {
			throw e;
		} catch (CoreException e) {
			throw new AsnModelException(e);
		} finally {
			AsnModelManager.getAsnModelManager().getDeltaProcessor().fire(null, DeltaProcessor.DEFAULT_CHANGE_EVENT);
		}
	}
}
