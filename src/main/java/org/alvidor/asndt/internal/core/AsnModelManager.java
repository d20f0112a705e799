package org.alvidor.asndt.internal.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IOpenable;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.core.IProblemRequestor;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * The singleton that holds the ASN.1 model, its delta processing, the per-project and
 * per-working-copy information, and the elements whose buffers changed since their structure
 * was built.
 */
public class AsnModelManager {

	public static boolean VERBOSE = false;

	private static final AsnModelManager MANAGER = new AsnModelManager();

	public final AsnModel asnModel = new AsnModel();

	/** The names of the known options, filled by the preference initializer. */
	public HashSet<String> optionNames = new HashSet<String>(20);

	public DeltaProcessingState deltaState = new DeltaProcessingState();

	private DeltaProcessor deltaProcessor = new DeltaProcessor(this.deltaState, this);

	private IResourceChangeListener resourceListener;

	private final HashMap<IProject, PerProjectInfo> perProjectInfos = new HashMap<IProject, PerProjectInfo>(5);

	private final HashMap<CompilationUnit, PerWorkingCopyInfo> perWorkingCopyInfos = new HashMap<CompilationUnit, PerWorkingCopyInfo>(5);

	private final Set elementsOutOfSynchWithBuffers = Collections.synchronizedSet(new HashSet());

	/**
	 * The build path, output location, options and preferences of one project.
	 */
	public static class PerProjectInfo {
		public IBuildPathEntry[] buildPath;
		public IPath outputLocation;
		public Hashtable options;
		public IEclipsePreferences preferences;

		/** Caches the given build path; the output location is read again from it when asked. */
		public synchronized void updateBuildPathInformation(IBuildPathEntry[] newBuildPath) {
			this.buildPath = newBuildPath;
			this.outputLocation = null;
		}
	}

	/**
	 * The problem requestor and the use count of one working copy.
	 */
	public static class PerWorkingCopyInfo {
		int useCount;
		IProblemRequestor problemRequestor;
		CompilationUnit workingCopy;

		PerWorkingCopyInfo(CompilationUnit workingCopy, IProblemRequestor problemRequestor) {
			this.workingCopy = workingCopy;
			this.problemRequestor = problemRequestor;
		}

		public CompilationUnit getWorkingCopy() {
			return this.workingCopy;
		}

		public boolean isActive() {
			return this.problemRequestor != null && this.problemRequestor.isActive();
		}
	}

	private AsnModelManager() {
	}

	public static AsnModelManager getAsnModelManager() {
		return MANAGER;
	}

	/**
	 * Returns the element of the given resource: the model, a project, a source folder or a
	 * compilation unit directly in a source folder; null for any other resource. Without a given
	 * project, the project of the resource is taken from the model, and it and the element are
	 * opened, so their children are known.
	 */
	public static IAsnElement create(IResource resource, IAsnProject project) {
		if (resource == null)
			return null;
		if (resource.getType() == IResource.ROOT)
			return MANAGER.asnModel;
		if (project == null) {
			IAsnElement element = create(resource, open(MANAGER.asnModel.findAsnProject(resource.getProject().getName())));
			if (element != null)
				open((IOpenable) element);
			return element;
		}
		switch (resource.getType()) {
			case IResource.PROJECT:
				return project;
			case IResource.FOLDER:
				return findSourceFolder(project, resource.getFullPath());
			case IResource.FILE:
				if (!Util.isValidCompilationUnitName(resource.getName()))
					return null;
				ISourceFolder folder = findSourceFolder(project, resource.getParent().getFullPath());
				return folder == null ? null : folder.getCompilationUnit(resource.getName());
		}
		return null;
	}

	private static <T extends IOpenable> T open(T element) {
		try {
			element.open(null);
		} catch (AsnModelException e) {
			// not an open ASN.1 project, or a missing file: the element stays closed
		}
		return element;
	}

	private static ISourceFolder findSourceFolder(IAsnProject project, IPath path) {
		ISourceFolder folder = ((AsnProject) project).findSourceFolder(path);
		return folder != null && folder.getPath().equals(path) ? folder : null;
	}

