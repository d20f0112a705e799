/*
 * Holds the character contents of an openable element and writes them to its file. setContents
 * treats the first assignment, made while contents are null, as loading rather than an edit; later
 * ones mark unsaved changes and notify the listeners. close clears the contents, sends one last
 * notification, then drops the listener list. save writes only when there is a file, unsaved
 * changes and contents.
 */
package org.alvidor.asndt.internal.core;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.BufferChangedEvent;
import org.alvidor.asndt.core.IBuffer;
import org.alvidor.asndt.core.IBufferChangedListener;
import org.alvidor.asndt.core.IOpenable;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The contents of an openable element, saved to its file. Every change of the contents after
 * the first, and the closing, is told to the listeners.
 */
public class Buffer implements IBuffer {

	private final IFile file;

	private final IOpenable owner;

	private char[] contents;

	private boolean closed;

	private boolean unsavedChanges;

	private ArrayList<IBufferChangedListener> listeners = new ArrayList<IBufferChangedListener>();

	public Buffer(IFile file, IOpenable owner) {
		this.file = file;
		this.owner = owner;
	}

	public synchronized void addBufferChangedListener(IBufferChangedListener listener) {
		if (this.listeners != null && !this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public synchronized void removeBufferChangedListener(IBufferChangedListener listener) {
		if (this.listeners != null)
			this.listeners.remove(listener);
	}

	private void notifyChanged() {
		ArrayList<IBufferChangedListener> current;
		synchronized (this) {
			if (this.listeners == null)
				return;
			// Listeners are called on this copy outside the lock, so a callback may add or remove
			// listeners without disturbing the loop.
			current = new ArrayList<IBufferChangedListener>(this.listeners);
		}
		BufferChangedEvent event = new BufferChangedEvent(this);
		for (IBufferChangedListener listener : current)
			listener.bufferChanged(event);
	}

	public char[] getCharacters() {
		return this.contents;
	}

	public String getContents() {
		char[] chars = this.contents;
		return chars == null ? null : new String(chars);
	}

	/**
	 * The first contents, set when the buffer is opened, are no change; later ones are unsaved
	 * changes.
	 */
	public void setContents(char[] newContents) {
		// After close the contents are null again, so the next setContents counts as first: no
		// unsaved flag, no notification.
		boolean first = this.contents == null;
		this.contents = newContents;
		if (first)
			return;
		this.unsavedChanges = true;
		notifyChanged();
	}

	public void setContents(String newContents) {
		setContents(newContents.toCharArray());
	}

	public IOpenable getOwner() {
		return this.owner;
	}

	public boolean hasUnsavedChanges() {
		return this.unsavedChanges;
	}

	public boolean isClosed() {
		return this.closed;
	}

	public void close() {
		if (this.closed)
			return;
		this.closed = true;
		this.contents = null;
		notifyChanged();
		// The list is dropped only after the notification above, so close still reaches the
		// listeners; later add and remove calls see null and do nothing.
		synchronized (this) {
			this.listeners = null;
		}
	}

	/**
	 * Writes unsaved contents to the file in the file's charset, creating the file if needed.
	 */
	public void save(IProgressMonitor monitor, boolean force) throws AsnModelException {
		String text = getContents();
		if (this.file == null || !this.unsavedChanges || text == null)
			return;
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes(this.file.getCharset()));
			if (this.file.exists())
				this.file.setContents(stream, force ? IResource.FORCE | IResource.KEEP_HISTORY : IResource.KEEP_HISTORY, monitor);
			else
				this.file.create(stream, force, monitor);
		} catch (CoreException e) {
			throw new AsnModelException(e);
		} catch (UnsupportedEncodingException e) {
			// A charset the JVM cannot encode is reported with code 985.
			throw new AsnModelException(e, 985);
		}
		// Reached only when the write succeeded, so a failed save keeps the changes marked
		// unsaved.
		this.unsavedChanges = false;
	}
}
