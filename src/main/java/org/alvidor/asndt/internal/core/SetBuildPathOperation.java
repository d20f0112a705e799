package org.alvidor.asndt.internal.core;

import java.util.Arrays;
import java.util.List;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnModelStatus;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.eclipse.core.runtime.IPath;

/**
 * Sets the build path of a project: validates it if asked, writes it to the .buildpath file if
 * asked and allowed, caches it with the output location, and makes the project's source folders
 * follow it, reporting the folders added and removed. With resources allowed to change, the
 * build path markers are then made again from the file.
 */
public class SetBuildPathOperation extends AsnModelOperation {

	private final IBuildPathEntry[] newBuildPath;

	private final IPath outputLocation;

	private final boolean canChangeResource;

	private final boolean needValidation;

	private final boolean needSave;

	public SetBuildPathOperation(AsnProject project, IBuildPathEntry[] oldBuildPath, IBuildPathEntry[] newBuildPath,
			IPath outputLocation, boolean canChangeResource, boolean needValidation, boolean needSave) {
		super(new IAsnElement[] { project });
		this.newBuildPath = newBuildPath;
		this.outputLocation = outputLocation;
		this.canChangeResource = canChangeResource;
		this.needValidation = needValidation;
		this.needSave = needSave;
	}

	@Override
	protected void executeOperation() throws AsnModelException {
		AsnProject project = (AsnProject) getElementToProcess();
		if (this.needValidation) {
			IAsnModelStatus status = BuildPathEntry.validateBuildPath(project, this.newBuildPath);
			if (!status.isOK())
				throw new AsnModelException(status);
		}
		if (this.needSave && this.canChangeResource)
			project.saveBuildPath(this.newBuildPath);
		AsnModelManager.PerProjectInfo info = project.getPerProjectInfo();
		info.updateBuildPathInformation(this.newBuildPath);
		info.outputLocation = this.outputLocation;
		AsnModelManager.getAsnModelManager().deltaState.rootsAreStale = true;
		if (project.isOpen()) {
			List<IAsnElement> oldFolders = Arrays.asList(project.getChildren());
			project.updateSourceFolders();
			List<IAsnElement> newFolders = Arrays.asList(project.getChildren());
			AsnElementDelta delta = new AsnElementDelta(getAsnModel());
			for (IAsnElement folder : oldFolders) {
				if (!newFolders.contains(folder)) {
					((Openable) folder).close(); // its modules leave the project's cache
					delta.removed(folder);
				}
			}
			for (IAsnElement folder : newFolders) {
				if (!oldFolders.contains(folder))
					delta.added(folder);
			}
			if (delta.getAffectedChildren().length > 0)
				addDelta(delta);
		}
		if (this.canChangeResource)
			project.updateBuildPathMarkers(null);
	}

	@Override
	public boolean isReadOnly() {
		return !this.canChangeResource;
	}
}
