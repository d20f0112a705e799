/*
 * Severity flags passed to ProblemHandler.handle. Ignore is a sentinel that is checked first,
 * Warning and Error are distinguished by the lowest bit, and the higher bits are independent flags
 * that can be combined with Error.
 */
package org.alvidor.asndt.internal.compiler.problem;

/**
 * Type <code>ProblemSeverities</code>
 * general infos for problem severities
 *
 */
public interface ProblemSeverities {
	/**
	 * -1 has every bit set, so it must be compared for equality before any masking, as handle
	 * does.
	 */
	public static final int Ignore = -1;

	public static final int Warning = 0;

	public static final int Error = 1;

	public static final int AbortCompilation = 1 << 1;

	public static final int AbortCompilationUnit = 1 << 2;

	public static final int AbortModule = 1 << 3;

	public static final int AbortType = 1 << 4;

	public static final int AbortValue = 1 << 5;

	/**
	 * The combined mask leaves out AbortCompilation.
	 */
	public static final int Abort = AbortCompilationUnit
			| AbortModule | AbortType | AbortValue;

	public static final int Optional = 1 << 6;

	public static final int SecondaryError = 1 << 7;

	/**
	 * Together with Error, this bit lets handle throw when the policy stops on the first error.
	 */
	public static final int Fatal = 1 << 8;

}
