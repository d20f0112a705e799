/*
 * Runs the formatter on sample modules and small sources under chosen settings and checks the text
 * it produces. Each format call applies the returned edit to a Document, reparses both texts and
 * requires matching trees and equal comment lists. Only layout may change. Most tests then look
 * for one exact fragment that shows an option's effect on indentation, braces, spaces, line breaks
 * or column alignment. Sources with syntax errors must give a null edit, and the options object
 * must pick up keys given with the full prefix.
 */
package org.alvidor.asndt.core.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.core.dom.ASTMatcher;
import org.alvidor.asndt.core.dom.ASTParser;
import org.alvidor.asndt.core.dom.Comment;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CancelableProblemFactory;
import org.alvidor.asndt.internal.formatter.CodeFormatterOptions;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.TextEdit;
import org.junit.Test;

/**
 * Formats the sample modules and small sources: the result keeps the tree and the comments, the
 * options change the layout as named, and a syntax error gives no edit.
 */
public class CodeFormatterTest {

	/**
	 * Two assignments: the long and short component names exercise column alignment, and the short
	 * enumeration fits on one line by default.
	 */
	private static final String SOURCE = "M DEFINITIONS ::= BEGIN\n"
			+ "T ::= SEQUENCE { version INTEGER, id OBJECT IDENTIFIER OPTIONAL }\n"
			+ "E ::= ENUMERATED { red, green }\n"
			+ "END\n";

	private static CompilationUnitDeclaration parse(String source) {
		// Default compiler options built from an empty map; a source that does not parse fails the
		// assertNotNull.
		ProblemReporter reporter = new ProblemReporter(CompilerOptions.getCompilerOptions(Collections.emptyMap()),
				DefaultErrorHandlingPolicies.exitOnFirstError(), new CancelableProblemFactory(null), new CompilationResult(null));
		ASTParser parser = ASTParser.newParser(null, reporter);
		parser.setSource(source.toCharArray());
		CompilationUnitDeclaration unit = (CompilationUnitDeclaration) parser.parse(null);
		assertNotNull(source, unit);
		return unit;
	}

	/**
	 * The comment texts; the formatter trims them and re-indents the lines of block comments.
	 */
	private static List<String> comments(CompilationUnitDeclaration unit) {
		List<String> texts = new ArrayList<String>();
		for (Comment comment : unit.comments) {
			texts.add(comment.token.trim().replaceAll("\\s+", " "));
		}
		return texts;
	}

	/**
	 * Formats under the default settings changed by the key/value pairs (keys without the
	 * "org.alvidor.asndt.core." prefix) and checks that the result parses to a tree matching the
	 * source's, with the same comments.
	 */
	private static String format(String source, String... settings) throws Exception {
		Map options = CodeFormatterConstants.getDefaultSettings();
		// Settings are read in key/value pairs; an odd count would read past the array end.
		for (int i = 0; i < settings.length; i += 2) {
			options.put("org.alvidor.asndt.core." + settings[i], settings[i + 1]);
		}
		// Only sources that parse may be passed here, since syntaxErrorGivesNull shows format
		// returns null for the others.
		TextEdit edit = new CodeFormatter(options).format(source, "\n");
		Document document = new Document(source);
		edit.apply(document);
		String formatted = document.get();
		CompilationUnitDeclaration original = parse(source), result = parse(formatted);
		// The tree match ignores positions and whitespace, so any change beyond layout fails with
		// the formatted text as message.
		assertTrue(formatted, original.subtreeMatch(new ASTMatcher(), result));
		assertEquals(formatted, comments(original), comments(result));
		return formatted;
	}

