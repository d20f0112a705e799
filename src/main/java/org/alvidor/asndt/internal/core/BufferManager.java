package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IBuffer;
import org.alvidor.asndt.core.IOpenable;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * Makes the buffers of openable elements and keeps the open ones, one per owner.
 */
public class BufferManager {

	private static final BufferManager DEFAULT_BUFFER_MANAGER = new BufferManager();

	private final Map<IOpenable, IBuffer> openBuffers = Collections.synchronizedMap(new HashMap<IOpenable, IBuffer>());

	public static BufferManager getDefaultBufferManager() {
		return DEFAULT_BUFFER_MANAGER;
	}

	/**
	 * Returns a new buffer without contents for the owner, saved to the owner's file if it has one.
	 */
	public IBuffer createBuffer(IOpenable owner) {
		IResource resource = ((IAsnElement) owner).getResource();
		return new Buffer(resource instanceof IFile ? (IFile) resource : null, owner);
	}

	public void addBuffer(IBuffer buffer) {
		this.openBuffers.put(buffer.getOwner(), buffer);
	}

	public IBuffer getBuffer(IOpenable owner) {
		return this.openBuffers.get(owner);
	}

	public void removeBuffer(IBuffer buffer) {
		this.openBuffers.remove(buffer.getOwner(), buffer);
	}

	public Enumeration getOpenBuffers() {
		synchronized (this.openBuffers) {
			return Collections.enumeration(new ArrayList<IBuffer>(this.openBuffers.values()));
		}
	}
}
