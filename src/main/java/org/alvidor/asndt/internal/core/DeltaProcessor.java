package org.alvidor.asndt.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.ElementChangedEvent;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IAsnModel;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.core.IElementChangedListener;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.internal.builder.AsnBuilder;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.PerformanceStats;
import org.eclipse.core.runtime.SafeRunner;

/**
 * This class is instantiated by the Asn model manager so as to process Asn resource  deltas.
 * In particular, it populates the asn model deltas according to the resource deltas, and fire
 * corresponding asn model deltas for external notification.
 */
public class DeltaProcessor {
    /**
     * the delta currently being generated
     */
    private AsnElementDelta currentDelta;
	/**
	 * the element that is currently attached to the tree
	 */
	private Openable currentElement;
	/**
	 * Information about a Asn root
	 */
	static class RootInfo {
		IPath rootPath;
		int entryKind;
		AsnProject project;
		ISourceFolder root;
		
		RootInfo(AsnProject project, IPath rootPath, int entryKind) {
			this.project = project;
			this.rootPath = rootPath;
			this.entryKind = entryKind;
		}

		/**
		 * Returns the source folder represented by this root info.
		 */
		ISourceFolder getSourceFolder(IResource resource) {
			// The folder is computed once and cached. Later calls ignore the resource argument.
			if (this.root == null) {
				if (resource != null) {
					this.root = this.project.getSourceFolder(resource.getFullPath());
				} else {
					// create resource handle based on underlying resource
					Object target = AsnModel.getTarget(ResourcesPlugin.getWorkspace().getRoot(), this.rootPath, false);
					if (target instanceof IResource) {
						this.root = this.project.getSourceFolder(((IResource) target).getFullPath());
					} else {
						// no resource found for the root path
						this.root = this.project.getSourceFolder(this.rootPath);		
					}
				}
			}
			return this.root;
		}
		boolean isRootOfProject(IPath path) {
			// The path must equal the root, and it must also lie inside the owning project. For
			// example, root /P/src in project P gives true, but root /Q/src in project P gives
			// false.
			if (this.rootPath.equals(path)) {
				// ensure that the root is actually a prefix of the project
				if (this.project.getProject().getFullPath().isPrefixOf(path)) {
					return true;
				}
			}
			return false;
		}
		public String toString() {
			StringBuffer buffer = new StringBuffer("project=");
			if (this.project == null) {
				buffer.append("null");
			} else {
				buffer.append(this.project.getElementName());
			}
			buffer.append("\npath=");
			if (this.rootPath == null) {
				buffer.append("null");
			} else {
				buffer.append(this.rootPath.toString());
			}
			return buffer.toString();
		}
	}

	public static boolean DEBUG = false;
	public static boolean VERBOSE = false;
	public static boolean PERF = false;
	public static final int DEFAULT_CHANGE_EVENT = 0;
	/*
	 * element type of a resource that is not an Asn element
	 */
	private static final int NON_ASN_RESOURCE = -1;

	/**
	 * The AsnModelManager
	 */
	AsnModelManager manager;
	/**
	 * The model manager's state.
	 */
	private DeltaProcessingState state;

	/**
	 * Returns a time stamp combining the modification time and the length of the given file.
	 */
	public static long getTimeStamp(File file) {
		// The time is added to the length, so a change to either one alone alters the stamp. For
		// example, 1000 ms and 24 bytes give 1024, the same as 1010 ms and 14 bytes.
		return file.lastModified() + file.length();
	}

	/*
	 * The AsnElementDelta corresponding to the Asn resource delta being processed
	 */
	public ArrayList asnModelDeltas = new ArrayList();
	/*
	 * The AsnElementDelta used when reconciling
	 */
	public HashMap reconcileDeltas = new HashMap();
	
	/*
	 * The Asn projects whose roots need to be refreshed.
	 */
	private HashSet rootsToRefresh = new HashSet();

	/*
	 * Whether deltas are fired.
	 */
	private boolean isFiring = true;
	
	private HashSet projectCachesToReset = new HashSet();
	
	private HashSet refreshedElements;
	
	/** Source folders of the projects being deleted. */
	public Map removedRoots;
	
	/**
	 * -1 means resourceChanged uses the type carried by the event.
	 */
	public int overridenEventType = -1;

	public DeltaProcessor(DeltaProcessingState state, AsnModelManager manager) {
		this.state = state;
		this.manager = manager;
	}
	
	/**
	 * Adds the dependent's dependents to the list of dependents
	 */
	private void addDependentProjects(IAsnProject project, HashMap projectDependencies, HashSet result) {
		IAsnProject[] dependents = (IAsnProject[])projectDependencies.get(project);
		// The map goes from a project to its dependents. A project with no entry adds nothing.
		if (dependents == null) return;

		int length = dependents.length;
		for (int i = 0; i < length; i++) {
			IAsnProject dependent = dependents[i];
			// The result set also acts as the visited set, so a cycle such as A→B→A ends.
			if (!result.contains(dependent)) {
				result.add(dependent);
				this.addDependentProjects(dependent, projectDependencies, result);
			}
		}
	}
	public void addForRefresh(IAsnElement element) {
		if (this.refreshedElements == null) {
			this.refreshedElements = new HashSet();
		}
		this.refreshedElements.add(element);
	}
	/**
	 * Adds the given child handle to its parent's cache of children.
	 */
	private void addToParent(Openable child) {
		Openable parent = (Openable) child.getParent();
		if (parent != null && parent.isOpen()) {
				parent.addChild(child);
		}
	}

