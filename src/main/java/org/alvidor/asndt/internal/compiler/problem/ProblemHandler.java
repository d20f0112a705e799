/*
 * Turns a problem id, its arguments and source offsets into a problem object and records it in a
 * compilation result. Handling first settles the severity and drops ignored problems. It then
 * converts the start offset into a line and column using the result's line separator positions and
 * asks the factory for the problem. The problem is recorded as a warning or an error, and for a
 * fatal error it may abort by throwing, depending on the error-handling policy. Subclasses change
 * the outcome by overriding computeSeverity, createProblem or record.
 */
package org.alvidor.asndt.internal.compiler.problem;

import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.IErrorHandlingPolicy;
import org.alvidor.asndt.internal.compiler.IProblemFactory;
import org.alvidor.asndt.internal.compiler.util.Util;

public class ProblemHandler {

	/**
	 * Shared empty array passed as both argument lists for problems whose message needs no
	 * arguments.
	 */
	public static final String[] NoArgument = new String[0];

	private CompilerOptions options;

	private IErrorHandlingPolicy policy;

	private IProblemFactory factory;

	/**
	 * Supplies lineSeparatorPositions and the file name for each problem, and receives every
	 * recorded problem.
	 */
	public CompilationResult result;

	public ProblemHandler(CompilerOptions options, IErrorHandlingPolicy policy,
			IProblemFactory factory, CompilationResult result) {
		this.options = options;
		this.policy = policy;
		this.factory = factory;
		this.result = result;
	}

	/**
	 * Convenience form that takes the severity from computeSeverity, so a subclass override
	 * decides whether the problem is fatal.
	 */
	public void handle(int problemId, String[] problemArguments,
			String[] messageArguments, int start, int end) {
		this.handle(problemId, problemArguments, messageArguments, this
				.computeSeverity(problemId), start, end);
	}

	public void handle(int problemId, String[] problemArguments,
			String[] messageArguments, int severity, int problemStartPosition,
			int problemEndPosition) {
		// Ignored problems return before any position lookup or factory call, so they cost nothing
		// and are never recorded.
		if (severity == ProblemSeverities.Ignore)
			return;

		// A negative start offset means no position is known, and both line and column are
		// reported as 0 without searching the separator table.
		int lineNumber = problemStartPosition >= 0 ? Util
				.searchLineNumber(result.lineSeparatorPositions,
						problemStartPosition) : 0;
		int columnNumber = problemStartPosition >= 0 ? Util
				.searchColumnNumber(result.lineSeparatorPositions, lineNumber,
						problemStartPosition) : 0;

		CategorizedProblem problem = createProblem(result.getFileName(),
				problemId, problemArguments, messageArguments, severity,
				problemStartPosition, problemEndPosition, lineNumber,
				columnNumber);
		// If the factory returns null, the problem is silently dropped.
		if (problem == null)
			return;

		// Masking with Error (1) leaves only the lowest bit, giving 0 for a warning or 1 for an
		// error. For example, Error | Fatal = 257, and 257 & 1 = 1, so it takes the error branch.
		switch (severity & ProblemSeverities.Error) {
		case ProblemSeverities.Warning:
			this.record(problem);
			break;

		case ProblemSeverities.Error:
			this.record(problem);
			// The problem is recorded before the exception is thrown, so it stays in the result
			// even when compilation is cut short. A fatal severity under a policy that does not
			// stop on the first error is only recorded.
			if ((severity & ProblemSeverities.Fatal) != 0
					&& this.policy.stopOnFirstError())
				throw new IllegalStateException();
			break;
		}
	}

	/**
	 * The base severity lacks the Fatal bit, so a plain handler records errors but never throws
	 * from handle.
	 */
	public int computeSeverity(int problemId) {
		return ProblemSeverities.Error;
	}

	public CategorizedProblem createProblem(String fileName, int problemId,
			String[] problemArguments, String[] messageArguments, int severity,
			int problemStartPosition, int problemEndPosition, int lineNumber,
			int columnNumber) {
		return this.factory.createProblem(fileName, problemId,
				problemArguments, messageArguments, severity,
				problemStartPosition, problemEndPosition, lineNumber,
				columnNumber);
	}

	public void record(CategorizedProblem problem) {
		this.result.record(problem);
	}

}
