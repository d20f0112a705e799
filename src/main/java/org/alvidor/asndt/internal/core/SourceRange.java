package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.ISourceRange;

/**
 * An offset and a length in the source of a compilation unit.
 */
public class SourceRange implements ISourceRange {

	private final int offset;
	private final int length;

	public SourceRange(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
