package org.alvidor.asndt.core.compiler;

/**
 * Operations on character arrays.
 */
public final class CharOperation {

	/**
	 * The empty character array.
	 */
	public static final char[] NO_CHAR = new char[0];

	private CharOperation() {
	}
}
