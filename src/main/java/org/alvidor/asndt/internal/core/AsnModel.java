package org.alvidor.asndt.internal.core;

import java.io.File;
import java.util.ArrayList;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnModel;
import org.alvidor.asndt.core.IAsnProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * The root of the ASN.1 model: its children are the open workspace projects with the ASN.1
 * nature.
 */
public class AsnModel extends Openable implements IAsnModel {

	public AsnModel() {
		super(null);
	}

	public int getElementType() {
		return 1;
	}

	public IPath getPath() {
		return Path.ROOT;
	}

	public IResource getResource() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	@Override
	public IResource getUnderlyingResource() {
		return getResource();
	}

	@Override
	protected boolean computeChildren(IProgressMonitor monitor) {
		ArrayList<IAsnElement> projects = new ArrayList<IAsnElement>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (AsnProject.hasAsnNature(project))
				projects.add(new AsnProject(this, project));
		}
		setChildren(projects.toArray(new IAsnElement[projects.size()]));
		return true;
	}

	/**
	 * Returns the project of the model with the given name, or a new handle when the model has
	 * none of that name.
	 */
	public IAsnProject findAsnProject(String projectName) {
		try {
			open(null);
		} catch (AsnModelException e) {
			// computing the projects does not fail
		}
		for (IAsnElement project : this.children) {
			if (project.getElementName().equals(projectName))
				return (IAsnProject) project;
		}
		return new AsnProject(this, ResourcesPlugin.getWorkspace().getRoot().getProject(projectName));
	}

	/**
	 * Returns the resource at the given path in the container, else the file of an absolute path
	 * outside the workspace; with checkResourceExistence, null when neither exists.
	 */
	public static Object getTarget(IContainer container, IPath path, boolean checkResourceExistence) {
		if (path == null)
			return null;
		IResource resource = path.getDevice() == null ? container.findMember(path) : null;
		if (resource != null)
			return resource;
		if (!path.isAbsolute())
			return null;
		File file = path.toFile();
		return !checkResourceExistence || file.exists() ? file : null;
	}
}
