/*
 * Unchecked exception that carries only a message string.
 */
package org.alvidor.asndt.internal.compiler.problem;

public class ShouldNotImplement extends RuntimeException {
	private static final long serialVersionUID = 2669970476264283736L;

	public ShouldNotImplement(String s) {
		super(s);
	}
}