	/**
	 * Registers the delta processor for the resource events it handles. Reading the default
	 * preferences first runs the preference initializer, which fills the option names.
	 */
	public void startup() {
		DefaultScope.INSTANCE.getNode(AsnCore.PLUGIN_ID);
		this.resourceListener = (IResourceChangeEvent event) -> this.deltaProcessor.resourceChanged(event);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this.resourceListener,
				IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.PRE_CLOSE
						| IResourceChangeEvent.PRE_BUILD | IResourceChangeEvent.POST_BUILD);
	}

	public void shutdown() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this.resourceListener);
	}

	public AsnModel getAsnModel() {
		return this.asnModel;
	}

	public DeltaProcessor getDeltaProcessor() {
		return this.deltaProcessor;
	}

	public Set getElementsOutOfSynchWithBuffers() {
		return this.elementsOutOfSynchWithBuffers;
	}

	public PerProjectInfo getPerProjectInfo(IProject project, boolean create) {
		synchronized (this.perProjectInfos) {
			PerProjectInfo info = this.perProjectInfos.get(project);
			if (info == null && create) {
				info = new PerProjectInfo();
				this.perProjectInfos.put(project, info);
			}
			return info;
		}
	}

	/**
	 * Returns the info of the project, created if needed, or throws when the project is not an
	 * ASN.1 project and has no info yet.
	 */
	public PerProjectInfo getPerProjectInfoCheckExistence(IProject project) throws AsnModelException {
		PerProjectInfo info = getPerProjectInfo(project, false);
		if (info == null) {
			if (!AsnProject.hasAsnNature(project))
				throw new AsnProject(this.asnModel, project).newNotPresentException();
			info = getPerProjectInfo(project, true);
		}
		return info;
	}

	public void removePerProjectInfo(IAsnProject asnProject) {
		synchronized (this.perProjectInfos) {
			this.perProjectInfos.remove(asnProject.getProject());
		}
	}

	public void resetProjectOptions(AsnProject asnProject) {
		PerProjectInfo info = getPerProjectInfo(asnProject.getProject(), false);
		if (info != null)
			info.options = null;
	}

	public void resetProjectPreferences(AsnProject asnProject) {
		PerProjectInfo info = getPerProjectInfo(asnProject.getProject(), false);
		if (info != null)
			info.preferences = null;
	}

	/**
	 * Returns the info of the working copy, created with the given requestor if asked; recording
	 * the usage counts one more user of the working copy.
	 */
	public PerWorkingCopyInfo getPerWorkingCopyInfo(CompilationUnit workingCopy, boolean create, boolean recordUsage,
			IProblemRequestor problemRequestor) {
		synchronized (this.perWorkingCopyInfos) {
			PerWorkingCopyInfo info = this.perWorkingCopyInfos.get(workingCopy);
			if (info == null && create) {
				info = new PerWorkingCopyInfo(workingCopy, problemRequestor);
				this.perWorkingCopyInfos.put(workingCopy, info);
			}
			if (info != null && recordUsage)
				info.useCount++;
			return info;
		}
	}

	/**
	 * Counts one user less of the working copy and returns the remaining count, -1 if it is not
	 * a working copy. The last user removes the info and closes the working copy, dropping its
	 * buffer; the unit of the file is then opened again so its modules are cached again.
	 */
	public int discardPerWorkingCopyInfo(CompilationUnit workingCopy) throws AsnModelException {
		synchronized (this.perWorkingCopyInfos) {
			PerWorkingCopyInfo info = this.perWorkingCopyInfos.get(workingCopy);
			if (info == null)
				return -1;
			if (--info.useCount > 0)
				return info.useCount;
			this.perWorkingCopyInfos.remove(workingCopy);
		}
		workingCopy.close();
		CompilationUnit primary = (CompilationUnit) ((SourceFolder) workingCopy.getParent()).getCompilationUnit(workingCopy.getElementName());
		if (!primary.isWorkingCopy() && primary.getResource().isAccessible()) {
			primary.close();
			primary.open(null);
		}
		return 0;
	}
}