	/**
	 * Adds the given project and its dependents to the list of projects
	 * whose roots need to be refreshed.
	 */
	private void addToRootsToRefreshWithDependents(IAsnProject asnProject) {
		// The project itself is added even if it has no dependents.
		this.rootsToRefresh.add(asnProject);
		this.addDependentProjects(asnProject, this.state.projectDependencies, this.rootsToRefresh);
	}
	/**
	 * Check whether asn projects were added or removed, as this could affect the asn model,
	 */
	private void checkProjectsBeingAddedOrRemoved(IResourceDelta delta) {
		IResource resource = delta.getResource();
		boolean processChildren = false;
		switch (resource.getType()) {
			case IResource.FILE :
				IFile file = (IFile)resource;
				if (file.getName().equals(".buildpath")) { //$NON-NLS-1$
					this.reconcileBuildPathFileUpdate(delta, (AsnProject)AsnCore.create(file.getProject()));
					// The roots become stale whenever .buildpath is touched, even when the reload
					// below is skipped.
					this.state.rootsAreStale = true;
				}
				break;
			case IResource.PROJECT:
				IProject project = (IProject)resource;
				AsnProject asnProject = (AsnProject)AsnCore.create(project);
				switch (delta.getKind()) {
					case IResourceDelta.ADDED :
						// remember project and its dependents
						this.addToRootsToRefreshWithDependents(asnProject);
						// Roots are refreshed for any added project, but it joins the model only
						// if it has the Asn nature.
						if (AsnProject.hasAsnNature(project)) {
							// refresh asn model project children
							this.addToParent(asnProject);
						
							// update the project references
							try {
								// Failure to update references is ignored, and the project still
								// counts as added.
								this.state.updateProjectReferences(asnProject, null, null, null, false);
							} catch (AsnModelException e) {
								// Asn Model could not be rebuilt
							}
						}
						this.state.rootsAreStale = true;
						break;
					case IResourceDelta.REMOVED :
						// if a project is being removed, flush the asn model
						this.manager.removePerProjectInfo(asnProject);
						this.state.rootsAreStale = true;
						break;
					case IResourceDelta.CHANGED :
						if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
							// project opened or closed: remember project and its dependents
							this.addToRootsToRefreshWithDependents(asnProject);
							if (project.isOpen()) {
								if (AsnProject.hasAsnNature(project)) {
									// refresh asn model project children
									this.addToParent(asnProject);
								}
							} else {
								// project closed: update model
								try {
									asnProject.close();
								} catch (AsnModelException e) {
									// ignore
								}
								this.removeFromParent(asnProject);
								this.manager.removePerProjectInfo(asnProject);
							}
							this.state.rootsAreStale = true;
							
						} else if ((delta.getFlags() & IResourceDelta.DESCRIPTION) != 0) {
							// nature added or removed
							boolean wasAsnProject = this.state.findAsnProject(project.getName()) != null;
							boolean isAsnProject = AsnProject.hasAsnNature(project);
							if (wasAsnProject != isAsnProject) {
								// project's nature has been added/removed: remember project and its dependents
								this.addToRootsToRefreshWithDependents(asnProject);
								if (isAsnProject) {
									// project has Asn nature added: add project to asn model and refresh children
									this.addToParent(asnProject);
								} else {
									// remove project from asn model
									this.manager.removePerProjectInfo(asnProject);
									try {
										asnProject.close();
									} catch (AsnModelException e) {
										// ignore
									}
									this.removeFromParent(asnProject);
								}
								this.state.rootsAreStale = true;
							} else if (isAsnProject) {
								// description has changed
								this.addToParent(asnProject);

								// traverse delta to relay the change
								processChildren = true;
							}
						} else if (AsnProject.hasAsnNature(project)) {
							// in case the .buildpath has changed
							this.addToParent(asnProject);

							// traverse delta to relay the change
							processChildren = true;
						}
						break;
					default:
						break;
				}
				// remember the project for refresh
				this.addForRefresh(asnProject);
				break;
			case IResource.ROOT:
				// just consider the children of the root
				this.state.getOldAsnProjecNames();
				processChildren = true;
				break;
		}
		if (processChildren) {
			IResourceDelta[] children = delta.getAffectedChildren();
			for (int i = 0; i < children.length; i++) {
				IResourceDelta child= children[i];
				this.checkProjectsBeingAddedOrRemoved(child);
			}
		}
	}

	/**
	 * Opens the given element, ignoring failures.
	 */
	private void open(Openable element) {
		try {
			element.open(null);
		} catch (AsnModelException e) {
			// do nothing
		}
	}

	/**
	 * Closes the given element, ignoring failures.
	 */
	private void close(Openable element) {
		try {
			element.close();
		} catch (AsnModelException e) {
			// do nothing
		}
	}

	/**
	 * Generate deltas and update caches when a compilation unit's resource changed.
	 */
	private void contentChanged(Openable element) {
		boolean isPrimary = false;
		boolean isPrimaryWorkingCopy = false;
		if (element.getElementType() == 5) { // compilation unit
			CompilationUnit cu = (CompilationUnit) element;
			isPrimary = cu.isPrimary();
			isPrimaryWorkingCopy = isPrimary && cu.isWorkingCopy();
		}
		// A primary working copy keeps its buffer. It is not closed, and only the flag is
		// reported.
		if (isPrimaryWorkingCopy) {
			// ignore the contentChanged event on a primary working copy
			this.currentDelta().changed(element, 0x40000);
		} else {
			// Closing discards the cached contents, so the next access reads the changed resource.
			this.close(element);
			// generate deltas
			// - delta on cu for UI listeners; content change, plus primary working copy flag for primary units
			int flags = IAsnElementDelta.F_CONTENT;
			if (isPrimary) {
				flags |= 0x40000;
			}
			this.currentDelta().changed(element, flags);
		}
	}

	private Openable createElement(IResource resource, int elementType, RootInfo rootInfo) {
		if (resource == null) return null;
		IPath path = resource.getFullPath();
		
		// reuse current element if possible
		IAsnElement element = null;
		switch (elementType) {
			case 5: // compilation unit
				// Reuses the current element's folder when possible. Every successful call leaves
				// the result in currentElement for the next sibling.
				this.popUntilPrefixOf(path);
				if (this.currentElement == null) {
					element = rootInfo == null ? AsnCore.create(resource) : AsnModelManager.create(resource, rootInfo.project);
					break;
				}
				ISourceFolder sourceFolder = null;
				switch (this.currentElement.getElementType()) {
					case 4: // source folder
						sourceFolder = (ISourceFolder) this.currentElement;
						break;
					case 5: // compilation unit
						sourceFolder = (ISourceFolder) this.currentElement.getParent();
						break;
					default:
						break;
				}
				if (sourceFolder == null) {
					element = rootInfo == null ? AsnCore.create(resource) : AsnModelManager.create(resource, rootInfo.project);
				} else {
					String fileName = path.lastSegment();
					element = sourceFolder.getCompilationUnit(fileName);
				}
				break;
			case 4: // source folder
				element = rootInfo == null ? AsnCore.create(resource) : rootInfo.getSourceFolder(resource);
				break;
			case 2: // asn project
				if (resource instanceof IProject) {
					this.popUntilPrefixOf(path);
					// reuse current handle if it exists
					if (this.currentElement != null
							&& this.currentElement.getElementType() == 2
							&& ((IAsnProject)this.currentElement).getProject().equals(resource)) {
						// Returns the current handle unchanged. Other branches replace
						// currentElement with the new element.
						return this.currentElement;
					} else if (rootInfo != null && rootInfo.project.getProject().equals(resource)) {
						element = rootInfo.project;
					} else {
						// find the element that has the same element name as the resource
						IProject proj = (IProject) resource;
						if (AsnProject.hasAsnNature(proj)) {
							element = AsnCore.create(proj);
						} else {
							element = this.state.findAsnProject(proj.getName());
						}
					}			
				}
				break;

		}
		if (element == null) return null;
		this.currentElement = (Openable) element;
		return this.currentElement;

	}

	private AsnElementDelta currentDelta() {
		if (this.currentDelta == null) {
			this.currentDelta = new AsnElementDelta(this.manager.getAsnModel());
		}
		return this.currentDelta;
	}

	private void deleting(IProject project){
		try {
		AsnProject asnProject = (AsnProject)AsnCore.create(project);
		if (this.removedRoots == null){
			this.removedRoots = new HashMap();
		}
		// An open project's folders come from its cache. A closed project's folders are computed
		// from the build path without opening it.
		if (asnProject.isOpen()) {
			this.removedRoots.put(asnProject, asnProject.getSourceFolders());
		} else {
			this.removedRoots.put(asnProject, asnProject.computeSourceFolders(asnProject.getBuildPath(false, false), false));
		}
		asnProject.close();
		this.state.getOldAsnProjecNames();
		this.removeFromParent(asnProject);
		// Any model failure stops the remaining steps, so the project may stay in its parent.
		this.manager.resetProjectPreferences(asnProject);
		} catch (AsnModelException e){
			// asn model could not be opened
		}
	}

	private void elementAdded(Openable element, IResourceDelta delta, RootInfo rootInfo) {
		int elementType = element.getElementType();

		if (elementType == 2) { // asn project
			// A project without the Asn nature gets no delta here.
			if (delta != null && AsnProject.hasAsnNature((IProject)delta.getResource())) {
				// generate add project delta only if Asn nature was already set
				this.addToParent(element);
				if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0){
					// The old project is found by the last segment of its former path, which is
					// its project name.
					Openable movedFromElement= (Openable)element.getAsnModel().findAsnProject(delta.getMovedFromPath().lastSegment());
					this.currentDelta().movedTo(element, movedFromElement);
				} else {
					this.close(element);
					this.currentDelta().added(element);
				}
				
				// Force the Asn project to recompute its roots
				this.state.updateRoots(element.getPath(), delta, this);
				this.rootsToRefresh.add(element); // remember the project
				this.projectCachesToReset.add(element);
				
			}
			return;
		} else {
			if (delta != null &&  (delta.getFlags() & IResourceDelta.MOVED_FROM) != 0) {
				// regular element move
				this.addToParent(element);
				this.close(element);

				IPath movedFromPath = delta.getMovedFromPath();
				IResource res = delta.getResource();
				IResource movedFromRes;
				if (res instanceof IFile) {
					movedFromRes = res.getWorkspace().getRoot().getFile(movedFromPath);
				} else {
					movedFromRes = res.getWorkspace().getRoot().getFolder(movedFromPath);
				}
				RootInfo movedFromInfo = this.enclosingRootInfo(movedFromPath, IResourceDelta.REMOVED);
				int movedFromType = this.elementType(movedFromRes, IResourceDelta.REMOVED, element.getParent().getElementType(), movedFromInfo);
				// The origin lies elsewhere in the tree, so the cached element must not be reused
				// to create it.
				this.currentElement = null;
				// A file or folder cannot have come from a project. In that case the change is
				// reported as a plain addition.
				Openable movedFromElement = elementType != 2 && movedFromType == 2 ? null : this.createElement(movedFromRes, movedFromType, movedFromInfo);

				if (movedFromElement == null) {
					this.currentDelta().added(element);
				} else {
					this.currentDelta().movedTo(element, movedFromElement);
				}
			} else {
				// regular element addition
				if (this.isPrimaryWorkingCopy(element, elementType)) {
					// filter out Asn element changed deltas for primary
					this.currentDelta().changed(element, 0x40000);
				} else {
					this.addToParent(element);
					this.open(element);
					this.currentDelta().added(element);
				}
			}
			switch (elementType) {
				case 4: // source folder
					AsnProject project = (AsnProject)element.getAsnProject();
					this.rootsToRefresh.add(project); // remember the project
					this.projectCachesToReset.add(project);					
			}
		}
	}

	private void elementRemoved(Openable element, IResourceDelta delta, RootInfo rootInfo) {
		int elementType = element.getElementType();
		if (delta != null &&  (delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
			// regular element move
			this.close(element);
			this.removeFromParent(element);

			IPath movedToPath = delta.getMovedToPath();
			IResource res = delta.getResource();
			IResource movedToRes;
			switch (res.getType()) {
				case IResource.FILE :
					movedToRes = res.getWorkspace().getRoot().getFile(movedToPath);
					break;
				case IResource.FOLDER :
					movedToRes = res.getWorkspace().getRoot().getFolder(movedToPath);
					break;
				case IResource.PROJECT :
					movedToRes = res.getWorkspace().getRoot().getProject(movedToPath.lastSegment());
					break;
				default:
					return;
			}
			RootInfo movedToInfo = this.enclosingRootInfo(movedToPath, IResourceDelta.ADDED);
			int movedToType =  this.elementType(movedToRes, IResourceDelta.ADDED, element.getParent().getElementType(), movedToInfo);
			this.currentElement = null;
			// A file or folder cannot move into a project position. In that case the change is
			// reported as a plain removal.
			Openable movedToElement = elementType != 2 && movedToType == 2 ? null : this.createElement(movedToRes, movedToType, movedToInfo);

			if (movedToElement == null) {
				this.currentDelta().removed(element);
			} else {
				this.currentDelta().movedFrom(element, movedToElement);
			}
		} else {
			// regular element removal
			if (this.isPrimaryWorkingCopy(element, elementType)) {
				// filter out Asn element changed deltas for primary workincg copy
				this.currentDelta().changed(element, 0x40000);
			} else {
				this.close(element);
				this.removeFromParent(element);
				this.currentDelta().removed(element);
			}
		}

		switch (elementType) {
			case 2: // asn project
				// Force the Asn project to recompute its roots
				this.state.updateRoots(element.getPath(), delta, this);

				this.rootsToRefresh.add(element); // remember the project
				this.projectCachesToReset.add(element);
				break;
			case 4: // source folder
				AsnProject project = (AsnProject)element.getAsnProject();
				this.rootsToRefresh.add(project); // remember the project
				this.projectCachesToReset.add(project);
				break;
		}

	}
	/**
	 * Returns the element type of the given resource based
	 * on it's extension, or NON_ASN_RESOURCE if unknown type.
	 */
	private int elementType(IResource res, int kind, int parentType, RootInfo rootInfo) {
		switch (parentType) {
			// NON_ASN_RESOURCE and project parents fall through into the source folder case once
			// the root check fails.
			case NON_ASN_RESOURCE:
			case 2: // asn project
				// case of source folder or asn project as parent is done below
				if (rootInfo == null) {
					rootInfo = this.enclosingRootInfo(res.getFullPath(), kind);
				}
				if (rootInfo != null && rootInfo.isRootOfProject(res.getFullPath())) {
					return 4; // source folder
				}
				//$FALL-THROUGH$
			case 4: // source folder
				if (rootInfo == null) {
					rootInfo = this.enclosingRootInfo(res.getFullPath(), kind);
				}
				if (rootInfo == null) {
					return NON_ASN_RESOURCE;
				} else {
					if (res.getType() == IResource.FOLDER) {
						// A folder under a parent that is not an Asn resource lies outside the
						// build path. Under a project or source folder, the same folder is a
						// source folder.
						if (parentType == NON_ASN_RESOURCE) {
							// our parent was a non asn resource, the root is out of the build path, thus we are non asn resource
							return NON_ASN_RESOURCE;
						} else {
							// otherwise we are a source folder. 
							return 4;
						}
					} else {
						String fileName = res.getName();
						if (Util.isValidCompilationUnitName(fileName)) {
							return 5; // compilation unit
						}
					}
					// A file without a valid compilation unit name, or a folder path, is still a
					// source folder if it is itself a registered root.
					return this.rootInfo(res.getFullPath(), kind) != null
						? 4
						: NON_ASN_RESOURCE;				
				}
			case 1: // asn model
				return 2;
			// Children of compilation units are never Asn elements.
			case 5: // compilation unit
			default:
				return NON_ASN_RESOURCE;
		}
	}

	/**
	 * Flushes all deltas without firing them.
	 */
	public void flush() {
		this.asnModelDeltas = new ArrayList();
	}

	private RootInfo enclosingRootInfo(IPath path, int kind) {
		// Walks up the path until a root matches. For example, /P/src/a/x.asn checks
		// /P/src/a/x.asn, /P/src/a, /P/src and /P, then stops at the empty path.
		while (path != null && path.segmentCount() > 0) {
			RootInfo rootInfo = rootInfo(path, kind);
			if (rootInfo != null) {
				return rootInfo;
			}
			path = path.removeLastSegments(1);
		}
		return null;
	}
	/**
	 * Fire Asn model delta, flushing them after the fact after post_change notification.
	 * If the firing mode has been turned off, this has no effect.
	 */
	public void fire(IAsnElementDelta customDelta, int eventType) {
		// While translation is running this is a no-op, and the queued deltas are kept for the
		// later fire.
		if (!this.isFiring) return;

		if (DEBUG){
			System.out.println("-----------------------------------------------------------------------------------------------------------------------"); //$NON-NLS-1$
		}

		IAsnElementDelta deltaToNotify;
		if (customDelta == null){
			deltaToNotify = this.mergeDeltas(this.asnModelDeltas);
		} else {
			deltaToNotify = customDelta;
		}

		// Notification

		IElementChangedListener[] listeners;
		int[] listenerMask;
		int listenerCount;
		// The three values are read together under the state lock, so the count matches the arrays
		// for this whole round.
		synchronized (this.state) {
			listeners = this.state.elementChangedListeners;
			listenerMask = this.state.elementChangedListenerMasks;
			listenerCount = this.state.elementChangedListenerCount;
		}

		// Only DEFAULT_CHANGE_EVENT and POST_CHANGE notify anyone. For other types nothing fires and the
		// queued deltas stay.
		switch (eventType){
			case DEFAULT_CHANGE_EVENT:
				firePostChangeDelta(deltaToNotify, listeners, listenerMask, listenerCount);
				fireReconcileDelta(listeners, listenerMask, listenerCount);
				break;
			case ElementChangedEvent.POST_CHANGE:
				firePostChangeDelta(deltaToNotify, listeners, listenerMask, listenerCount);
				fireReconcileDelta(listeners, listenerMask, listenerCount);
				break;
		}
	}

	private void firePostChangeDelta(IAsnElementDelta deltaToNotify, IElementChangedListener[] listeners, int[] listenerMask, int listenerCount) {
		// post change deltas
		if (DEBUG){
			System.out.println("FIRING POST_CHANGE Delta [" + Thread.currentThread() + "]:");//$NON-NLS-1$//$NON-NLS-2$
			System.out.println(deltaToNotify == null ? "<NONE>" : deltaToNotify.toString());//$NON-NLS-1$
		}
		if (deltaToNotify != null){
			// The queue is replaced before listeners run, so deltas they register during
			// notification go to the new queue and are not lost.
			this.flush();
			this.notifyListeners(deltaToNotify, ElementChangedEvent.POST_CHANGE, listeners, listenerMask, listenerCount);
		}
	}

	private void fireReconcileDelta(IElementChangedListener[] listeners, int[] listenerMask, int listenerCount) {
		IAsnElementDelta deltaToNotify = this.mergeDeltas(this.reconcileDeltas.values());

		if (DEBUG){
			System.out.println("FIRING POST_RECONCILE Delta [" + Thread.currentThread() + "]:");//$NON-NLS-1$//$NON-NLS-2$
			System.out.println(deltaToNotify == null ? "<NONE>" : deltaToNotify.toString());//$NON-NLS-1$
		}
		if (deltaToNotify != null){
			// The reconcile map is replaced before notification, for the same reason as the
			// post-change queue.
			this.reconcileDeltas = new HashMap();
			this.notifyListeners(deltaToNotify, ElementChangedEvent.POST_RECONCILE, listeners, listenerMask, listenerCount);
		}
	}

	/**
	 * Returns whether one of the given resource delta trees contains a relevant change.
	 * 
	 * @return boolean
	 */
	private boolean isAffectedBy(IResourceDelta rootDelta) {
		if (rootDelta != null) {
			try {
				rootDelta.accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) {
						switch (delta.getKind()) {
							case IResourceDelta.ADDED:
							case IResourceDelta.REMOVED:
								// added or removed resources are always relevant
								throw new FoundRelevantDeltaException(DeltaProcessor.this);
							case IResourceDelta.CHANGED:
								// a leaf change is relevant unless it only concerns sync or marker information
								if (delta.getAffectedChildren().length == 0 
									&& (delta.getFlags() & ~(IResourceDelta.SYNC | IResourceDelta.MARKERS)) != 0) {
									throw new FoundRelevantDeltaException(DeltaProcessor.this);
								}
								break;
						}
						return true;
					}
				});
			} catch (FoundRelevantDeltaException e) {
				return true;
			} catch (CoreException e) { // ignore delta if not able to traverse
			}
		}
		return false;
	}

	private boolean isPrimaryWorkingCopy(IAsnElement element, int elementType) {
		if (elementType == 5) { // compilation unit
			CompilationUnit cu = (CompilationUnit) element;
			if (cu.isPrimary() && cu.isWorkingCopy()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Merged all awaiting deltas.
	 */
	private IAsnElementDelta mergeDeltas(Collection deltas) {
		// A single delta is returned as is, not copied into a new root.
		int deltasSize = deltas.size();
		if (deltasSize == 0) return null;
		if (deltasSize == 1) return (IAsnElementDelta)deltas.iterator().next();
		
		if (VERBOSE){
			System.out.println("MERGING "+deltasSize+" DELTAS ["+Thread.currentThread()+"]");//$NON-NLS-2$//$NON-NLS-1$
		}
		
		Iterator iterator = deltas.iterator();
		AsnElementDelta rootDelta = new AsnElementDelta(this.manager.asnModel);
		boolean insertedTree = false;
		while (iterator.hasNext()){
			AsnElementDelta delta = (AsnElementDelta)iterator.next();
			if (VERBOSE){
				System.out.println(delta.toString());
			}
			IAsnElement element = delta.getElement();
			// Deltas rooted at the model are split, and their project children and resource deltas
			// are grafted onto one shared root.
			if (this.manager.asnModel.equals(element)) {
				IAsnElementDelta[] children = delta.getAffectedChildren();
				for (int j = 0; j < children.length; j++) {
					AsnElementDelta projectDelta = (AsnElementDelta)children[j];
					rootDelta.insertDeltaTree(projectDelta.getElement(), projectDelta);
					insertedTree= true;
				}
				IResourceDelta[] resourceDeltas = delta.getResourceDeltas();
				if (resourceDeltas != null) {
					for (int i = 0, length = resourceDeltas.length; i < length; i++) {
						rootDelta.addResourceDelta(resourceDeltas[i]);
						insertedTree = true;
					}
				}
			} else {
				rootDelta.insertDeltaTree(element, delta);
				insertedTree = true;
			}
		}
		// Returns null when nothing was grafted, for example when every delta is a model delta
		// with no children and no resource deltas.
		return insertedTree ? rootDelta : null;	
	}
	
	private void notifyListeners(final IAsnElementDelta deltaToNotify, final int eventType, IElementChangedListener[] listeners, int[] listenerMask, int listenerCount) {

		final ElementChangedEvent extraEvent = new ElementChangedEvent(deltaToNotify, eventType);
		for (int i= 0; i < listenerCount; ++i) {
			// Bit test against each listener's mask. A mask of 5 receives both POST_CHANGE and
			// POST_RECONCILE.
			if ((listenerMask[i] & eventType) != 0){  
			
				final IElementChangedListener listener = listeners[i];
				long start = -1;
				if (VERBOSE) {
					System.out.print("Listener #" + (i+1) + "=" + listener.toString());//$NON-NLS-1$//$NON-NLS-2$
					start = System.currentTimeMillis();
				}
				// wrap callbacks with Safe runnable for subsequent listeners to be called when some are causing grief
				SafeRunner.run(new ISafeRunnable() {
					public void handleException(Throwable exception) {
						Util.log(exception, "Exception occurred in listener of Asn element change notification"); //$NON-NLS-1$
					}
					public void run() throws Exception {
						PerformanceStats stats = null;
						if (PERF) {
							stats = PerformanceStats.getStats("org.alvidor.asndt.core/perf/javadeltalistener", listener);//$NON-NLS-1$
							stats.startRun();
						}
						listener.elementChanged(extraEvent);
						if (PERF) {
							stats.endRun();
						}
					}
				});
				if (VERBOSE) {
					System.out.println(" -> " + (System.currentTimeMillis()-start) + "ms");	//$NON-NLS-2$//$NON-NLS-1$
				}	
			}
		}
	}

	private ArrayList otherRootsInfo(IPath path, int kind) {
		if (kind == IResourceDelta.REMOVED) {
			return (ArrayList) this.state.oldOtherRoots.get(path);
		} else {
			return (ArrayList) this.state.otherRoots.get(path);
		}
	}


	/**
	 * Pop the element stack until we reach the given prefix.
	 * Starts with the current element.
	 */
	private void popUntilPrefixOf(IPath path) {
		// currentElement works as a stack through parent links. The loop ends at the first
		// ancestor whose path is a prefix of the given path, or at null.
		while (this.currentElement != null) {
			IPath currentElementPath = null;
			if (this.currentElement instanceof  ISourceFolder) {
				currentElementPath = ((ISourceFolder) this.currentElement).getPath();
			} else {
				IResource currentElementResource = this.currentElement.getResource();
				if (currentElementResource != null) {
					currentElementPath = currentElementResource.getFullPath();
				}
			}
			if (currentElementPath != null) {
				// A default source folder's path is a prefix of every nested path. It stays
				// current only for direct children: with folder /P, the path /P/a.asn keeps it,
				// but /P/x/a.asn pops to the parent.
				if (this.currentElement instanceof ISourceFolder
						&& ((ISourceFolder) this.currentElement).isDefaultSourceFolder()
						&& currentElementPath.segmentCount() != path.segmentCount() - 1) {
					this.currentElement = (Openable)this.currentElement.getParent(); // default source folder
				}
				if (currentElementPath.isPrefixOf(path)) {
					return;
				}
			}
			// not a prefix, pop
			this.currentElement = (Openable)this.currentElement.getParent();
		}
	}

	private IAsnElementDelta processResourceDelta(IResourceDelta changes) {

		try {
			IAsnModel model = this.manager.getAsnModel();

			// If the model cannot be opened, this returns null and no delta is registered for the
			// event.
			if (!model.isOpen()) {
				try {
					model.open(null);
				} catch (AsnModelException e) {
					if (VERBOSE){
						e.printStackTrace();
					}
					return null;
				}
			}
	 		
			this.state.initializeRoots();
	 		
			this.currentElement= null;

			IResourceDelta[] deltas = changes.getAffectedChildren();
			for (int i = 0; i < deltas.length; i++) {
				IResourceDelta delta = deltas[i];
				IResource res = delta.getResource();

				RootInfo rootInfo = null;
				// The children of the workspace root delta are projects, so this cast holds.
				IProject proj = (IProject) res;
				boolean wasAsnProject = this.state.findAsnProject(proj.getName()) != null;
				boolean isAsnProject = AsnProject.hasAsnNature(proj);
				int elementType;
				if (!wasAsnProject && !isAsnProject) {
					elementType = NON_ASN_RESOURCE;
				} else {
					rootInfo = this.enclosingRootInfo(res.getFullPath(), delta.getKind());
					if (rootInfo != null && rootInfo.isRootOfProject(res.getFullPath())) {
						// project is also a root
						elementType = 4; // source folder
					} else {
						elementType = 2; // asn project
					}
				}
				this.traverseDelta(delta, elementType, rootInfo);
			}

			// Roots are refreshed before caches are reset.
			this.refreshSourceFolders();
			this.resetProjectCaches();
			return this.currentDelta;
		} finally {
			// Clears the per-event state, so each event starts a new delta and new refresh sets,
			// even on exceptions.
			this.currentDelta = null;
			this.rootsToRefresh.clear();
			this.projectCachesToReset.clear();
		}
	}
	private void reconcileBuildPathFileUpdate(IResourceDelta delta, AsnProject projectWithUpdatedBuildpathFile) {
	   switch(delta.getKind()) {
		 case IResourceDelta.CHANGED :
		    // reload only if the content, the encoding or the location of the file changed
		    int flags = delta.getFlags();
		    // A change is ignored unless it is a content, encoding or move-from change. Those
		    // changes fall through to the reload, as an addition does.
		    if ((flags & IResourceDelta.CONTENT) == 0 
		    	&& (flags & IResourceDelta.ENCODING) == 0
		    	&& (flags & IResourceDelta.MOVED_FROM) == 0) {
		    	break;
		    }
		    //$FALL-THROUGH$
		 case IResourceDelta.ADDED :
		    // if .buildpath file became available, then reset build path
	            try {
					projectWithUpdatedBuildpathFile.forceBuildPathReload(null);
				} catch (RuntimeException e) {
					if (VERBOSE) {
						e.printStackTrace();
					}
				} catch (AsnModelException e) {
					if (VERBOSE) {
						e.printStackTrace();
					}
				}
		    break;
	   }
	}
	/**
	 * Resets each queued project, then every transitive dependent. A project that is both queued
	 * and a dependent is reset twice.
	 */
	private void resetProjectCaches() {
		Iterator iterator = this.projectCachesToReset.iterator();
		HashMap projectDepencies = this.state.projectDependencies;
		HashSet affectedDependents = new HashSet();
		while (iterator.hasNext()) {
			AsnProject project = (AsnProject)iterator.next();
			
			// reset Asn cache of the project, and its dependents
			project.resetCaches();
			this.addDependentProjects(project, projectDepencies, affectedDependents);
		}
		iterator = affectedDependents.iterator();
		while (iterator.hasNext()) {
			AsnProject project = (AsnProject)iterator.next();
			project.resetCaches();
		}
	}
	private void refreshSourceFolders() {
		Iterator iterator = this.rootsToRefresh.iterator();
		while (iterator.hasNext()) {
			AsnProject project = (AsnProject)iterator.next();
			project.updateSourceFolders();
		}
	}
	
	public void registerAsnModelDelta(IAsnElementDelta delta) {
		this.asnModelDeltas.add(delta);
	}
	/**
	 * Remove the given element from its parent's cache of children.
	 */
	private void removeFromParent(Openable child) {
		Openable parent= (Openable) child.getParent();
		if (parent != null && parent.isOpen()) {
			parent.removeChild(child);
		}
	}

	public void resourceChanged(IResourceChangeEvent event){
		// -1 means no override, so the event's own type is used.
		int eventType = this.overridenEventType == -1 ? event.getType() : this.overridenEventType;
		IResource resource = event.getResource();
		IResourceDelta delta = event.getDelta();
		
		switch(eventType){
			case IResourceChangeEvent.PRE_CLOSE :
			 	break;
			case IResourceChangeEvent.PRE_DELETE :
				try {
					if (resource.getType() == IResource.PROJECT && ((IProject) resource).hasNature("org.alvidor.asndt.core.asnnature")){ //$NON-NLS-1$
						// Records the source folders in removedRoots while the project still
						// exists. They are cleared after the next POST_CHANGE.
						this.deleting((IProject)resource);
					}
				} catch(CoreException e){
				}
				break;
			case IResourceChangeEvent.POST_CHANGE :
				if (this.isAffectedBy(delta)){ // avoid populating for SYNC or MARKER deltas
					try {
						try {
							// Firing is off while deltas are built, so any fire call made during
							// translation does nothing. It is turned back on before fire(null, POST_CHANGE).
							this.stopDeltas();
							
							// check whether projects were added or removed
							this.checkProjectsBeingAddedOrRemoved(delta);
							
					 		IAsnElementDelta translatedDelta = this.processResourceDelta(delta);
							if (translatedDelta != null) {
								this.registerAsnModelDelta(translatedDelta);
							}
						} finally {	
							this.startDeltas();
						}
						
						this.fire(null, ElementChangedEvent.POST_CHANGE);
					} finally {
						// Old project names and removedRoots last for one POST_CHANGE only, even
						// if translation or firing throws.
						this.state.resetOldAsnProjectNames();
						this.removedRoots = null;
					}
				}
				break;
			case IResourceChangeEvent.PRE_BUILD :
				// Pending project updates are drained on every pre-build, whether or not the delta
				// is relevant.
				DeltaProcessingState.ProjectUpdateInfo[] modifiedProjectNames = this.state.removeAllProjectUpdates();

				// update project references if some built project was renamed
				if (modifiedProjectNames != null) {
					for (int i = 0, length = modifiedProjectNames.length; i < length; i++) {
						try {
							modifiedProjectNames[i].updateProjectReferencesIfNecessary();
						} catch (AsnModelException e) {
							// ignore
						}
					}
				}

				if (this.isAffectedBy(delta)){// avoid populating for SYNC or MARKER deltas
					updateBuildPathMarkers(delta, modifiedProjectNames);
					AsnBuilder.buildStarting();	
				}
				break;
			case IResourceChangeEvent.POST_BUILD:
				AsnBuilder.buildFinished();
				break;
		} 
	}

	private RootInfo rootInfo(IPath path, int kind) {
		// REMOVED kinds read the old root tables, so a vanished resource is matched against the
		// roots that existed before the change.
		if (kind == IResourceDelta.REMOVED) {
			return (RootInfo) this.state.oldRoots.get(path);
		} else {
			return (RootInfo) this.state.roots.get(path);
		}
	}

	private void startDeltas() {
		this.isFiring = true;
	}
	private void stopDeltas() {
		this.isFiring = false;
	}
	private void traverseDelta(IResourceDelta delta, int elementType, RootInfo rootInfo) {
		IResource res = delta.getResource();
		if (this.currentElement == null && rootInfo != null) {
			this.currentElement = rootInfo.project;
		}
	
		// process current delta
		boolean processChildren = true;
		if (res instanceof IProject) {
			// A project that is also a root is first translated as a project. Its root role comes
			// from the child loop.
			processChildren = this.updateCurrentDelta(delta, elementType == 4 ? 2 : elementType, rootInfo);
		} else if (rootInfo != null) {
			processChildren = this.updateCurrentDelta(delta, elementType, rootInfo);
		} else {
			// When there is no root, no delta is made for this resource, but its children are
			// still visited because a root may sit below it.
			processChildren = true;
		}
		if (processChildren) {
			// process children
			IResourceDelta[] children = delta.getAffectedChildren();
			int length = children.length;
			Openable parent = null;
			boolean isValidParent = true;
			for (int i = 0; i < length; i++) {
				IResourceDelta child = children[i];
				IResource childRes = child.getResource();
				IPath childPath = childRes.getFullPath();
	
				int childKind = child.getKind();
	
				// Roots are looked up under their exact path. A root that is not a root of its own
				// project is dropped here, and the check below picks it up again to traverse it as a
				// source folder.
				RootInfo childRootInfo = rootInfo(childPath, childKind);
				if (childRootInfo != null) {
					if (!childRootInfo.isRootOfProject(childPath)) {
						childRootInfo = null; // filter out roots that are nested in other roots
					}
				}
				
				int childType = elementType(childRes, childKind, elementType, rootInfo == null ? childRootInfo : rootInfo);
	
				// Both the parent and the child lie in a root, so the child starts a nested root.
				// It is skipped by the normal pass and traversed only as a source folder below, so
				// its delta is not produced twice.
				boolean isNestedRoot = rootInfo != null && childRootInfo != null; // nested root
				if (!isNestedRoot) {
					this.traverseDelta(child, childType, rootInfo == null ? childRootInfo : rootInfo);
					// A child that is not an Asn resource inside a root needs an existing parent
					// element. That parent is created lazily, at most once per loop.
					if (childType == NON_ASN_RESOURCE && rootInfo != null) {
						if (isValidParent) {
							if (parent == null) {
								// find the parent that was added
								if (this.currentElement == null || !rootInfo.project.equals(this.currentElement.getAsnProject())) {
									this.currentElement = rootInfo.project;
								}
								if (elementType == 2
										|| (elementType == 4 && res instanceof IProject)) {
									parent = rootInfo.project;
								} else {
									parent = this.createElement(res, elementType, rootInfo);
								}
								// If the parent element cannot be created, every later child that
								// is not an Asn resource in this loop is skipped.
								if (parent == null) {
									isValidParent = false;
									continue;
								}
							}
						} else {
							// cannot create a child if the parent cannot be properly opened
							continue;
						}
					}
				}
	
				// traverse nested roots and roots that are not roots of their project as source folders
				if (isNestedRoot || (childRootInfo == null && (childRootInfo = rootInfo(childPath, childKind)) != null)) {
					traverseDelta(child, 4, childRootInfo);
				}
	
				// One path can be a root for several projects. The child is traversed once per
				// extra root.
				ArrayList rootList = otherRootsInfo(childPath, childKind);
	
				if (rootList != null){
					Iterator iterator= rootList.iterator();
					while (iterator.hasNext()){
						childRootInfo = (RootInfo) iterator.next();
						traverseDelta(child, 4, childRootInfo);
					}
				}
			}
		}
	}
	/**
	 * Update ASN Model markers following resource changes.
	 */
	private void updateBuildPathMarkers(IResourceDelta delta, HashSet affectedProjects, Map preferredClasspaths, Map preferredOutputs) {
		IResource resource = delta.getResource();
		boolean processChildren= false;
	
		switch (resource.getType()) {
		
			case IResource.ROOT :
				if (delta.getKind() == IResourceDelta.CHANGED) {
					processChildren = true;
				}
				break;
				
			case IResource.PROJECT :
				IProject project = (IProject)resource;
				int kind = delta.getKind();
				boolean isAsnProject = AsnProject.hasAsnNature(project);
				switch (kind){
					case IResourceDelta.ADDED :
						processChildren = isAsnProject;
						affectedProjects.add(project.getFullPath());
						break;
						
					case IResourceDelta.REMOVED :
						affectedProjects.add(project.getFullPath());
						break;
						
					case IResourceDelta.CHANGED :
						processChildren = isAsnProject;
						// An open or close change affects the project even without the Asn nature,
						// but markers are updated only with the nature.
						if ((delta.getFlags() & IResourceDelta.OPEN) != 0){
							affectedProjects.add(project.getFullPath());
							if (isAsnProject) {
								AsnProject asnProject = (AsnProject)AsnCore.create(project);
								asnProject.updateBuildPathMarkers(preferredClasspaths);
							}
						} else if ((delta.getFlags() & IResourceDelta.DESCRIPTION) != 0){
							boolean wasAsnProject = this.state.findAsnProject(project.getName()) != null;
							// Markers are flushed only when the nature was removed.
							if (wasAsnProject && !isAsnProject){
								affectedProjects.add(project.getFullPath());
								// asn nature removed
								AsnProject asnProject = (AsnProject)AsnCore.create(project);
								asnProject.flushBuildPathProblemMarkers(true, true);
							}
						} else if (isAsnProject){
							// reset the build path
							try {
								AsnProject asnProject = (AsnProject)AsnCore.create(project);
								// Forces the build path to be read again. A project that does not
								// exist is ignored.
								asnProject.getBuildPath(true, false);
							} catch(AsnModelException e){
								// asn project doesn't exist
							}
						}
						break;
				}
				break;
	
			case IResource.FILE :
				IFile file = (IFile)resource;
				if (file.getName().equals(".buildpath")) { //$NON-NLS-1$
					affectedProjects.add(file.getProject().getFullPath());
					
					// update the markers of the corresponding project
					AsnProject asnProject = (AsnProject) AsnCore.create(file.getProject());
					asnProject.updateBuildPathMarkers(preferredClasspaths);
				}
				break;
		}
	
		if (processChildren) {
			IResourceDelta[] children = delta.getAffectedChildren();
			for (int i = 0; i < children.length; i++) {
				IResourceDelta child= children[i];
				this.updateBuildPathMarkers(child, affectedProjects, preferredClasspaths, preferredOutputs);
			}
		}
	}

	/**
	 * Update Asn Model markers following build path changes
	 */
	private void updateBuildPathMarkers(IResourceDelta delta, DeltaProcessingState.ProjectUpdateInfo[] projectNamesUpdate) {
	
		Map preferredClasspaths = new HashMap(5);
		Map preferredOutputs = new HashMap(5);
		HashSet affectedProjects = new HashSet(5);
	
		this.updateBuildPathMarkers(delta, affectedProjects, preferredClasspaths, preferredOutputs);
	
		// handle projects whose build path refers to an affected project
		if (!affectedProjects.isEmpty()){
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			IProject[] projects = workspaceRoot.getProjects();
			int length = projects.length;
			for (int i = 0; i < length; i++) {
				IProject project = projects[i];
				AsnProject asnProject = (AsnProject) AsnCore.create(project);
				// Skips projects that already have an entry in preferredClasspaths.
				if (preferredClasspaths.get(asnProject) != null)
					continue;
				try {
					IPath projectPath = project.getFullPath();
					IBuildPathEntry[] classpath = asnProject.getBuildPath(false, false);
					for (int j = 0, cpLength = classpath.length; j < cpLength; j++) {
						IBuildPathEntry entry = classpath[j];
						switch(entry.getEntryKind()) {
							case 2 :
								IPath entryPath = entry.getPath();
								// Keeps only the first segment, so /Lib/x/y becomes /Lib. An entry
								// pointing into the project itself is skipped.
								IPath libProjectPath = entryPath.removeLastSegments(entryPath.segmentCount()-1);
								if (!libProjectPath.equals(projectPath) && affectedProjects.contains(libProjectPath)) {
									asnProject.updateBuildPathMarkers(null);
								}
								break;
							default :
								break;
							}
					}
				} catch (AsnModelException e) {
				}
			}
		}	
	}
	/**
	 * Translates the given resource delta into the current asn element delta.
	 * Returns whether the children of the delta should be processed.
	 */
	public boolean updateCurrentDelta(IResourceDelta delta, int elementType, RootInfo rootInfo) {
		switch (delta.getKind()) {
			case IResourceDelta.ADDED :
				IResource deltaRes = delta.getResource();
				Openable element= this.createElement(deltaRes, elementType, rootInfo);
				if (element == null) {
					// resource might be containing Asn projects (e.g. when a
					// folder is dragged into a Asn project)
					this.state.updateRoots(deltaRes.getFullPath(), delta, this);
					// When no element could be made, children are processed only inside a root.
					return rootInfo != null;
				} else {
					this.elementAdded(element, delta, rootInfo);
					// Added or removed projects and units cover their children. Only source
					// folders need their children translated one by one.
					return elementType == 4;
				}
			case IResourceDelta.REMOVED :
				deltaRes = delta.getResource();
				element= this.createElement(deltaRes, elementType, rootInfo);
				if (element == null) {
					// resource might be containing Asn projects (e.g. when a
					// a project is deleted)
					this.state.updateRoots(deltaRes.getFullPath(), delta, this);
					return rootInfo != null;
				} else {
					this.elementRemoved(element, delta, rootInfo);
					return elementType == 4;
				}
			case IResourceDelta.CHANGED :
				int flags= delta.getFlags();
				if ((flags & IResourceDelta.CONTENT) != 0  || (flags & IResourceDelta.ENCODING) != 0) {
					// content has changed
					element= this.createElement(delta.getResource(), elementType, rootInfo);
					if (element == null) {
						// The content changed but the resource is not an Asn element, so its
						// children are not visited.
						return false;
					} else {
						this.contentChanged(element);
						return true;
					}
				} else if (elementType == 2) { // asn project
					if ((flags & IResourceDelta.OPEN) != 0) {
						IProject res = (IProject) delta.getResource();
						element= this.createElement(res, elementType, rootInfo);
						if (element == null) {
							this.state.updateRoots(res.getFullPath(), delta, this);
							return false;
						}
						// project has been opened or closed
						if (res.isOpen()) {
							if (AsnProject.hasAsnNature(res)){
								this.addToParent(element);
								this.currentDelta().opened(element);
								// Force the project to be resolved
								this.state.updateRoots(element.getPath(), delta, this);
								this.rootsToRefresh.add(element); // remember the project
								this.projectCachesToReset.add(element);									
							}
						} else {
							boolean wasAsnProject = this.state.findAsnProject(res.getName()) != null;
							if (wasAsnProject) {
								this.close(element);	
								this.removeFromParent(element);
								this.currentDelta().closed(element);			
							}
						}
						// An open or close change on a project stands for its whole subtree.
						return false;
					} else if ((flags & IResourceDelta.DESCRIPTION) != 0) {
						IProject res = (IProject) delta.getResource();
						boolean wasAsnProject = this.state.findAsnProject(res.getName()) != null;
						boolean isAsnProject = AsnProject.hasAsnNature(res);
						if (wasAsnProject != isAsnProject) {
							// project gains or looses ASN Nature
							element= this.createElement(res, elementType, rootInfo);
							if (element == null) {
								return false;
							}
							if (isAsnProject) {
								this.elementAdded(element, delta, rootInfo);
							} else {
								this.elementRemoved(element, delta, rootInfo);
							}
							// A nature change is reported as a whole-project add or remove, so
							// children are not visited.
							return false;
						} 
					}
				}
				// Any other change on an element keeps descending so that nested changes are
				// found.
				return true; // process children
			default :
				return true;
		}
	}

	public void updateAsnModel(IAsnElementDelta customDelta) {
	}

}
