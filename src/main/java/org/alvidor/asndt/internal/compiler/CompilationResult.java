package org.alvidor.asndt.internal.compiler;

import java.util.ArrayList;
import java.util.List;

import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.internal.core.CompilationUnit;

/**
 * The problems and error flags of the last parse and check of a compilation unit, with the line
 * ends of its source.
 */
public class CompilationResult {

	/**
	 * Positions of the line separators, set after a successful parse; <code>null</code> before.
	 */
	public int[] lineSeparatorPositions;

	public boolean hasSyntaxError;

	public boolean hasSemanticError;

	private final CompilationUnit unit;

	private final List<CategorizedProblem> problems = new ArrayList<CategorizedProblem>();

	/**
	 * @param unit
	 *            the compilation unit, or <code>null</code> if none
	 */
	public CompilationResult(CompilationUnit unit) {
		this.unit = unit;
	}

	/**
	 * Keeps the problem. An error sets hasSyntaxError for a syntax problem id (bit 0x01000000)
	 * and hasSemanticError otherwise.
	 */
	public void record(CategorizedProblem problem) {
		this.problems.add(problem);
		if (problem.isError()) {
			if ((problem.getID() & 0x01000000) != 0) {
				this.hasSyntaxError = true;
			} else {
				this.hasSemanticError = true;
			}
		}
	}

	public void reset() {
		this.problems.clear();
		this.hasSyntaxError = false;
		this.hasSemanticError = false;
	}

	public CategorizedProblem[] getProblems() {
		return this.problems.toArray(new CategorizedProblem[this.problems.size()]);
	}

	public String getFileName() {
		return this.unit == null ? null : this.unit.getFileName();
	}
}
