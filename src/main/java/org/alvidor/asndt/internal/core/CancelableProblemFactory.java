package org.alvidor.asndt.internal.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.compiler.DefaultProblem;
import org.alvidor.asndt.internal.compiler.IProblemFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Problem factory that stops the compilation when its monitor is cancelled. Messages come from
 * problems.properties, keyed by the problem id without its category bits (id &amp; 0xFFFFFF).
 */
public class CancelableProblemFactory implements IProblemFactory {

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("org.alvidor.asndt.internal.core.problems"); //$NON-NLS-1$

	private final IProgressMonitor monitor;

	public CancelableProblemFactory(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public CategorizedProblem createProblem(String originatingFileName, int problemId, String[] problemArguments, String[] messageArguments, int severity, int startPosition, int endPosition, int lineNumber, int columnNumber) {
		if (this.monitor != null && this.monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		String message = MessageFormat.format(MESSAGES.getString(Integer.toString(problemId & 0xFFFFFF)), (Object[]) messageArguments);
		return new DefaultProblem(originatingFileName, message, problemId, problemArguments, severity, startPosition, endPosition, lineNumber, columnNumber);
	}
}
