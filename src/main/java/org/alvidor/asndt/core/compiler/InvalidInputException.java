package org.alvidor.asndt.core.compiler;

/**
 * Thrown by the scanner on a lexical error. The message is one of the error names that
 * ProblemReporter.scannerError maps to a problem id, e.g. "Unterminated_String".
 */
public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
