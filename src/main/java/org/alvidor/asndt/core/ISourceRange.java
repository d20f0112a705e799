package org.alvidor.asndt.core;

/**
 * A range of characters in a source.
 */
public interface ISourceRange {

	int getOffset();

	int getLength();
}
