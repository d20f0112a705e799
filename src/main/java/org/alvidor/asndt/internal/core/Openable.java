/*
 * Base behavior for model elements that are opened by building their structure and that may own a
 * text buffer. Opening runs buildStructure, which calls the subclass's computeChildren and sets
 * isStructureKnown, the flag isOpen reports. As a buffer listener the element enters the model
 * manager's out-of-sync set on edits, and a successful build removes it again. Buffer support is
 * off by default: hasBuffer returns false and openBuffer returns null, so getBuffer, save and the
 * unsaved-changes checks do real work only in subclasses that enable them.
 */
package org.alvidor.asndt.internal.core;

import java.util.Enumeration;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.BufferChangedEvent;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IBuffer;
import org.alvidor.asndt.core.IBufferChangedListener;
import org.alvidor.asndt.core.IOpenable;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The implementation of the {@link IOpenable}
 * 
 */
public abstract class Openable extends AsnElement implements IOpenable, IBufferChangedListener {

	protected Openable(IAsnElement parent) {
		super(parent);
	}

	public IOpenable getOpenable() {
		return this;
	}

	public IResource getCorrespondingResource() throws AsnModelException {
		return getUnderlyingResource();
	}

	/**
	 * A folder or project parent is searched for a member named after this element, and a missing
	 * member raises a not-present exception. Any other parent resource, such as a file, is
	 * returned as this element's own resource, and with no parent resource the result is null.
	 */
	public IResource getUnderlyingResource() throws AsnModelException {
		IResource parentResource = parent.getUnderlyingResource();
		if (parentResource == null) {
			return null;
		}
		int type = parentResource.getType();
		if (type == IResource.FOLDER || type == IResource.PROJECT) {
			IContainer folder = (IContainer) parentResource;
			IResource resource = folder.findMember(getElementName());
			if (resource == null) {
				throw newNotPresentException();
			} else {
				return resource;
			}
		} else {
			return parentResource;
		}
	}

	/**
	 * An open element exists without consulting the workspace; otherwise a missing parent decides
	 * false before the inherited check runs.
	 */
	public boolean exists() {
		if (isOpen()) {
			return true;
		}
		if (!parentExists()) {
			return false;
		}
		return super.exists();
	}

	/**
	 * An element without a parent is treated as if its parent exists.
	 */
	protected boolean parentExists() {
		IAsnElement parentElement = getParent();
		if (parentElement == null) {
			return true;
		}
		return parentElement.exists();
	}

	protected boolean resourceExists() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (workspace == null) {
			return false;
		}
		// The path is made relative before it is looked up in the workspace root.
		if (AsnModel.getTarget(workspace.getRoot(), getPath().makeRelative(), true) != null) {
			return true;
		}
		return false;
	}

	/**
	 * The flag is raised before computeChildren and lowered again if it throws, so a failed build
	 * leaves the element closed and rethrows. Only a completed build clears the out-of-sync mark.
	 */
	protected void buildStructure(IProgressMonitor monitor) throws AsnModelException {
		isStructureKnown = true;
		try {
			computeChildren(monitor);
		} catch (AsnModelException e) {
			isStructureKnown = false;
			throw e;
		}
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		manager.getElementsOutOfSynchWithBuffers().remove(this);
	}

	protected abstract boolean computeChildren(IProgressMonitor monitor) throws AsnModelException;

	protected void closing() {
		closeBuffer();
	}

	/**
	 * The listener is removed only after close, so it is still attached while the buffer closes.
	 */
	protected void closeBuffer() {
		if (!hasBuffer()) {
			return;
		}

		IBuffer buffer = getBufferManager().getBuffer(this);
		if (buffer != null) {
			buffer.close();
			buffer.removeBufferChangedListener(this);
		}
	}

	protected BufferManager getBufferManager() {
		return BufferManager.getDefaultBufferManager();
	}

	public boolean isOpen() {
		return isStructureKnown;
	}

	public void open(IProgressMonitor monitor) throws AsnModelException {
		if (isOpen()) {
			return;
		}
		openWhenClosed(monitor);
	}

	/**
	 * Opens the element before fetching, then reuses the buffer cached by the manager and opens a
	 * new one only when none is cached.
	 */
	public IBuffer getBuffer() throws AsnModelException {
		if (hasBuffer()) {
			open(null);
			IBuffer buffer = getBufferManager().getBuffer(this);
			if (buffer == null) {
				buffer = openBuffer(null);
			}
			return buffer;
		} else {
			return null;
		}
	}

	protected boolean hasBuffer() {
		return false;
	}

	protected IBuffer openBuffer(IProgressMonitor monitor) throws AsnModelException {
		return null;
	}

	public boolean isConsistent() {
		return true;
	}

	public void makeConsistent(IProgressMonitor monitor) throws AsnModelException {
	}

	/**
	 * Closed or read-only elements never report changes. Otherwise the element's own buffer is
	 * checked first, and for the element types listed below any open buffer with unsaved changes
	 * counts when its owner is a descendant.
	 */
	public boolean hasUnsavedChanges() throws AsnModelException {
		if (isReadOnly() || !isOpen()) {
			return false;
		}

		IBuffer buf = getBuffer();
		if (buf != null && buf.hasUnsavedChanges()) {
			return true;
		}

		// container elements: check the open buffers of their descendants
		int elementType = this.getElementType();
		if (elementType == 4 || elementType == 2 || elementType == 1) {
			Enumeration openBuffers = getBufferManager().getOpenBuffers();
			while (openBuffers.hasMoreElements()) {
				buf = (IBuffer) openBuffers.nextElement();
				if (buf.hasUnsavedChanges()) {
					IAsnElement owner = (IAsnElement) buf.getOwner();
					if (isAncestorOf(owner)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Read-only elements fail with a status exception. Elements without a buffer return without
	 * saving, and a saved buffer is followed by makeConsistent.
	 */
	public void save(IProgressMonitor monitor, boolean force) throws AsnModelException {
		if (isReadOnly()) {
			// 976: read-only status code
			throw new AsnModelException(new AsnModelStatus(976, this));
		}

		IBuffer buf = getBuffer();
		if (buf != null) {
			buf.save(monitor, force);
			makeConsistent(monitor);
		}
	}

	/**
	 * With no buffer a null source is passed, leaving the choice to Util.getLineSeparator and the
	 * project.
	 */
	public String findRecommendedLineSeparator() throws AsnModelException {
		IBuffer buffer = getBuffer();
		String source = buffer == null ? null : buffer.getContents();
		return Util.getLineSeparator(source, getAsnProject());
	}

	/**
	 * A closed buffer clears the out-of-sync mark and is dropped from the buffer manager. Any
	 * other change marks this element out of sync until buildStructure runs again.
	 */
	public void bufferChanged(BufferChangedEvent event) {
		if (event.getBuffer().isClosed()) {
			AsnModelManager.getAsnModelManager().getElementsOutOfSynchWithBuffers().remove(this);
			getBufferManager().removeBuffer(event.getBuffer());
		} else {
			AsnModelManager.getAsnModelManager().getElementsOutOfSynchWithBuffers().add(this);
		}
	}

	/**
	 * If the check throws, the element is kept in the cache, since it may have unsaved changes.
	 */
	public boolean canBeRemovedFromCache() {
		try {
			return !hasUnsavedChanges();
		} catch (AsnModelException e) {
			return false;
		}
	}

	public boolean canBufferBeRemovedFromCache(IBuffer buffer) {
		return !buffer.hasUnsavedChanges();
	}

}
