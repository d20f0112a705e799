package org.alvidor.asndt.internal.core;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnModelStatus;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.core.ObjectIdComponent;
import org.alvidor.asndt.internal.compiler.util.SuffixConstants;
import org.alvidor.asndt.internal.core.util.FastLookupTable;
import org.alvidor.asndt.internal.core.util.Messages;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AsnProject extends Openable implements IAsnProject, IProjectNature, SuffixConstants {

	public static final String BUILDPATH_FILENAME = ".buildpath"; //$NON-NLS-1$

	public static final IBuildPathEntry[] INVALID_BUILDPATH = new IBuildPathEntry[0];

	/*
	 * Know whether the file system is case sensitive.
	 * if   new File("A").equals(new File("a")) 
	 * then it is NOT case sensitive
	 */
	protected final static boolean IS_CASE_SENSITIVE = !new File("Temp").equals(new File("temp")); //$NON-NLS-1$ //$NON-NLS-2$

	protected final static String[] NO_PREREQUISITES = new String[0];

	protected final static ISourceFolder[] NO_SOURCE_FOLDERS = new ISourceFolder[0];

	public static final String PREF_FILENAME = ".jprefs"; //$NON-NLS-1$

	protected IProject project;

	//Used in findModuleDefinition
	public FastLookupTable identifierLookupTable = new FastLookupTable();
	public FastLookupTable nameLookupTable = new FastLookupTable();

	public AsnProject() {
		super(null);
	}

	public AsnProject(IAsnElement parent, IProject project) {
		super(parent);
		this.project = project;
	}

	public String getElementName() {
		return this.project.getName();
	}

	public int getElementType() {
		return 2;
	}

	public IResource getUnderlyingResource() throws AsnModelException {
		if (!exists())
			throw newNotPresentException();
		return this.project;
	}

	public IResource getResource() {
		return this.project;
	}

	public IPath getPath() {
		return this.project.getFullPath();
	}

	public boolean exists() {
		try {
			// The project must exist and also carry the ASN nature. A CoreException, such as one
			// from a closed project, counts as not existing.
			return super.exists() && this.project.hasNature("org.alvidor.asndt.core.asnnature"); //$NON-NLS-1$
		} catch (CoreException e) {
			return false;
		}
	}

	public void open(IProgressMonitor monitor) throws AsnModelException {
		// A missing or closed project fails before any children are computed.
		if (this.project == null || !this.project.isOpen())
			throw new AsnModelException(new AsnModelStatus(IStatus.ERROR, 8,
					"project not open")); //$NON-NLS-1$
		super.open(monitor);
	}

	/**
	 * @see IAsnProject
	 */
	public void updateSourceFolders() {
		if (isOpen()) {
			try {
				computeChildren();
			} catch (AsnModelException e) {
				// unable to compute children source folders (project is not accessible)
				try {
					close();
				} catch (AsnModelException e1) {
					// ignore exception
				}
			}
		}
	}

	public void computeChildren() throws AsnModelException {
		computeChildren(null);
	}

	protected boolean computeChildren(IProgressMonitor monitor) throws AsnModelException {
		IProject rscProject = getProject();
		if (!hasAsnNature(rscProject)) {
			throw newNotPresentException();
		}

		IBuildPathEntry[] buildPath = getBuildPath(false, false);
		// Passing true drops source entries whose folders do not exist. Each remaining folder is
		// opened before it becomes a child.
		ISourceFolder[] sourceFolders = computeSourceFolders(buildPath, true);
		for (ISourceFolder sourceFolder : sourceFolders) {
			sourceFolder.open(monitor);
		}
		setChildren(sourceFolders);
		isStructureKnown = true;
		return true;
	}


	public AsnModelManager.PerProjectInfo getPerProjectInfo() throws AsnModelException {
		return AsnModelManager.getAsnModelManager().getPerProjectInfoCheckExistence(this.project);
	}

	public IBuildPathEntry[] getBuildPath(boolean createMarkers, boolean logProblems)
			throws AsnModelException {
		// Two read modes. With createMarkers the file is re-read, markers are refreshed and the
		// cache is left untouched. Without it, a cached array is returned as is, including
		// INVALID_BUILDPATH, so a broken file stays invalid until the cache is reset.
		AsnModelManager.PerProjectInfo perProjectInfo = null;
		IBuildPathEntry[] buildPath;
		if (createMarkers) {
			this.flushBuildPathProblemMarkers(false, true);
			buildPath = this.readBuildPathFile(createMarkers, logProblems);
		} else {
			perProjectInfo = getPerProjectInfo();
			buildPath = perProjectInfo.buildPath;
			if (buildPath != null)
				return buildPath;
			buildPath = readBuildPathFile(createMarkers, logProblems);
		}
		IPath output = null;
		if (buildPath != null && buildPath.length > 0) {
			for (IBuildPathEntry entry : buildPath) {
				// kind BPE_OUTPUT: output entry
				if (entry.getEntryKind() == IBuildPathEntry.BPE_OUTPUT)
					output = entry.getPath();
			}
		}
		// A missing file yields the default path without caching it, so each later call reads the
		// file again.
		if (buildPath == null) {
			return defaultBuildPath();
		}
		if (!createMarkers) {
			// Only the non-marker read fills the cache, and it records the output location
			// alongside the entries.
			perProjectInfo.buildPath = buildPath;
			perProjectInfo.outputLocation = output;
		}
		return buildPath;
	}

	protected void flushBuildPathProblemMarkers(boolean flushCycleMarkers, boolean flushBuilPathFormatProblems) {
		try {
			if (this.project.isAccessible()) {
				IMarker[] markers = this.project.findMarkers("org.alvidor.asndt.core.buildpath_problem", false, IResource.DEPTH_ZERO); //$NON-NLS-1$
				for (IMarker marker : markers) {
					// With both flags set every buildpath marker goes. Otherwise a marker is
					// deleted only when both of its attributes match the flags exactly. For
					// example, (false, true) removes format markers that are not cycle markers,
					// and (false, false) removes markers that carry neither flag.
					if (flushCycleMarkers && flushBuilPathFormatProblems) {
						marker.delete();
					} else {
						String cycleAttr = (String) marker.getAttribute("cycleDetected"); //$NON-NLS-1$
						String fileFormatAttr = (String) marker.getAttribute("classpathFileFormat"); //$NON-NLS-1$
						boolean isCycleMarker = cycleAttr != null && cycleAttr.equals("true"); //$NON-NLS-1$
						boolean isFileFormatMarker = fileFormatAttr != null && fileFormatAttr.equals("true"); //$NON-NLS-1$
						if (flushCycleMarkers == isCycleMarker
								&& flushBuilPathFormatProblems == isFileFormatMarker) {
							marker.delete();
						}
					}
				}
			}
		} catch (CoreException e) {
			if (AsnModelManager.VERBOSE)
				e.printStackTrace();
		}
	}

	protected IBuildPathEntry[] readBuildPathFile(boolean createMarker, boolean logProblems) {
		return readBuildPathFile(createMarker, logProblems, null);
	}

	protected IBuildPathEntry[] readBuildPathFile(boolean createMarker, boolean logProblems,
			Map unknownElements) {

		try {
			// A missing or unreadable file yields null, which callers treat as "use the default
			// buildpath". With createMarker set, a format marker is also created.
			String buildpathFileContent = getSharedProperty(BUILDPATH_FILENAME);
			if (buildpathFileContent == null) {
				if (createMarker && this.project.isAccessible())
					createBuildPathProblemMarker(new AsnModelStatus(
							1000,
							Messages.bind(Messages.buildpath_cannotReadBuildPathFile, getElementName())));
				return null;
			}

			return decodeBuildPath(buildpathFileContent, createMarker, logProblems, unknownElements);
		} catch (CoreException e) {
			if (createMarker && this.project.isAccessible())
				createBuildPathProblemMarker(new AsnModelStatus(
						1000,
						Messages.bind(Messages.buildpath_cannotReadBuildPathFile, getElementName())));
			if (logProblems)
				Util
						.log(
								e,
								new StringBuilder(
										"Exception while retrieving ").append(getPath()).append("/.buildpath, will revert to default buildpath").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}
	
	/**
	* Returns the content of the given file of this project decoded as UTF-8,
	* or <code>null</code> if the file does not exist or cannot be read.
	* If the file is not known to the workspace yet, it is read directly
	* from the file system.
	*
	* @param key the project relative name of the file
	* @return the String representation of the shared properties
	* @throws CoreException
	*/
	public String getSharedProperty(String key) throws CoreException {
	
		String property = null;
		IFile rscFile = this.project.getFile(key);
		// Files not yet known to the workspace are read straight from the file system, so a
		// .buildpath created outside the workspace is still found.
		if (rscFile.exists()) {
			byte[] bytes = Util.getResourceContentsAsByteArray(rscFile);
			try {
				property = new String(bytes, "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				Util.log(e, "Could not read .buildpath with UTF-8 encoding"); //$NON-NLS-1$
				// fallback to default
				property = new String(bytes); 
			}
		} else {
			// the file is not accessible through the workspace: read it from the file system
			URI location = rscFile.getLocationURI();
			if (location != null) {
				File file = Util.toLocalFile(location, null/*no progress monitor available*/);
				if (file != null && file.exists()) {
					try {	
						byte[] bytes = org.alvidor.asndt.internal.compiler.util.Util.getFileByteContent(file);
						try {
							property = new String(bytes, "UTF-8"); //$NON-NLS-1$
						} catch (UnsupportedEncodingException e) {
							Util.log(e, "Could not read .buildpath with UTF-8 encoding"); //$NON-NLS-1$
							// fallback to default
							property = new String(bytes); 
						}
					} catch (IOException e) {
						// cannot read the file
					}	
				}
			}
		}
		return property;
	}

	/**
	 * Create a marker given a buildpath problem description.
	 */
	void createBuildPathProblemMarker(IAsnModelStatus status) {

		IMarker marker = null;
		String[] arguments = new String[0];
		boolean isCycleProblem = false, isBuildPathFormatProblem = false;
		int severity;
		switch (status.getCode()) {

			// Code 1000 marks a buildpath format problem and code 1001 a cycle. These set the two
			// flags that later select which markers a flush deletes.
			case 1000:
				isBuildPathFormatProblem = true;
				severity = IMarker.SEVERITY_ERROR;
				break;

			case 1001:
				isCycleProblem = true;
				severity = IMarker.SEVERITY_ERROR;
				break;

			default:
				IPath path = status.getPath();
				if (path != null) {
					arguments = new String[] { path.toString()};
				}
				severity = IMarker.SEVERITY_ERROR;
				break;
		}
		try {

			// The flag attributes are stored as the strings "true" and "false" because
			// flushBuildPathProblemMarkers and getCycleMarker compare them as strings.
			marker = this.project.createMarker("org.alvidor.asndt.core.buildpath_problem"); //$NON-NLS-1$
			marker.setAttributes(
					new String[] {
							IMarker.MESSAGE,
							IMarker.SEVERITY,
							IMarker.LOCATION,
							"cycleDetected", //$NON-NLS-1$
							"classpathFileFormat", //$NON-NLS-1$
							"id", //$NON-NLS-1$
							"arguments", //$NON-NLS-1$
							"categoryId" }, new Object[] { //$NON-NLS-1$
							status.getMessage(),
							new Integer(severity),
							Messages.buildpath_buildPath,
							isCycleProblem ? "true" : "false", //$NON-NLS-1$ //$NON-NLS-2$
							isBuildPathFormatProblem ? "true" : "false", //$NON-NLS-1$ //$NON-NLS-2$
							new Integer(status.getCode()),
							Util.getProblemArgumentsForMarker(arguments),
							new Integer(10) });
		} catch (CoreException e) {
			// could not create marker: cannot do much
			if (AsnModelManager.VERBOSE)
				e.printStackTrace();
		}
	}

	/**
	 * Decodes the given buildpath XML into buildpath entries.
	 */
	protected IBuildPathEntry[] decodeBuildPath(
			String xmlBuildPath,
			boolean createMarker,
			boolean logProblems,
			Map unknownElements) {

		ArrayList paths = new ArrayList();
		try {
			// The return values carry three meanings. null means there is no content,
			// INVALID_BUILDPATH means the content is present but malformed, and a new array,
			// possibly empty, means it parsed.
			if (xmlBuildPath == null)
				return null;
			StringReader reader = new StringReader(xmlBuildPath);
			Element cpElement;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// buildpath files need no DOCTYPE; refuse it to keep external entities out
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				DocumentBuilder parser = factory.newDocumentBuilder();
				cpElement = parser.parse(new InputSource(reader)).getDocumentElement();
			} catch (SAXException e) {
				throw new IOException(Messages.file_badFormat);
			} catch (ParserConfigurationException e) {
				throw new IOException(Messages.file_badFormat);
			} finally {
				reader.close();
			}
			// The root element name is compared ignoring case, so <BuildPath> is accepted too.
			if (!cpElement.getNodeName().equalsIgnoreCase("buildpath")) { //$NON-NLS-1$
				throw new IOException(Messages.file_badFormat);
			}
			// getElementsByTagName finds buildpathentry elements at any depth, not only as direct
			// children of the root.
			NodeList list = cpElement.getElementsByTagName("buildpathentry"); //$NON-NLS-1$
			int length = list.getLength();

			for (int i = 0; i < length; ++i) {
				Node node = list.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element cpentry = (Element) node;
					IBuildPathEntry entry = BuildPathEntry.elementDecode(cpentry, this, unknownElements);
					// Entries that elementDecode rejects with null are dropped silently, whereas
					// an assertion failure marks the whole file invalid.
					if (entry != null){
						paths.add(entry);
					}
				}
			}
		} catch (IOException e) {
			// bad format
			if (createMarker && this.project.isAccessible())
				createBuildPathProblemMarker(new AsnModelStatus(
						1000,
						Messages.bind(Messages.buildpath_xmlFormatError, new String[] {
								this.getElementName(), e.getMessage() })));
			if (logProblems)
				Util.log(e, new StringBuilder("Exception while retrieving ").append(getPath()).append("/.buildpath, will mark buildpath as invalid").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			return INVALID_BUILDPATH;
		} catch (AssertionFailedException e) {
			// failed creating buildpath entries from file
			if (createMarker && this.project.isAccessible())
				createBuildPathProblemMarker(new AsnModelStatus(
						1000,
						Messages.bind(Messages.buildpath_illegalEntryInBuildPathFile, new String[] {
								this.getElementName(), e.getMessage() })));
			if (logProblems)
				Util.log(e, new StringBuilder("Exception while retrieving ").append(getPath()).append("/.buildpath, will mark buildpath as invalid").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			return INVALID_BUILDPATH;
		}

		int pathSize = paths.size();
		IBuildPathEntry[] entries = new IBuildPathEntry[pathSize];
		paths.toArray(entries);
		return entries;
	}

	/**
	 * Returns the default buildpath: a "source" folder entry and an
	 * "output" folder entry in the project.
	 */
	protected IBuildPathEntry[] defaultBuildPath() {
		IBuildPathEntry[] entries = {
				AsnCore.newSourceEntry(this.project.getFullPath().append("source")), //$NON-NLS-1$
				AsnCore.newOutputEntry(this.project.getFullPath().append("output")), //$NON-NLS-1$
		};
		return entries;
	}
	/**
	 * @see IAsnProject
	 */
	public ISourceFolder[] computeSourceFolders(IBuildPathEntry[] buildPath,
			boolean checkExistency) {
		ArrayList<ISourceFolder> list = new ArrayList<ISourceFolder>();
		for (IBuildPathEntry resolvedEntry : buildPath) {
			ISourceFolder root = computeSourceFolder(resolvedEntry, checkExistency);
			if (root != null) {
				list.add(root);
			}
		}
		ISourceFolder[] array = new ISourceFolder[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Returns the source folder for the given source entry inside this project,
	 * or <code>null</code> if the entry cannot be associated with a source folder.
	 */
	public ISourceFolder computeSourceFolder(IBuildPathEntry entry,
			boolean checkExistency) {
		IPath projectPath = this.project.getFullPath();
		IPath entryPath = entry.getPath();

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		switch (entry.getEntryKind()) {
			case IBuildPathEntry.BPE_SOURCE:
				// source folder
				if (projectPath.isPrefixOf(entryPath)) {
					if (checkExistency) {
						Object target = AsnModel.getTarget(wsRoot, entryPath,
								checkExistency);
						if (target == null)
							return null;
						if (target instanceof IFolder || target instanceof IProject) {
							return new SourceFolder(this, entryPath);
						}
					} else {
						// source folder is added even if it doesn't exist
						return new SourceFolder(this, entryPath);
					}
				}
		}
		return null;
	}

	public IPath getOutputLocation() throws AsnModelException {
		return this.getOutputLocation(false, true);
	}
	
	public IPath getOutputLocation(boolean createMarkers,
			boolean logProblems) throws AsnModelException {
		// Only getBuildPath(false, ...) fills perProjectInfo.outputLocation. When it is still null
		// afterwards, the default output folder is returned.
		AsnModelManager.PerProjectInfo perProjectInfo = this.getPerProjectInfo();
		IPath outputLocation = perProjectInfo.outputLocation;
		if (outputLocation != null) {
			return outputLocation;
		}
		// force buildpath initialization, which initializes the output location
		this.getBuildPath(createMarkers, logProblems);
		outputLocation = perProjectInfo.outputLocation;
		if (outputLocation == null)
			return defaultOutputLocation();
		return outputLocation;
	}
	protected IPath defaultOutputLocation() {
		return this.project.getFullPath().append("output"); //$NON-NLS-1$
	}

	public static boolean hasAsnNature(IProject project) {
		try {
			return project.hasNature("org.alvidor.asndt.core.asnnature"); //$NON-NLS-1$
		} catch (CoreException e) {
			// project doesn't exist or is not open: fall through
		}
		return false;
	}


	public static void addAsnNature(IProject project, IProgressMonitor monitor)
			throws CoreException {
		if (monitor == null)
			monitor = new NullProgressMonitor();
		// A null project is reported as a cancellation, not as an error.
		if (monitor.isCanceled() || project == null)
			throw new OperationCanceledException();

		String[] prevNatures;
		try {
			if (!project.hasNature("org.alvidor.asndt.core.asnnature")) { //$NON-NLS-1$
				IProjectDescription description = project.getDescription();

				// add ASN nature
				prevNatures = description.getNatureIds();
				String[] newNatures = new String[prevNatures.length + 1];
				System.arraycopy(prevNatures, 0, newNatures, 0,
						prevNatures.length);
					newNatures[prevNatures.length] = "org.alvidor.asndt.core.asnnature"; //$NON-NLS-1$

				// validate the natures
				IStatus status = project.getWorkspace().validateNatureSet(newNatures);
				// The nature set is validated before the description is changed, so an invalid set
				// is never written. The new nature is appended after the existing ones.
				if (status.getCode() != IStatus.OK) {
					throw new CoreException(status);
				}

				// set the new nature list
				description.setNatureIds(newNatures);
				project.setDescription(description, monitor);

			}
		} finally {
			monitor.done();
		}
	}


	public static void removeAsnNature(IProject project,
			IProgressMonitor monitor) throws CoreException {
		if (monitor == null)
			monitor = new NullProgressMonitor();
		if (monitor.isCanceled() || project == null)
			throw new OperationCanceledException();
		String[] natures = null;
		try {

			if (project.hasNature("org.alvidor.asndt.core.asnnature")) { //$NON-NLS-1$

				// remove ASN nature
				IProjectDescription description = project.getDescription();
				natures = description.getNatureIds();
				// The new array is one shorter. hasNature above ensures the nature is present to
				// be dropped.
				String[] newNatures = new String[natures.length - 1];

				for (int i = 0; i < natures.length; i++) {
					if ("org.alvidor.asndt.core.asnnature".equals(natures[i])) { //$NON-NLS-1$

						System.arraycopy(natures, 0, newNatures, 0, i);
						System.arraycopy(natures, i + 1, newNatures, i,
								natures.length - i - 1);

					}
				}

				// validate the natures
				IStatus status = project.getWorkspace().validateNatureSet(newNatures);

				// set the new nature list
				if (status.getCode() == IStatus.OK) {
					description.setNatureIds(newNatures);
					project.setDescription(description, monitor);
				} else {
					throw new CoreException(status);
				}

			}
		} finally {
			// done() is called on the monitor even when validation or setDescription throws.
			monitor.done();
		}
	}

	/**
	 * Removes the buildpath file from a project.
	 */
	public static void removeBuildPathFile(IProject project, IProgressMonitor monitor) throws CoreException {
		if (monitor == null)
			monitor = new NullProgressMonitor();
		// A null project or a missing file is a no-op.
		if (project != null) {
			IResource buildPath = project.findMember(BUILDPATH_FILENAME);
			if (buildPath != null && buildPath.exists()) {
				buildPath.delete(true, monitor);
			}
		}
	}

	public IProject getProject() {
		return this.project;
	}

	public String getOption(String optionName, boolean inheritAsnCoreOptions) {
		String propertyName = optionName;
		// Unrecognised names give null even when AsnCore options are inherited. Values are
		// returned trimmed.
		if (AsnModelManager.getAsnModelManager().optionNames.contains(propertyName)) {
			IEclipsePreferences projectPreferences = getEclipsePreferences();
			String asnCoreDefault = inheritAsnCoreOptions ? AsnCore
					.getOption(propertyName) : null;
			if (projectPreferences == null)
				return asnCoreDefault;
			String value = projectPreferences.get(propertyName, asnCoreDefault);
			return value == null ? null : value.trim();
		} else {
			return null;
		}
	}

	public Map getOptions(boolean inheritAsnCoreOptions) {
		// Initialize preferences with AsnCore options
		Map defaultOptions = inheritAsnCoreOptions ? AsnCore.getOptions(): new Hashtable(5);
		// Get project specific options
		AsnModelManager.PerProjectInfo perProjectInfo = null;
		Hashtable projectOptions = null;
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		HashSet optionNames = manager.optionNames;

		try {
			perProjectInfo = this.getPerProjectInfo();
			projectOptions = perProjectInfo.options;
			if (projectOptions == null) {
				IEclipsePreferences projectPreferences = this.getEclipsePreferences();
				if (projectPreferences == null)
					return defaultOptions;
				String[] propertyNames = projectPreferences.keys();
				projectOptions = new Hashtable(propertyNames.length);
				for (int i = 0; i < propertyNames.length; i++) {
					String propertyName = propertyNames[i];
					String value = projectPreferences.get(propertyName, null);
					if (value != null) {
						if (optionNames.contains(propertyName)){
							projectOptions.put(propertyName, value.trim());
						}
					}
				}
				perProjectInfo.options = projectOptions;
			}
		} catch (AsnModelException e) {
			projectOptions = new Hashtable();
		} catch (BackingStoreException e) {
			projectOptions = new Hashtable();
		}

		if (inheritAsnCoreOptions) {
			// Store project specific options into default ones
			for (Iterator iter = projectOptions.keySet().iterator(); iter.hasNext();) {
				String propertyName = (String) iter.next();
				String propertyValue = (String) projectOptions.get(propertyName);
				// Project values override the AsnCore defaults only for recognised option names.
				if (propertyValue != null && optionNames.contains(propertyName))
					defaultOptions.put(propertyName, propertyValue.trim());
			}
			return defaultOptions;
		} else {
			return projectOptions;
		}
	}

	/**
	 * Sets the option value at the given property name. Unknown option names
	 * and <code>null</code> values are ignored.
	 */
	public void setOption(String optionName, String optionValue) {
		if (!AsnModelManager.getAsnModelManager().optionNames.contains(optionName))
			return;
		// Null values are ignored rather than used to delete the option.
		if (optionValue == null)
			return;

		IEclipsePreferences projectPreferences = getEclipsePreferences();
		String defaultValue = AsnCore.getOption(optionName);
		// A value equal to the AsnCore default is removed rather than stored, so the project
		// follows later changes to that default.
		if (optionValue.equals(defaultValue)) {
			projectPreferences.remove(optionName);
		} else {
			projectPreferences.put(optionName, optionValue);
		}
		try {
			projectPreferences.flush();
		} catch (BackingStoreException e) {
			// ignore
		}
	}

	public void setOptions(Map newOptions) {
		IEclipsePreferences projectPreferences = getEclipsePreferences();
		try {
			// Store project options
			if (newOptions != null) {
				for (Iterator iter = newOptions.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					if (!AsnModelManager.getAsnModelManager().optionNames.contains(key))
						continue; // unrecognized option
					String value = (String) newOptions.get(key);
					projectPreferences.put(key, value);
				}
				// Any stored key absent from newOptions is removed, so the node ends up holding
				// exactly the recognised entries of the map. A null map clears everything.
				String[] pNames = projectPreferences.keys();
				for (int i = 0, length = pNames.length; i < length; i++) {
					String key = pNames[i];
					if (!newOptions.containsKey(key)) {
						projectPreferences.remove(key);
					}
				}
			} else {
				projectPreferences.clear();
			}

			projectPreferences.flush();
			try {
				AsnModelManager.PerProjectInfo perProjectInfo = getPerProjectInfo();
				// Clears the cached option table so the next getOptions reads the flushed values.
				perProjectInfo.options = null;
			} catch (AsnModelException e) {
				//ignore
			}
		} catch (BackingStoreException e) {
			// ignore
		}
	}

	public ISourceFolder createSourceFolder(IContainer resource) {
		return createSourceFolder(resource.getFullPath());
	}

	public ISourceFolder createSourceFolder(IPath path) {
		// Adds a new child without looking for an existing one. getSourceFolder looks first.
		final SourceFolder sourceFolder = new SourceFolder(AsnProject.this, path);
		addChild(sourceFolder);
		return sourceFolder;
	}

	public ISourceFolder[] getSourceFolders() throws AsnModelException {
		// element type 4: source folder
		ArrayList<IAsnElement> list = getChildrenOfType(4);
		ISourceFolder[] array = new ISourceFolder[list.size()];
		list.toArray(array);
		return array;
	}

	public ISourceFolder findSourceFolder(IContainer resource) {
		return findSourceFolder(resource.getFullPath());
	}

	public ISourceFolder findSourceFolder(IPath path) {
		IPath canonicalPath = canonicalizePath(path);
		ISourceFolder[] folders;
		try {
			folders = getSourceFolders();
		} catch (AsnModelException e) {
			folders = NO_SOURCE_FOLDERS;
		}
		for (ISourceFolder folder : folders) {
			// The first child whose path is a prefix wins, so with nested source folders the
			// result depends on child order.
			if (folder.getPath().isPrefixOf(canonicalPath)) {
				return folder;
			}
		}
		return null;
	}
	
	public ISourceFolder getSourceFolder(IContainer resource){
		return getSourceFolder(resource.getFullPath());
	}
	
	public ISourceFolder getSourceFolder(IPath path) {
		ISourceFolder sourceFolder = findSourceFolder(path);
		if (sourceFolder == null) {
			sourceFolder = createSourceFolder(path);
		}
		return sourceFolder;
	}
	
	public static IPath canonicalizePath(IPath path) {
		if (path == null)
			return null;

		if (AsnModelManager.VERBOSE)
			System.out.println(new StringBuilder("ASN MODEL - Canonicalizing ").append(path.toString()).toString()); //$NON-NLS-1$

		// Only case-insensitive file systems need canonicalizing, and workspace members are kept
		// as given.
		if (IS_CASE_SENSITIVE) {
			if (AsnModelManager.VERBOSE)
				System.out.println("ASN MODEL - Canonical path is original path (file system is case sensitive)"); //$NON-NLS-1$
			return path;
		}

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (workspace == null) {
			return path;
		}
			
		// if path is in the workspace, do not canonicalize
		if (workspace.getRoot().findMember(path) != null) {
			if (AsnModelManager.VERBOSE)
				System.out.println("ASN MODEL - Canonical path is original path (member of workspace)"); //$NON-NLS-1$
			return path;
		}

		IPath canonicalPath = null;
		try {
			canonicalPath = new Path(new File(path.toOSString()).getCanonicalPath());
		} catch (IOException e) {
			// default to original path
			if (AsnModelManager.VERBOSE)
				System.out.println("ASN MODEL - Canonical path is original path (IOException)"); //$NON-NLS-1$
			return path;
		}

		int canonicalLength = canonicalPath.segmentCount();
		if (canonicalLength == 0) {
			if (AsnModelManager.VERBOSE)
				System.out.println("ASN MODEL - Canonical path is original path (canonical path is empty)"); //$NON-NLS-1$
			return path;
		}
		IPath result;
		if (path.isAbsolute()) {
			result = canonicalPath;
		} else {
			int pathLength = path.segmentCount();
			// If the canonical form is shorter than the input, for example because ".." was
			// resolved, the trailing segments no longer line up, so the input is returned
			// unchanged.
			if (canonicalLength < pathLength) {
				if (AsnModelManager.VERBOSE)
					System.out.println(new StringBuilder("ASN MODEL - Canonical path is original path (canonical path is ").append(canonicalPath.toString()).append(')').toString()); //$NON-NLS-1$
				return path;
			}
			// Keeps only the trailing segments so that a relative path stays relative but takes
			// the file system's spelling. For example, "a/b" (2 segments) canonicalized to
			// "/home/u/A/B" (4 segments) drops 4 - 2 = 2 segments and gives "A/B".
			result = canonicalPath.removeFirstSegments(canonicalLength - pathLength);
		}
		// The canonical form may carry a drive letter. It is removed again when the input had
		// none, so both paths compare alike.
		if (path.getDevice() == null)
			result = result.setDevice(null);
		if (AsnModelManager.VERBOSE)
			System.out.println(new StringBuilder("ASN MODEL - Canonical path is ").append(result.toString()).toString()); //$NON-NLS-1$
		return result;
	}
	
	/*
	* Looks up a cached module definition, by resolved identifier first, then by name.
	*/
	public IModuleDefinition findModuleDefinition(String moduleName, ObjectIdComponent[] resolvedIdentifier) {
		IModuleDefinition module = null;
		// The resolved identifier is tried first. The name is used when there is no identifier or
		// no entry for it.
		if(resolvedIdentifier!=null&&resolvedIdentifier.length>0){
			module = (IModuleDefinition) identifierLookupTable.get(resolvedIdentifier);
		}
		if(module==null){
			module = (IModuleDefinition) nameLookupTable.get(moduleName);
		}
		
		return module;
	}

	/*
	* Adds the given module definition to the project's cache of module definitions.
	*/
	public void cacheModuleDefinition(IModuleDefinition moduleDefinition) {
		if (moduleDefinition == null)
			return;
		String moduleName = moduleDefinition.getElementName();
		ObjectIdComponent[] identifier = moduleDefinition.getResolvedIdentifier();
		// A later module with the same identifier or name replaces the earlier one in that table.
		identifierLookupTable.put(identifier, moduleDefinition);
		nameLookupTable.put(moduleName,	moduleDefinition);
	}


	/*
	* Removes the given module definition from the project's cache of module definitions.
	*/
	public void uncacheModuleDefinition(IModuleDefinition moduleDefinition) {
		if (moduleDefinition == null)
			return;
		String moduleName = moduleDefinition.getElementName();
		ObjectIdComponent[] identifier = moduleDefinition.getResolvedIdentifier();
		// The entries are overwritten with null rather than removed.
		identifierLookupTable.put(identifier, null);
		nameLookupTable.put(moduleName,	null);
	}
	/**
	 * Returns true if the given element is on the build path
	 * of this project, false otherwise.
	 * @param element
	 */
	public boolean isOnBuildPath(IAsnElement element) {
		IPath elementPath = element.getPath();
		IBuildPathEntry[] buildpath;
		try {
			// This variant logs buildpath problems. The IResource variant below reads without
			// logging.
			buildpath = this.getBuildPath();
		} catch (AsnModelException e) {
			return false;
		}
		for (IBuildPathEntry entry : buildpath) {
			if (isOnBuildPathEntry(elementPath, entry)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isOnBuildPathEntry(IPath elementPath,
			IBuildPathEntry entry) {
		IPath entryPath = entry.getPath();
		if (entryPath.equals(elementPath)) {
			return true;
		}
		return entryPath.isPrefixOf(elementPath);
	}

	/**
	 * Returns true if the given resource is on the build path
	 * of this project, false otherwise.
	 * @param resource
	 */
	public boolean isOnBuildPath(IResource resource) {
		IPath elementPath = resource.getFullPath();
		IBuildPathEntry[] buildpath;
		try {
			buildpath = this.getBuildPath(false, false);
		} catch (AsnModelException e) {
			return false;
		}
		for (IBuildPathEntry entry : buildpath) {
			if (isOnBuildPathEntry(elementPath, entry)) {
				return true;
			}
		}
		return false;
	}
	
	public IBuildPathEntry[] getBuildPath() throws AsnModelException {
		return this.getBuildPath(false, true);
	}

	public IBuildPathEntry[] readBuildPathFile() {
		return this.readBuildPathFile(false, false);
	}

	public void setBuildPath(IBuildPathEntry[] entries, IProgressMonitor monitor) throws AsnModelException {
		setBuildPath(entries, monitor, true, getBuildPath(false, false), true, true);
	}

	public void setBuildPath(IBuildPathEntry[] entries, boolean canModifyResources,IProgressMonitor monitor) throws AsnModelException {
		// The old path is read with markers on, which re-reads .buildpath and refreshes its
		// problem markers instead of using the cache.
		setBuildPath(entries, monitor, canModifyResources, getBuildPath(true, false), true, canModifyResources);
	}

	public void setBuildPath(
			IBuildPathEntry[] newEntries,
			IProgressMonitor monitor,
			boolean canChangeResource,
			IBuildPathEntry[] oldPath,
			boolean needValidation,
			boolean needSave) throws AsnModelException {

		AsnModelManager manager = AsnModelManager.getAsnModelManager();		
		try {
			IBuildPathEntry[] newPath = newEntries;
			if (newPath == null) {
				newPath = defaultBuildPath();
			}

			IPath outputPath = null;
			if (newPath != null && newPath.length > 0) {
				for (IBuildPathEntry entry : newPath) {
					// kind BPE_OUTPUT: output entry
					if (entry.getEntryKind() == IBuildPathEntry.BPE_OUTPUT) {
						outputPath = entry.getPath();
					}
				}
			}
			if(outputPath == null){
				outputPath = defaultOutputLocation();
			}
			// The output location passed on is the last output entry, or the project's default
			// output folder when none is given.
			SetBuildPathOperation op = new SetBuildPathOperation(
					this, 
					oldPath, 
					newPath, 
					outputPath, 
					canChangeResource, 
					needValidation,
					needSave);

			op.runOperation(monitor);
		} catch (AsnModelException e) {
			// Flushes pending deltas before rethrowing so that changes made before the failure are
			// still reported.
			manager.getDeltaProcessor().flush(); // in case the buildpath was
													// invalid
			throw e;
		}
	}

	public IBuildPathEntry decodeBuildPathEntry(String encodedEntry){
		try {
			// Any parse failure, a wrong root element or an I/O problem gives null. Unlike
			// decodeBuildPath, no markers are created.
			if (encodedEntry == null)
				return null;
			StringReader reader = new StringReader(encodedEntry);
			Element node;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// buildpath entries need no DOCTYPE; refuse it to keep external entities out
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
				DocumentBuilder parser = factory.newDocumentBuilder();
				node = parser.parse(new InputSource(reader)).getDocumentElement();
			} catch (SAXException e) {
				return null;
			} catch (ParserConfigurationException e) {
				return null;
			} finally {
				reader.close();
			}
			if (!node.getNodeName().equalsIgnoreCase("buildpathentry")) { //$NON-NLS-1$
				return null;
			}
			if(node.getNodeType() == Node.ELEMENT_NODE){
				return BuildPathEntry.elementDecode(node,this,null);
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public String encodeBuildPathEntry(IBuildPathEntry buildPathEntry) {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(s, "UTF8"); //$NON-NLS-1$
			XMLWriter xmlWriter = new XMLWriter(writer, this, false/*don't print XML version*/);

			((BuildPathEntry) buildPathEntry).elementEncode(xmlWriter, this.project.getFullPath(), true/*indent*/, true/*insert new line*/, null/*not interested in unknown elements*/);

			writer.flush();
			writer.close();
			// Both the encoding and the decoding use UTF-8, so non-ASCII paths round-trip.
			return s.toString("UTF8");//$NON-NLS-1$
		} catch (IOException e) {
			return null; // never happens since all is done in memory
		}
	}

	protected IBuildPathEntry[] decodeBuildPath(String xmlBuildPath, boolean createMarker, boolean logProblems) {
		return decodeBuildPath(xmlBuildPath, createMarker, logProblems, null);
	}

	/**
	 * Returns the XML String encoding of the given buildpath entries.
	 */
	protected String encodeBuildPath(IBuildPathEntry[] buildPath, boolean indent, Map unknownElements) throws AsnModelException {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(s, "UTF8"); //$NON-NLS-1$
			XMLWriter xmlWriter = new XMLWriter(writer, this, true/*print XML version*/);

			xmlWriter.startTag("buildpath", indent); //$NON-NLS-1$
			for (int i = 0; i < buildPath.length; ++i) {
				((BuildPathEntry) buildPath[i]).elementEncode(xmlWriter, this.project.getFullPath(), indent, true, unknownElements);
			}
			xmlWriter.endTag("buildpath", indent, true/*insert new line*/); //$NON-NLS-1$
			writer.flush();
			writer.close();
			return s.toString("UTF8");//$NON-NLS-1$
		} catch (IOException e) {
			throw new AsnModelException(e, 985);
		}
	}

	/**
	 * Configure the project with the ASN nature.
	 */
	public void configure() throws CoreException {
		// register ASN builder
		addToBuildSpec("org.alvidor.asndt.core.asnbuilder"); //$NON-NLS-1$
	}

	/**
	 * Adds a builder to the build spec for the given project.
	 */
	protected void addToBuildSpec(String builderID) throws CoreException {
		IProjectDescription description = this.project.getDescription();
		int asnCommandIndex = getAsnCommandIndex(description.getBuildSpec());

		// Nothing changes when the ASN builder is already in the build spec, so configuring again
		// adds no second copy.
		if (asnCommandIndex == -1) {
			// add a ASN command to the build spec
			ICommand command = description.newCommand();
			command.setBuilderName(builderID);
			setAsnCommand(description, command);
		}
	}

	/**
	 * Update the ASN command in the build spec (replace existing one if present,
	 * add one first if none).
	 */
	private void setAsnCommand(IProjectDescription description, ICommand newCommand) throws CoreException {
		ICommand[] oldBuildSpec = description.getBuildSpec();
		int oldAsnCommandIndex = getAsnCommandIndex(oldBuildSpec);
		ICommand[] newCommands;

		// A new ASN command goes first. For example, [X, Y] becomes [asn, X, Y]. An existing one
		// is replaced in place and keeps its position.
		if (oldAsnCommandIndex == -1) {
			// Add an ASN build spec before other builders
			newCommands = new ICommand[oldBuildSpec.length + 1];
			System.arraycopy(oldBuildSpec, 0, newCommands, 1, oldBuildSpec.length);
			newCommands[0] = newCommand;
		} else {
			oldBuildSpec[oldAsnCommandIndex] = newCommand;
			newCommands = oldBuildSpec;
		}

		// Commit the spec change into the project
		description.setBuildSpec(newCommands);
		this.project.setDescription(description, null);
	}

	/**
	 * Find the specific ASN command amongst the given build spec
	 * and return its index or -1 if not found.
	 */
	private int getAsnCommandIndex(ICommand[] buildSpec) {
		for (int i = 0; i < buildSpec.length; ++i) {
			if (buildSpec[i].getBuilderName().equals("org.alvidor.asndt.core.asnbuilder")) { //$NON-NLS-1$
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the ASN builder from the project's build spec.
	 */
	public void deconfigure() throws CoreException {
		// deregister ASN builder
		removeFromBuildSpec("org.alvidor.asndt.core.asnbuilder"); //$NON-NLS-1$
	}

	/**
	 * Removes the given builder from the build spec for the given project.
	 */
	protected void removeFromBuildSpec(String builderID) throws CoreException {
		IProjectDescription description = this.project.getDescription();
		ICommand[] commands = description.getBuildSpec();
		// Only the first command with this builder name is removed.
		for (int i = 0; i < commands.length; ++i) {
			if (commands[i].getBuilderName().equals(builderID)) {
				ICommand[] newCommands = new ICommand[commands.length - 1];
				System.arraycopy(commands, 0, newCommands, 0, i);
				System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				description.setBuildSpec(newCommands);
				this.project.setDescription(description, null);
				return;
			}
		}
	}

	public void setProject(IProject project) {
		this.project = project;
		// The parent is reset to the model root whenever the project is set.
		parent = AsnModelManager.getAsnModelManager().getAsnModel();
	}
	
	/**
	 * Save the build path in the '.buildpath' file
	 * at the project's root.
	 * @return <code>true</code> if the .buildpath file has been modified, <code>false</code> otherwise.
	 */
	public boolean saveBuildPath(IBuildPathEntry[] newBuildPath) throws AsnModelException {
		// Returns false both when the project is inaccessible and when the file already holds
		// equal entries, so true always means the file was written.
		if (!this.project.isAccessible()) return false; // cannot persist entries if project is not accessible
		Map unknownElements = new HashMap();
		IBuildPathEntry[] fileEntries = this.readBuildPathFile(false/*don't create markers*/, false/*don't log problems*/, unknownElements);
		if (fileEntries != null && isBuildPathEqualsTo(newBuildPath, fileEntries)){
			return false; // nothing to save, the file already has the same entries
		}
		try {
			// unknownElements was filled by the read above, so XML elements the decoder did not
			// recognise are written back unchanged.
			this.setSharedProperty(BUILDPATH_FILENAME, encodeBuildPath(newBuildPath, true, unknownElements));
		} catch (CoreException e) {
			throw new AsnModelException(e);
		}
		return true;
	}
	
	/**
	 * Writes the given value, encoded as UTF-8, into the given file of this
	 * project, creating the file if it does not exist.
	 * 
	 * @param key
	 *            the project relative name of the file
	 * @param value
	 *            the string value
	 * @throws CoreException
	 *             if the content of the property could not be successfully set
	 */
	public void setSharedProperty(String key, String value) throws CoreException {
		IFile rscFile = this.project.getFile(key);
		byte[] bytes = null;
		try {
			bytes = value.getBytes("UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			Util.log(e, "Could not write .buildpath with UTF-8 encoding "); //$NON-NLS-1$
			// fallback to default
			bytes = value.getBytes(); 
		}
		InputStream inputStream = new ByteArrayInputStream(bytes);
		if (rscFile.exists()) {
			// A read-only .buildpath goes through validateEdit first. FORCE writes even if the
			// workspace is out of sync with the file system.
			if (rscFile.isReadOnly()) {
				// provide opportunity to checkout read-only .buildpath file
				ResourcesPlugin.getWorkspace().validateEdit(new IFile[] { rscFile }, null);
			}
			rscFile.setContents(inputStream, IResource.FORCE, null);
		} else {
			rscFile.create(inputStream, IResource.FORCE, null);
		}
	}
	
	/**
	 * Reloads the buildpath from the .buildpath file and applies it
	 * if it differs from the cached one.
	 */
	protected void forceBuildPathReload(IProgressMonitor monitor) throws AsnModelException {

		if (monitor != null && monitor.isCanceled()) return;
		
		boolean wasSuccessful = false;
		try {
			IBuildPathEntry[] fileEntries = this.readBuildPathFile(false, false);
			// Returning here still runs the finally block with wasSuccessful false, so a missing
			// .buildpath file also leaves the cache marked invalid.
			if (fileEntries == null)
				return; // file does not exist
	
			AsnModelManager.PerProjectInfo info = getPerProjectInfo();
			if (info.buildPath != null && isBuildPathEqualsTo(info.buildPath, fileEntries)) {
				wasSuccessful = true;
				return; // no need to save it, it is the same
			}
	
			IBuildPathEntry[] oldBuildPath = info.buildPath;
	
			setBuildPath(
					fileEntries,
					monitor, 
					!ResourcesPlugin.getWorkspace().isTreeLocked(),
					oldBuildPath != null ? oldBuildPath : this.getBuildPath(false, false), 
					true/*needValidation*/, 
					false/*don't need save*/);
			wasSuccessful = true;
		} catch (RuntimeException e) {
			if (this.project.isAccessible()){
				Util.log(e, new StringBuilder("Could not set buildpath for ").append(this.getPath()).toString()); //$NON-NLS-1$
			}
			throw e;
		} catch (AsnModelException e) {
			if (!ResourcesPlugin.getWorkspace().isTreeLocked() && this.project.isAccessible()) {
				if (e.getAsnModelStatus().getException() instanceof CoreException) {
					createBuildPathProblemMarker(new AsnModelStatus(
							1000,
							Messages.bind(
									Messages.buildpath_couldNotWriteBuildPathFile,
									new String[] {
											this.getElementName(),
											e.getMessage() })));
				} else {
					createBuildPathProblemMarker(new AsnModelStatus(
							1000,
							Messages.bind(Messages.buildpath_invalidBuildPathInBuildPathFile, new String[] {
									this.getElementName(), e.getMessage() })));
				}
			}
			throw e;
		} finally {
			// Runs on every exit that did not set wasSuccessful, including the early return for a
			// missing file and both rethrown exceptions. The cached buildpath is then replaced by
			// INVALID_BUILDPATH and the source folders are recomputed from it.
			if (!wasSuccessful){
				try {
					// flush cache
					getPerProjectInfo().updateBuildPathInformation(INVALID_BUILDPATH);
					updateSourceFolders();
				} catch (AsnModelException e) {
					//project doesn't exist any longer, or is closed: ignore
				}
			}
		}
	}
	/**
	 * Check whether two buildpaths are the same.
	 */
	public boolean isBuildPathEqualsTo(
		IBuildPathEntry[] newIncludePath,
		IBuildPathEntry[] otherIncludePathWithOutput) {

		// A null or empty stored path never counts as equal, so INVALID_BUILDPATH always forces
		// the caller to re-apply. Order matters: [a, b] and [b, a] differ. newIncludePath must be
		// non-null once the stored path is non-empty.
		if (otherIncludePathWithOutput == null) return false;
		int length = otherIncludePathWithOutput.length;
		if (length == 0) return false;

		if (length != newIncludePath.length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (!otherIncludePathWithOutput[i].equals(newIncludePath[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns whether this project contains or nested to the given element.
	 * @param element
	 */
	public boolean contains(IResource element) {
		// walk the buildpath for a match
		IBuildPathEntry[] buildPath;
		try {
			buildPath = getBuildPath(false, false);
		} catch (AsnModelException e) {
			return false;
		}
		IPath fullPath = element.getFullPath();
		IBuildPathEntry innerMostEntry = null;
		for (int j= 0, cpLength = buildPath.length; j < cpLength; j++) {
			IBuildPathEntry entry= buildPath[j];
			IPath entryPath = entry.getPath();
			// Keeps the innermost matching entry: a later entry replaces the current one only if
			// it lies inside it and also contains the element.
			if ((innerMostEntry==null || innerMostEntry.getPath().isPrefixOf(entryPath)) 
					&& entryPath.isPrefixOf(fullPath)) {
				innerMostEntry = entry;
			} 
		}
		// if there is an innerMostEntry
		if (innerMostEntry != null) {
			// check if folder and project nested to the innerMostEntry
			if (innerMostEntry.getPath().segmentCount() == 1) {
				return false;
			}
			if (element instanceof IFolder) {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Reset all caches which where dependent on specific options.
	 * Nothing to reset at this level.
	 */
	public void resetCaches() {
	}
	
	/**
	 * Returns whether a cycle marker is already created on the build path of this project.
	 */
	public boolean hasCycleMarker() {
		if (getCycleMarker() != null) return true;
		return false;
	}
	/**
	 * Returns the created cycle marker's resource or null if not found
	 */
	public IMarker getCycleMarker(){
	
		try {
			if (this.project.isAccessible()) {
				// Only markers on the project resource itself are searched (DEPTH_ZERO).
				IMarker[] markers = this.project.findMarkers("org.alvidor.asndt.core.buildpath_problem", false, IResource.DEPTH_ZERO); //$NON-NLS-1$
				for (IMarker marker : markers) {
					String cycleAttr = (String) marker.getAttribute("cycleDetected"); //$NON-NLS-1$
					if (cycleAttr != null && cycleAttr.equals("true")) //$NON-NLS-1$
						return marker;
				}
			}
		} catch (CoreException e) {
			return null;
		}
		return null;
	}
	
	/*
	 * Returns the preferences for this project
	 */
	public IEclipsePreferences getEclipsePreferences() {
		// Projects without the ASN nature have no project preferences, and callers receive null.
		if (!hasAsnNature(this.project)) return null;
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		
		// The preferences node is built once per project and cached. Old .jprefs values are
		// migrated into it before it is cached.
		AsnModelManager.PerProjectInfo perProjectInfo = manager.getPerProjectInfo(this.project, true);		
		if (perProjectInfo.preferences != null) return perProjectInfo.preferences;
		
		IScopeContext context = new ProjectScope(getProject());
		final IEclipsePreferences eclipsePreferences = context.getNode("org.alvidor.asndt.core"); //$NON-NLS-1$
		updatePreferences(eclipsePreferences);
		perProjectInfo.preferences = eclipsePreferences;
		IEclipsePreferences.INodeChangeListener nodeListener = new IEclipsePreferences.INodeChangeListener(){
			public void added(IEclipsePreferences.NodeChangeEvent event) {
				// do nothing
			}
			public void removed(IEclipsePreferences.NodeChangeEvent event) {
				// Only the removal of this project's own node resets the cached preferences.
				if (event.getChild() == eclipsePreferences){
					AsnModelManager.getAsnModelManager().resetProjectPreferences(AsnProject.this);
				}
			}
		};
		((IEclipsePreferences)eclipsePreferences.parent()).addNodeChangeListener(nodeListener);
		IEclipsePreferences.IPreferenceChangeListener preferenceListener = new IEclipsePreferences.IPreferenceChangeListener(){
			public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
				// Any preference change drops the cached options so that getOptions reads them
				// again.
				AsnModelManager.getAsnModelManager().resetProjectOptions(AsnProject.this);
			}
		};			
		eclipsePreferences.addPreferenceChangeListener(preferenceListener);
		return eclipsePreferences;
	}
	
	private void updatePreferences(final IEclipsePreferences eclipsePreferences) {
		Preferences oldPreferences = null;
		oldPreferences = loadPreferences();
		if (oldPreferences != null) {
			String[] propertyNames = oldPreferences.propertyNames();
			for (int i = 0; i < propertyNames.length; i++) {
				String propertyName = propertyNames[i];
				String propertyValue = oldPreferences.getString(propertyName);
				// Empty values are not copied into the new preferences.
				if (!"".equals(propertyValue)) { //$NON-NLS-1$
					eclipsePreferences.put(propertyName, propertyValue);
				}
			}
			try {
				eclipsePreferences.flush();
			} catch (BackingStoreException e) {
				return;
			}
		}
	}
	
	/**
	 * Load old preferences from a properties file, and delete the file afterwards.
	 */
	public Preferences loadPreferences() {
		Preferences preferences = new Preferences();
		IPath projectMetaLocation = getPluginWorkingLocation();
		if (projectMetaLocation != null) {
			File prefFile = projectMetaLocation.append(PREF_FILENAME).toFile();
			if (prefFile.exists()) { // load preferences from file
				InputStream in = null;
				try {
					in = new BufferedInputStream(new FileInputStream(prefFile));
					preferences.load(in);
				} catch (IOException e) { // problems loading preference store - quietly ignore
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) { // ignore problems with close
						}
					}
				}
				// The file is deleted even when loading failed, so migration from .jprefs is
				// attempted only once.
				prefFile.delete();
				return preferences;
			}
		}
		return null;
	}
	
	/**
	 * Returns the location used by the ASN plugin for the receiver project.
	 * Returns null if there is no such location on disk.
	 */
	private IPath getPluginWorkingLocation() {
		return this.project.getWorkingLocation("org.alvidor.asndt.core"); //$NON-NLS-1$
	}
	
	/**
	 * Recreates the buildpath problem markers from the .buildpath file and
	 * records the read buildpath in the given map.
	 */
	public void updateBuildPathMarkers(Map preferredBuildPaths) {
		// The two flushes delete format markers and plain markers but keep cycle markers, which
		// are handled elsewhere.
		this.flushBuildPathProblemMarkers(false, true);
		this.flushBuildPathProblemMarkers(false, false);
		IBuildPathEntry[] buildpath = this.readBuildPathFile(true, false);
		if (preferredBuildPaths != null) {
			// Callers get INVALID_BUILDPATH rather than null when the file is missing or
			// unreadable.
			preferredBuildPaths.put(this, buildpath == null ? INVALID_BUILDPATH : buildpath);
		}
		if (buildpath != null){
			// validate problem
			for (int i = 0; i < buildpath.length; i++) {
				IAsnModelStatus status = BuildPathEntry.validateBuildPathEntry(this, buildpath[i], true);
				// An entry failing with status code 964 is not reported when the entry is
				// optional. Every other failing status gets a marker.
				if (!status.isOK() && (status.getCode() != 964 || !((BuildPathEntry)buildpath[i]).isOptional())){
					createBuildPathProblemMarker(status);
				}
			}
			IAsnModelStatus status = BuildPathEntry.validateBuildPath(this, buildpath);
			if (!status.isOK()) {
				createBuildPathProblemMarker(status);
			}
		}
	}

	public String rootID() {
		return new StringBuilder("[PRJ]").append(this.project.getFullPath()).toString(); //$NON-NLS-1$
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (! (o instanceof AsnProject)) return false;
		// Equality and hashCode both rest only on the underlying IProject.
		IAsnProject other = (IAsnProject) o;
		return this.project.equals(other.getProject());
	}
	public int hashCode() {
		return this.project.hashCode();
	}
	public String toString() {
		return new StringBuilder().append(this.project).append(" (").append(isOpen()?"open":"close").append(')').toString(); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	}
}
