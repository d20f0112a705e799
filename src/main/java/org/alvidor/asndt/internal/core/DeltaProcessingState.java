package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.core.IElementChangedListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;

/**
 * The state the delta processor keeps between resource events: the element-changed listeners,
 * the source folder roots of the build paths (now and before the event), and the names of the
 * ASN.1 projects before the event.
 */
public class DeltaProcessingState {

	public IElementChangedListener[] elementChangedListeners = new IElementChangedListener[0];

	public int[] elementChangedListenerMasks = new int[0];

	public int elementChangedListenerCount = 0;

	/** Project to its dependent projects; build paths name no other project, so it stays empty. */
	public HashMap projectDependencies = new HashMap();

	/** Whether the roots must be computed again from the build paths. */
	public boolean rootsAreStale = true;

	/** Root path to the RootInfo of the first project with that source folder. */
	public Map roots = new HashMap();

	/** Root path to the RootInfos of the other projects with that source folder. */
	public Map otherRoots = new HashMap();

	/** The roots before the event being processed. */
	public Map oldRoots = new HashMap();

	public Map oldOtherRoots = new HashMap();

	private HashSet<String> oldAsnProjectNames;

	/**
	 * A pending update of the references of a project after its build path changed; there are
	 * none, see removeAllProjectUpdates.
	 */
	public static class ProjectUpdateInfo {
		public void updateProjectReferencesIfNecessary() throws AsnModelException {
		}
	}

	/**
	 * Returns the project of the given name if it was an ASN.1 project before the event being
	 * processed, null otherwise.
	 */
	public IAsnProject findAsnProject(String name) {
		if (getOldAsnProjecNames().contains(name))
			return AsnModelManager.getAsnModelManager().getAsnModel().findAsnProject(name);
		return null;
	}

	/**
	 * Returns the names of the projects of the model, taken once per event.
	 */
	public synchronized HashSet<String> getOldAsnProjecNames() {
		if (this.oldAsnProjectNames == null) {
			this.oldAsnProjectNames = new HashSet<String>();
			for (IAsnElement project : projects())
				this.oldAsnProjectNames.add(project.getElementName());
		}
		return this.oldAsnProjectNames;
	}

	public synchronized void resetOldAsnProjectNames() {
		this.oldAsnProjectNames = null;
	}

	private static IAsnElement[] projects() {
		AsnModel model = AsnModelManager.getAsnModelManager().getAsnModel();
		try {
			model.open(null);
			return model.getChildren();
		} catch (AsnModelException e) {
			return IAsnElement.NO_ELEMENTS;
		}
	}

	/**
	 * Keeps the current roots as the old ones and, when they are stale, computes them again:
	 * one root per source entry of each project of the model.
	 */
	public synchronized void initializeRoots() {
		this.oldRoots = this.roots;
		this.oldOtherRoots = this.otherRoots;
		if (!this.rootsAreStale)
			return;
		HashMap newRoots = new HashMap();
		HashMap newOtherRoots = new HashMap();
		for (IAsnElement element : projects()) {
			AsnProject project = (AsnProject) element;
			IBuildPathEntry[] buildPath;
			try {
				buildPath = project.getBuildPath(false, false);
			} catch (AsnModelException e) {
				continue; // no longer an ASN.1 project
			}
			for (IBuildPathEntry entry : buildPath) {
				if (entry.getEntryKind() != IBuildPathEntry.BPE_SOURCE)
					continue;
				IPath path = entry.getPath();
				DeltaProcessor.RootInfo info = new DeltaProcessor.RootInfo(project, path, IBuildPathEntry.BPE_SOURCE);
				if (newRoots.get(path) == null) {
					newRoots.put(path, info);
				} else {
					ArrayList others = (ArrayList) newOtherRoots.get(path);
					if (others == null)
						newOtherRoots.put(path, others = new ArrayList());
					others.add(info);
				}
			}
		}
		this.roots = newRoots;
		this.otherRoots = newOtherRoots;
		this.rootsAreStale = false;
	}

	/**
	 * Translates the changes of the roots strictly inside the given container (old roots for a
	 * removed container), skipping those that lie in their own project when the container is a
	 * project.
	 */
	public void updateRoots(IPath containerPath, IResourceDelta containerDelta, DeltaProcessor deltaProcessor) {
		boolean removed = containerDelta.getKind() == IResourceDelta.REMOVED;
		Map updatedRoots = removed ? this.oldRoots : this.roots;
		Map otherUpdatedRoots = removed ? this.oldOtherRoots : this.otherRoots;
		int containerSegmentCount = containerPath.segmentCount();
		for (Iterator it = updatedRoots.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			IPath path = (IPath) entry.getKey();
			if (!containerPath.isPrefixOf(path) || containerPath.equals(path))
				continue;
			IResourceDelta rootDelta = containerDelta.findMember(path.removeFirstSegments(containerSegmentCount));
			if (rootDelta == null)
				continue;
			ArrayList infos = new ArrayList();
			infos.add(entry.getValue());
			if (otherUpdatedRoots.get(path) != null)
				infos.addAll((ArrayList) otherUpdatedRoots.get(path));
			for (Iterator infoIt = infos.iterator(); infoIt.hasNext();) {
				DeltaProcessor.RootInfo rootInfo = (DeltaProcessor.RootInfo) infoIt.next();
				if (containerSegmentCount != 1 || !rootInfo.project.getPath().isPrefixOf(path))
					deltaProcessor.updateCurrentDelta(rootDelta, 4, rootInfo);
			}
		}
	}

	/**
	 * Updates the references of the project after a build path change. Build paths name no other
	 * project, so only the roots go stale.
	 */
	public void updateProjectReferences(AsnProject project, IBuildPathEntry[] oldResolvedPath, IBuildPathEntry[] newResolvedPath,
			IBuildPathEntry[] newRawPath, boolean canChangeResources) throws AsnModelException {
		this.rootsAreStale = true;
	}

	/**
	 * Returns the pending project updates and forgets them; null when there are none, which is
	 * always so, as nothing defers an update.
	 */
	public ProjectUpdateInfo[] removeAllProjectUpdates() {
		return null;
	}
}
