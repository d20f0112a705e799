package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IAsnProject;

/**
 * This operation discards a working copy.
 * 
 */

public class DiscardWorkingCopyOperation extends AsnModelOperation {

	/**
	 * When executed, this operation will discard the given working copy.
	 */
	public DiscardWorkingCopyOperation(IAsnElement workingCopy) {
		super(new IAsnElement[] { workingCopy });
	}

	@Override
	protected void executeOperation() throws AsnModelException {
		// Throws ClassCastException unless the single element given to the constructor is a
		// CompilationUnit.
		CompilationUnit workingCopy = this.getWorkingCopy();
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		int useCount = manager.discardPerWorkingCopyInfo(workingCopy);
		// Only the last release of the working copy clears the remaining infos; while other users
		// remain, nothing else happens.
		if (useCount == 0) { // discard all infos of the element
			// remove the external ASN project info as well
			IAsnProject asnProject = workingCopy.getAsnProject();
			// The external project's info goes with its last working copy.
			if (ExternalAsnProject.EXTERNAL_PROJECT_NAME.equals(asnProject.getElementName())) {
				manager.removePerProjectInfo(asnProject);
			}

			// A non-primary copy disappears from the model. A primary one is reported changed if
			// its resource can still be reached, and removed otherwise.
			if (!workingCopy.isPrimary()) {
				AsnElementDelta delta = new AsnElementDelta(this.getAsnModel());
				delta.removed(workingCopy);
				this.addDelta(delta);
				this.removeReconcileDelta(workingCopy);
			} else if (workingCopy.getResource().isAccessible()) {
				AsnElementDelta delta = new AsnElementDelta(this.getAsnModel());
				delta.changed(workingCopy, IAsnElementDelta.F_PRIMARY_WORKING_COPY);
				this.addDelta(delta);
			} else {
				AsnElementDelta delta = new AsnElementDelta(this.getAsnModel());
				delta.removed(workingCopy, IAsnElementDelta.F_PRIMARY_WORKING_COPY);
				this.addDelta(delta);
			}
		}
	}

	protected CompilationUnit getWorkingCopy() {
		return (CompilationUnit) this.getElementToProcess();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
