package org.alvidor.asndt.core;

/**
 * Listens to the changes of a buffer.
 */
public interface IBufferChangedListener {

	void bufferChanged(BufferChangedEvent event);
}
