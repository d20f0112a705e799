package org.alvidor.asndt.internal.compiler;

/**
 * The two error handling policies: stop at the first fatal error, or report every problem.
 */
public final class DefaultErrorHandlingPolicies {

	private DefaultErrorHandlingPolicies() {
	}

	public static IErrorHandlingPolicy exitOnFirstError() {
		return () -> true;
	}

	public static IErrorHandlingPolicy exitAfterAllProblems() {
		return () -> false;
	}
}
