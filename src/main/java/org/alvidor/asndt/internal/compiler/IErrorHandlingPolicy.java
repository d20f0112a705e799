package org.alvidor.asndt.internal.compiler;

/**
 * Tells the problem handler whether to stop at the first fatal error.
 */
public interface IErrorHandlingPolicy {

	boolean stopOnFirstError();
}
