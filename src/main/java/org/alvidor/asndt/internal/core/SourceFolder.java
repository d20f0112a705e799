package org.alvidor.asndt.internal.core;

import java.util.ArrayList;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.ICompilationUnit;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A folder of an ASN.1 project named by a source entry of its build path. Its children are the
 * compilation units of the .asn files directly in the folder; its name is its path relative to
 * the project ("" for the project itself).
 */
public class SourceFolder extends Openable implements ISourceFolder {

	protected IPath path;

	public SourceFolder(AsnProject parent, IPath path) {
		super(parent);
		this.path = path;
	}

	@Override
	public String getElementName() {
		return this.path.removeFirstSegments(1).toString();
	}

	public int getElementType() {
		return 4;
	}

	public IPath getPath() {
		return this.path;
	}

	public IResource getResource() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		return isDefaultSourceFolder() ? root.getProject(this.path.lastSegment()) : root.getFolder(this.path);
	}

	public boolean isDefaultSourceFolder() {
		return this.path.segmentCount() == 1;
	}

	/**
	 * Makes one unit per .asn file and opens them, so the project caches their modules and
	 * lookups across files find them. A unit that cannot be read stays closed.
	 */
	@Override
	protected boolean computeChildren(IProgressMonitor monitor) throws AsnModelException {
		IContainer folder = (IContainer) getResource();
		if (!folder.isAccessible())
			throw newNotPresentException();
		ArrayList<CompilationUnit> units = new ArrayList<CompilationUnit>();
		try {
			for (IResource member : folder.members()) {
				if (member.getType() == IResource.FILE && Util.isValidCompilationUnitName(member.getName()))
					units.add(new CompilationUnit(this, member.getName(), DefaultWorkingCopyOwner.PRIMARY));
			}
		} catch (CoreException e) {
			throw new AsnModelException(e);
		}
		setChildren(units.toArray(new IAsnElement[units.size()]));
		for (CompilationUnit unit : units) {
			try {
				unit.open(monitor);
			} catch (AsnModelException e) {
				// left closed
			}
		}
		return true;
	}

	public ICompilationUnit getCompilationUnit(String fileName) {
		for (IAsnElement unit : this.children) {
			if (unit.getElementName().equals(fileName))
				return (ICompilationUnit) unit;
		}
		return new CompilationUnit(this, fileName, DefaultWorkingCopyOwner.PRIMARY);
	}
}
