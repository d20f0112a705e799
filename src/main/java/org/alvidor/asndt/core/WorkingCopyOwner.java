package org.alvidor.asndt.core;

import org.alvidor.asndt.internal.core.BufferManager;

/**
 * The owner of working copies: working copies of one unit with equal owners are the same working
 * copy. Subclasses may give their working copies other buffers.
 */
public abstract class WorkingCopyOwner {

	public IBuffer createBuffer(ICompilationUnit workingCopy) {
		return BufferManager.getDefaultBufferManager().createBuffer(workingCopy);
	}
}
