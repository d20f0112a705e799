package org.alvidor.asndt.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The editable contents of an openable element (a compilation unit). Listeners hear of every
 * change of the contents and of the closing of the buffer.
 */
public interface IBuffer {

	void addBufferChangedListener(IBufferChangedListener listener);

	void removeBufferChangedListener(IBufferChangedListener listener);

	/** The contents, null before any were set. */
	char[] getCharacters();

	String getContents();

	void setContents(char[] contents);

	void setContents(String contents);

	IOpenable getOwner();

	boolean hasUnsavedChanges();

	boolean isClosed();

	void close();

	/** Writes the contents to the owner's file. */
	void save(IProgressMonitor monitor, boolean force) throws AsnModelException;
}