	@Test
	public void samplesKeepTheirTreesAndComments() throws Exception {
		File[] files = new File(CodeFormatterTest.class.getResource("/modules").toURI()).listFiles();
		// Keeps the loop from passing with no samples at all.
		assertTrue(files.length > 0);
		for (File file : files) {
			// Samples are decoded as UTF-8 before formatting.
			format(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		// not in the samples, where a build reports the object set as an unresolved type
		format("M DEFINITIONS ::= BEGIN\nCodes ::= Operations.&operationCode\nEND\n");
	}

	@Test
	public void indentationUsesTabsOrSpacesOfTheTabSize() throws Exception {
		// By default, components sit two levels deep, one for the module body and one for the
		// braces, each a tab.
		assertTrue(format(SOURCE).contains("\n\t\tversion INTEGER,\n"));
		// With spaces, each level is tab-size spaces wide: size 2 gives 4 spaces at depth two and
		// size 3 gives 6.
		assertTrue(format(SOURCE, "formatter.tabulation.char", "space", "formatter.tabulation.size", "2")
				.contains("\n    version INTEGER,\n"));
		assertTrue(format(SOURCE, "formatter.tabulation.char", "space", "formatter.tabulation.size", "3")
				.contains("\n      version INTEGER,\n"));
	}

	@Test
	public void bracePosition() throws Exception {
		// By default the opening brace ends the header line.
		assertTrue(format(SOURCE).contains("T ::= SEQUENCE {\n"));
		// With this value the brace moves to its own line at the assignment's indentation, one
		// tab, and components stay two levels deep.
		assertTrue(format(SOURCE, "formatter_brace_position_for_sequence_or_set_declaration", "2")
				.contains("T ::= SEQUENCE\n\t{\n\t\tversion"));
	}

	@Test
	public void spaceAndNewLineOptions() throws Exception {
		// By default a short enumeration stays on one line, with a space inside each brace and one
		// tab of module-body indentation.
		assertTrue(format(SOURCE).contains("\tE ::= ENUMERATED { red, green }\n"));
		assertTrue(format(SOURCE, "formatter.insert_space_before_assignment_operator", "do not insert")
				.contains("\tE::= ENUMERATED"));
		// Each value then gets its own line at depth two, and the closing brace returns to depth
		// one.
		assertTrue(format(SOURCE, "formatter_insert_new_line_after_each_enumerated_value_in_enumerated_declaration_body", "insert")
				.contains("ENUMERATED {\n\t\tred,\n\t\tgreen\n\t}\n"));
	}

	@Test
	public void alignComponentsInColumns() throws Exception {
		assertTrue(format(SOURCE).contains("\n\t\tid OBJECT IDENTIFIER OPTIONAL\n"));
		// Alignment pads names to the longest, "version" with 7 letters: "id" plus 6 spaces puts
		// OBJECT in the same column as INTEGER.
		assertTrue(format(SOURCE, "formatter.align_components_in_columns", "true")
				.contains("\n\t\tversion INTEGER,\n\t\tid      OBJECT IDENTIFIER OPTIONAL\n"));
	}

	@Test
	public void syntaxErrorGivesNull() {
		CodeFormatter formatter = new CodeFormatter(CodeFormatterConstants.getDefaultSettings());
		// A doubled comma and a source cut off before END both fail to parse, so no edit is given.
		assertNull(formatter.format(SOURCE.replace("version INTEGER,", "version INTEGER,,"), "\n"));
		assertNull(formatter.format(SOURCE.substring(0, SOURCE.indexOf("E ::=")), "\n"));
	}

	@Test
	public void moduleWithoutAssignmentsEndsOnItsOwnLine() throws Exception {
		// An empty body, or one holding only IMPORTS, still leaves END on its own line right after
		// the last line.
		assertTrue(format("M DEFINITIONS ::= BEGIN\nEND\n").endsWith("BEGIN\nEND\n"));
		assertTrue(format("M DEFINITIONS ::= BEGIN\nIMPORTS T FROM N;\nEND\n").endsWith("FROM N;\nEND\n"));
	}

	@Test
	public void lineEndCommentBeforeClosingBraceEndsItsLine() throws Exception {
		// Shared by the INTEGER named numbers and the BIT STRING named bits below.
		String body = " { one(1), two(2) -- last\n }\n";
		// A "--" comment runs to the line end, so the closing brace must start the next line; kept
		// on the comment's line it would become comment text and the tree would no longer match.
		assertTrue(format("M DEFINITIONS ::= BEGIN\nE ::= ENUMERATED { one, two -- last\n }\nEND\n")
				.contains("-- last\n\t}\n"));
		assertTrue(format("M DEFINITIONS ::= BEGIN\nI ::= INTEGER" + body + "END\n").contains("-- last\n\t}\n"));
		assertTrue(format("M DEFINITIONS ::= BEGIN\nB ::= BIT STRING" + body + "END\n").contains("-- last\n\t}\n"));
		assertTrue(format("M DEFINITIONS ::= BEGIN\nv SEQUENCE OF INTEGER ::= { 1, 2 -- last\n }\nEND\n")
				.contains("-- last\n\t}\n"));
	}

	@Test
	public void optionsConstructorAppliesTheSettings() {
		Map settings = CodeFormatterConstants.getDefaultSettings();
		settings.put("org.alvidor.asndt.core.formatter.tabulation.size", "2");
		settings.put("org.alvidor.asndt.core.formatter.align_components_in_columns", "true");
		// The constructor takes the full prefixed keys: the size comes back as the int 2, and
		// "true" as a boolean.
		CodeFormatterOptions options = new CodeFormatterOptions(settings);
		assertEquals(2, options.tab_size);
		assertTrue(options.align_components_in_columns);
	}
}
