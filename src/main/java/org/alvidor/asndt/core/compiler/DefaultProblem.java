/*
 * Stores the values of one compiler problem, all set by the constructor, and answers the
 * CategorizedProblem queries from them. Severity is a bit set tested against
 * ProblemSeverities.Error, and the category comes from ProblemReporter using severity and id.
 */
package org.alvidor.asndt.core.compiler;

import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.compiler.problem.ProblemSeverities;

/**
 * The problem built by the problem factory.
 */
public class DefaultProblem extends CategorizedProblem {

	private final String fileName;

	private final String message;

	private final int id;

	private final String[] arguments;

	private final int severity;

	private final int start;

	/**
	 * Inclusive end offset, so a one-character problem has end equal to start.
	 */
	private final int end;

	private final int line;

	private final int column;

	public DefaultProblem(String fileName, String message, int id, String[] arguments, int severity, int start, int end, int line, int column) {
		this.fileName = fileName;
		this.message = message;
		this.id = id;
		this.arguments = arguments;
		this.severity = severity;
		this.start = start;
		this.end = end;
		this.line = line;
		this.column = column;
	}

	public int getID() {
		return this.id;
	}

	public String[] getArguments() {
		return this.arguments;
	}

	public String getMessage() {
		return this.message;
	}

	public String getOriginatingFileName() {
		return this.fileName;
	}

	public int getSourceStart() {
		return this.start;
	}

	public int getSourceEnd() {
		return this.end;
	}

	public int getSourceLineNumber() {
		return this.line;
	}

	/**
	 * CategorizedProblem does not declare this, so reading the column needs a DefaultProblem
	 * reference.
	 */
	public int getSourceColumnNumber() {
		return this.column;
	}

	public boolean isError() {
		return (this.severity & ProblemSeverities.Error) != 0;
	}

	/**
	 * A problem without the Error bit counts as a warning.
	 */
	public boolean isWarning() {
		return !isError();
	}

	public int getCategoryID() {
		return ProblemReporter.getProblemCategory(this.severity, this.id);
	}
}
