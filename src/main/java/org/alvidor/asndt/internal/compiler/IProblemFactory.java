package org.alvidor.asndt.internal.compiler;

import org.alvidor.asndt.core.compiler.CategorizedProblem;

/**
 * Builds problems, with their messages, from problem ids and arguments.
 */
public interface IProblemFactory {

	/**
	 * Returns the problem, or <code>null</code> to drop it.
	 */
	CategorizedProblem createProblem(String originatingFileName, int problemId, String[] problemArguments, String[] messageArguments, int severity, int startPosition, int endPosition, int lineNumber, int columnNumber);
}
