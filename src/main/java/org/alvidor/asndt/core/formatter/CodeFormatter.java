package org.alvidor.asndt.core.formatter;

import java.util.ArrayList;
import java.util.Map;

import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.core.dom.ASTParser;
import org.alvidor.asndt.core.dom.Comment;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CancelableProblemFactory;
import org.alvidor.asndt.internal.formatter.CodeFormatterOptions;
import org.alvidor.asndt.internal.formatter.CodeFormatterVisitor;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Formats ASN.1 source under the formatter settings of an option map (the core options or a
 * project's).
 */
public class CodeFormatter {

	private final Map options;

	public CodeFormatter(Map options) {
		this.options = options;
	}

	/**
	 * Returns the edit that turns the source into its formatted text, comments included, or
	 * <code>null</code> when the source has a syntax error.
	 */
	public TextEdit format(String source, String lineSeparator) {
		ProblemReporter reporter = new ProblemReporter(CompilerOptions.getCompilerOptions(this.options),
				DefaultErrorHandlingPolicies.exitOnFirstError(), new CancelableProblemFactory(null), new CompilationResult(null));
		ASTParser parser = ASTParser.newParser(null, reporter);
		parser.setSource(source.toCharArray());
		// The first syntax error aborts the parse, which then answers null.
		CompilationUnitDeclaration unit = (CompilationUnitDeclaration) parser.parse(null);
		if (unit == null) {
			return null;
		}
		CodeFormatterOptions formatterOptions = new CodeFormatterOptions(this.options);
		formatterOptions.set(this.options);
		formatterOptions.line_separator = lineSeparator;
		CodeFormatterVisitor visitor = new CodeFormatterVisitor(formatterOptions, "", new ArrayList<Comment>(unit.comments)); //$NON-NLS-1$
		unit.accept(visitor);
		return new ReplaceEdit(0, source.length(), visitor.getFormattedContent());
	}
}
