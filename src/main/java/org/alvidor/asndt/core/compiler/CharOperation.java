/*
 * Holds one shared empty character array that callers can reuse.
 */
package org.alvidor.asndt.core.compiler;

/**
 * Character array constants.
 */
public final class CharOperation {

	public static final char[] NO_CHAR = new char[0];

	private CharOperation() {
	}
}
