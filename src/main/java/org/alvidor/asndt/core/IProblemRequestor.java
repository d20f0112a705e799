package org.alvidor.asndt.core;

import org.alvidor.asndt.core.compiler.CategorizedProblem;

/**
 * Receives the problems found while a working copy is reconciled; the problems of one pass come
 * between beginReporting and endReporting.
 */
public interface IProblemRequestor {

	void acceptProblem(CategorizedProblem problem);

	void beginReporting();

	void endReporting();

	/** Whether problems are wanted now; an inactive requestor gets none. */
	boolean isActive();
}
