package org.alvidor.asndt.core;

import java.util.EventObject;

/**
 * Tells a buffer's listeners that its contents changed or that it was closed.
 */
public class BufferChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public BufferChangedEvent(IBuffer buffer) {
		super(buffer);
	}

	public IBuffer getBuffer() {
		return (IBuffer) this.source;
	}
}
