package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IBuffer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Writes the contents of a working copy to its file (with force, even when the file is out of
 * sync) and brings the working copy in line with them. The change of a primary unit is reported
 * here; the file change reports that of the unit of the file otherwise.
 */
public class CommitWorkingCopyOperation extends AsnModelOperation {

	private final boolean force;

	public CommitWorkingCopyOperation(CompilationUnit workingCopy, boolean force) {
		super(new IAsnElement[] { workingCopy });
		this.force = force;
	}

	@Override
	protected void executeOperation() throws AsnModelException {
		CompilationUnit workingCopy = (CompilationUnit) getElementToProcess();
		IBuffer buffer = workingCopy.getBuffer();
		if (buffer == null)
			return;
		buffer.save(this.progressMonitor, this.force);
		workingCopy.updateTimeStamp(workingCopy);
		workingCopy.makeConsistent(this.progressMonitor);
		if (workingCopy.isPrimary()) {
			AsnElementDelta delta = new AsnElementDelta(getAsnModel());
			delta.changed(workingCopy, IAsnElementDelta.F_CONTENT);
			addDelta(delta);
		}
	}

	/** The file is changed, or created when missing, which needs its folder. */
	@Override
	protected ISchedulingRule getSchedulingRule() {
		IResource resource = getElementToProcess().getResource();
		IResourceRuleFactory factory = resource.getWorkspace().getRuleFactory();
		return resource.exists() ? factory.modifyRule(resource) : factory.createRule(resource);
	}
}
