package org.alvidor.asndt.core.compiler;

/**
 * A problem found while compiling a unit: id, arguments, localized message, severity and source
 * location (inclusive end, 1-based line).
 */
public abstract class CategorizedProblem {

	public abstract int getID();

	public abstract String[] getArguments();

	public abstract String getMessage();

	public abstract String getOriginatingFileName();

	public abstract int getSourceStart();

	public abstract int getSourceEnd();

	public abstract int getSourceLineNumber();

	public abstract boolean isError();

	public abstract boolean isWarning();

	/**
	 * The category of the problem id, see ProblemReporter.getProblemCategory.
	 */
	public abstract int getCategoryID();
}
