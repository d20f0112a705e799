/*
 * Parses ASN.1 module source into a tree of nodes created through an AST factory, by recursive
 * descent over the tokens of a scanner. A caller creates the parser with newParser, calls
 * setSource (and optionally setSourceRange and setDiet), then calls parse. parse primes one
 * lookahead token and reads module definitions until end of input, returning a compilation unit
 * node. Every parse method shares that single lookahead in currentToken: it tests it to pick a
 * branch and leaves it on the first token it did not consume. getNextToken advances it and gathers
 * comment tokens into a list that the unit receives. Syntax errors go to the optional problem
 * reporter and parsing keeps going, often with a null node where a part could not be read. In diet
 * mode several braced bodies and constraints are skipped by counting brackets instead of being
 * built.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

import org.alvidor.asndt.core.compiler.CharOperation;
import org.alvidor.asndt.core.compiler.InvalidInputException;
import org.alvidor.asndt.internal.compiler.parser.Scanner;
import org.alvidor.asndt.internal.compiler.parser.TerminalTokens;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CompilationUnit;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Implementing TerminalTokens lets every token constant, such as TokenNameEOF or
 * TokenReferenceName, be named without qualification throughout the parser.
 */
public class ASTParser implements TerminalTokens {

	/**
	 * Creates a new parser for the given compilation unit, reporting problems
	 * to the given problem reporter.
	 * 
	 * @param compilationUnit
	 *            the compilation unit, or <code>null</code> if none
	 * @param problemReporter
	 *            the problem reporter, or <code>null</code> if none
	 * @return a new AST parser object
	 */
	public static ASTParser newParser(CompilationUnit compilationUnit, ProblemReporter problemReporter) {
		// The constructor builds the scanner and resets all per-parse state, so a new parser needs
		// only setSource before parse can succeed.
		return new ASTParser(compilationUnit, problemReporter);
	}

	/**
	 * Optional; when set, a successful parse copies the scanner's line-end positions into its
	 * compilation result, and both a failed parse and the first scanner error set that result's
	 * hasSyntaxError flag.
	 */
	private CompilationUnit compilationUnit;

	/**
	 * Stays set across parses because initialize does not clear it, so a second parse without
	 * setSource reads the same characters again.
	 */
	private char[] source;

	/**
	 * Start position of source string, or <code>0</code> if none has been set
	 * explicitly.
	 */
	int start = 0;

	/**
	 * End position of source string, or <code>-1</code> if none has been set
	 * explicitly.
	 */
	int end = -1;

	/**
	 * Current token, initialized by {@link #getNextToken()}.
	 */
	public int currentToken;

	/**
	 * The "diet parse" option (<code>false</code> by default).
	 * 
	 * @see #setDiet(boolean)
	 */
	protected boolean diet = false;

	/**
	 * If syntax errors have been reported already.
	 */
	public boolean hasReportedError;

	/**
	 * Problem reporter.
	 */
	private ProblemReporter problemReporter;

	/**
	 * The low-level scanner.
	 */
	public Scanner scanner;

	/**
	 * Created lazily, either by setSource or by the first parse method that finds it null;
	 * initialize clears it after each parse, so each parse builds its nodes in a new AST.
	 */
	private AST ast;

	/**
	 * Filled by consumeComments in source order and handed to the compilation unit by reference;
	 * initialize then swaps in a new list, so a later parse never adds to an earlier unit's
	 * comments.
	 */
	private List<Comment> comments = new ArrayList<Comment>();

	ASTParser(CompilationUnit compilationUnit, ProblemReporter problemReporter) {
		this.compilationUnit = compilationUnit;
		this.problemReporter = problemReporter;

		// The scanner must exist before initialize runs, because initialize writes the scanner's
		// commentPtr, foundTaskCount and eofPosition fields.
		this.initializeScanner();
		this.initialize();
	}

	/**
	 * Creates the scanner.
	 */
	private void initializeScanner() {
		this.scanner = new Scanner(true, false, false, null, null, true);
	}

	/**
	 * Initializes the AST parser prior to parsing.
	 */
	private void initialize() {
		this.diet = false;
		this.hasReportedError = false;
		this.comments = new ArrayList<Comment>();
		// These scanner fields are returned to the values a fresh parse starts from; eofPosition
		// is set to Integer.MAX_VALUE, the largest int.
		this.scanner.commentPtr = -1;
		this.scanner.foundTaskCount = 0;
		this.scanner.eofPosition = Integer.MAX_VALUE;
		// Dropping the AST means the next setSource or parse creates a new one instead of adding
		// nodes to the tree already returned.
		this.ast = null;
	}

	/**
	 * Sets the source code to be parsed.
	 * 
	 * @param source
	 *            the source characters, or <code>null</code> if none
	 */
	public void setSource(char[] source) {
		// The AST and its source field are set only while no AST exists; a second call before
		// parse replaces the parser's source array but leaves the AST's source pointing at the
		// first one.
		if (this.ast == null) {
			this.ast = AST.newAST();
			this.ast.setDefaultNodeFlag(2);
			this.ast.source = source;
		}

		// The array is held, not copied here, so changes the caller makes to it before parse are
		// what the scanner will see.
		this.source = source;
	}

	/**
	 * Sets the source range denoting a contiguous segment of the source. The
	 * source range defaults to the whole source.
	 * 
	 * @param start
	 *            the start position, or <code>0</code> if none
	 * @param end
	 *            the end position (inclusive), or <code>-1</code> if none
	 */
	public void setSourceRange(int start, int end) {
		// Only the lower bounds are checked: start must be at least 0 and end at least -1; start
		// is not compared with end or with the source length. Calling it with (0, -1) restores the
		// whole-source default.
		if (start < 0 || end < -1) {
			throw new IllegalArgumentException();
		}
		this.start = start;
		this.end = end;
	}

	/**
	 * Sets whether to produce a "diet parse".
	 * 
	 * @param diet
	 *            <code>true</code> to skip the contents of bodies, and
	 *            <code>false</code> to parse them (the default)
	 */
	public void setDiet(boolean diet) {
		// initialize puts diet back to false after every parse, so this setting applies only to
		// the next call of parse. It is read by the module loop, by class definitions, BIT STRING,
		// INTEGER, ENUMERATED, CHOICE, SEQUENCE and SET bodies, by constraints and by braced
		// values.
		this.diet = diet;
	}

	/**
	 * Returns the compilation unit, or null when no source was set or any exception escaped the
	 * parse; exceptions never reach the caller and are recorded only as hasSyntaxError on the
	 * compilation unit, if one was given. The monitor, when present, gets one task begun and then
	 * done, with no work reported in between.
	 */
	public ASTNode parse(IProgressMonitor monitor) {
		ASTNode result = null;

		if (monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}

		try {
			// This throw lands in the catch below, so a missing source makes parse return null and
			// flag the compilation result rather than throw to the caller.
			if (source == null) {
				throw new IllegalStateException("source not specified"); //$NON-NLS-1$
			}
			result = internalCreateAST(monitor);
			if (this.compilationUnit != null) {
				// Line ends are copied only after a successful parse and are read from the scanner
				// before initialize runs in the finally block.
				this.compilationUnit.compilationResult.lineSeparatorPositions = this.scanner.getLineEnds();
			}
		} catch (Exception e) {
			// the error is only flagged on the compilation result
			if (this.compilationUnit != null) {
				this.compilationUnit.compilationResult.hasSyntaxError = true;
			}
		} finally {
			// Runs on success and on failure, so the diet flag, the comment list and the AST never
			// carry into the next parse, while source, start and end stay as set.
			this.initialize();
			if (monitor != null) {
				monitor.done();
			}
		}

		return result;
	}

	private ASTNode internalCreateAST(IProgressMonitor monitor) {
		if (this.source == null) {
			this.source = CharOperation.NO_CHAR;
		}

		this.scanner.setSource(this.source);
		// A range is applied to the scanner only when end was set; with end at -1 the scanner
		// covers the whole source, although start still becomes the unit's sourceStart.
		if (this.end != -1) {
			this.scanner.resetTo(this.start, this.end);
		}
		// Primes currentToken, since every parse method expects it to hold the first unconsumed
		// token when it is called.
		getNextToken();

		return parseCompilationUnit();
	}

	/**
	 * Creates an ASTNode for a compilation tree.
	 */
	private CompilationUnitDeclaration parseCompilationUnit() {

		// Needed when parse runs again without a new setSource, because initialize cleared the
		// AST; an AST made here gets no source field, unlike the one setSource creates.
		if (ast == null) {
			ast = AST.newAST();
			ast.setDefaultNodeFlag(2);
		}
		CompilationUnitDeclaration compilationUnit = ast.newCompilationUnit();
		// With the default end of -1 and a ten-character source the unit spans start through 9;
		// after setSourceRange(4, 7) it spans 4 through 7 whatever the source length.
		compilationUnit.sourceStart = this.start;
		if (this.end != -1) {
			compilationUnit.sourceEnd = this.end;
		} else {
			compilationUnit.sourceEnd = this.source.length - 1;
		}
		// Module definitions are read back to back until TokenNameEOF.
		while (currentToken != TokenNameEOF) {
			// Each call consumes through its END token; an input with no module leaves the list
			// empty. parseName always consumes a token, even a wrong one, so a malformed header
			// still moves the loop toward TokenNameEOF.
			compilationUnit.moduleDefinitions().add(parseModuleDefinition());
		}
		// initialize gives the parser a new list after each parse, so the unit keeps only the
		// comments of its own source.
		compilationUnit.comments = comments;
		// Stores the AST's current modification count as the original one, taken after every node
		// of this parse has been built and attached.
		ast.setOriginalModificationCount(ast.modificationCount());
		return compilationUnit;
	}

	private ModuleDefinition parseModuleDefinition() {

		if (ast == null) {
			ast = AST.newAST();
			ast.setDefaultNodeFlag(2);
		}
		ModuleDefinition moduleDefinition = ast.newModuleDefinition();

		// The module's span starts at the name token, read before parseName consumes it.
		moduleDefinition.sourceStart = getSourceStart();
		// A header that does not start with a reference or word name is reported, but parseName
		// still consumes that token and uses its text as the module name.
		if (currentToken != TokenReferenceName && currentToken != TokenWordName) {
			parseErrorTokenExpected("modulereference"); //$NON-NLS-1$
		}
		moduleDefinition.setName(parseName());
		// An object identifier value in braces right after the module name becomes its definitive
		// identifier, for example a module written as M { 1 2 } DEFINITIONS.
		if (currentToken == TokenNameLBRACE) {
			moduleDefinition.setDefinitiveIdentifier(this.parseObjectIdentifierValue());
		}

		// Each match reports a missing keyword and still consumes one token, so a header missing
		// DEFINITIONS loses whatever token stood in its place.
		match(TokenNameDEFINITIONS, "DEFINITIONS"); //$NON-NLS-1$
		// The tagging default and EXTENSIBILITY IMPLIED are both optional but must come in this
		// order, between DEFINITIONS and ::=.
		moduleDefinition.setTagging(parseTagging(moduleDefinition));
		moduleDefinition.setExtensibilityImplied(parseExtensibilityImplied(moduleDefinition));
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		match(TokenNameBEGIN, "BEGIN"); //$NON-NLS-1$

		// EXPORTS, when present, must come before IMPORTS; written the other way round, EXPORTS is
		// left for the assignment loop, which stops on it, and END is then reported as missing.
		if (currentToken == TokenNameEXPORTS) {
			moduleDefinition.setExports(parseExports());
		}
		if (currentToken == TokenNameIMPORTS) {
			moduleDefinition.setImports(parseImports());
		}

		// In diet mode assignments are skipped up to END only when an EXPORTS clause lists
		// specific symbols; with no EXPORTS or with EXPORTS ALL every assignment is still parsed,
		// though braced bodies inside them may be skipped.
		if (diet && moduleDefinition.getExports() != null && !moduleDefinition.getExports().isExportAll()) {
			// END is left unconsumed here, so the match below handles it as in the full parse.
			this.getNextTokenUntil(TokenNameEND);
		} else {
			// The token kind of each assignment's name picks the path: an identifier starts a
			// value or object assignment, a word or the CLASS or OBJECT keyword a class or type
			// assignment, and a reference name a type, object set or value set assignment. Any
			// other token, normally END, leaves the loop.
			assignmentLoop: while (true) {
				switch (currentToken) {
				case TokenIdentifierName: {
					moduleDefinition.assignments().add(parseObjectOrValueAssignment());
					break;
				}
				case TokenNameCLASS:
				case TokenNameOBJECT:
				case TokenWordName: {
					moduleDefinition.assignments().add(parseObjectClassOrTypeAssignment());
					break;
				}
				case TokenReferenceName: {
					moduleDefinition.assignments().add(parseTypeOrObjectSetOrValueSetTypeAssignment());
					break;
				}
				default: {
					break assignmentLoop;
				}
				}
			}
		}
		// sourceEnd is read from the END token before it is consumed, so the module's span
		// includes END.
		moduleDefinition.sourceEnd = getSourceEnd();
		match(TokenNameEND, "END"); //$NON-NLS-1$

		return moduleDefinition;
	}

	private Assignment parseObjectOrValueAssignment() {
		// Called only with an identifier as the current token, from the module loop.
		Name name = parseName();
		ParameterList parameterList = null;
		// A "{" right after the name is always read as a formal parameter list here, never as the
		// start of a value.
		if (currentToken == TokenNameLBRACE) {
			parameterList = parseParameterList();
		}
		// A type keyword next means a value assignment. A TokenWordName word or CLASS may govern either an
		// object or a value. Anything else is parsed as a type.
		if (isType()) {
			return parseValueAssignment(name, parameterList);
		} else if (currentToken == TokenWordName || currentToken == TokenNameCLASS) {
			return parseObjectOrValueAssignment(name, parameterList);
		} else {
			return parseValueAssignment(name, parameterList);
		}

	}

	private Assignment parseTypeOrObjectSetOrValueSetTypeAssignment() {
		Name name = parseName();
		ParameterList parameterList = null;
		if (currentToken == TokenNameLBRACE) {
			parameterList = parseParameterList();
		}
		// After the name: "::=" means a type assignment, and CLASS governs an object set. A TokenWordName
		// word may be a class or a module prefix. Anything else is the type of a value set.
		if (currentToken == TokenNameCOLON_COLON_EQUAL) {
			return parseTypeAssignment(name, parameterList);
		} else if (currentToken == TokenNameCLASS) {
			return parseObjectSetAssignment(name, parameterList);
		} else if (currentToken == TokenWordName) {
			return parseObjectSetOrValueSetAssignment(name, parameterList);
		} else {
			return parseValueSetAssignment(name, parameterList);
		}
	}

	/**
	 * The caller has already consumed the assignment name and any parameter list; the current
	 * token is the word that starts the governor.
	 */
	private Assignment parseObjectSetOrValueSetAssignment(Name name, ParameterList parameterList) {
		Name moduleOrClassName = parseName();
		// A "." after the first word makes it a module name. The word after the "." picks a class
		// (TokenWordName) or a type (TokenReferenceName).
		if (currentToken == TokenNameDOT) {
			this.getNextToken();
			if (currentToken == TokenWordName) {
				Name moduleName = moduleOrClassName;
				Name className = parseName();
				DefinedObjectClass objectClass = parseDefinedObjectClass(moduleName, className);
				return parseObjectSetAssignment(name, parameterList, objectClass);
			} else if (currentToken == TokenReferenceName) {
				Name moduleName = moduleOrClassName;
				Name typeName = parseName();
				Type type = parseDefinedType(moduleName, typeName);
				return parseValueSetAssignment(name, parameterList, type);
			} else {
				parseErrorTokensExpected(new String[] { "objectclassreference", "typereference" }); //$NON-NLS-1$ //$NON-NLS-2$
				// Returns null after the report without consuming the bad token; the module loop
				// adds that null to its list and then tests the same token.
				return null;
			}
		} else {
			Name className = moduleOrClassName;
			DefinedObjectClass objectClass = parseDefinedObjectClass(className);
			return parseObjectSetAssignment(name, parameterList, objectClass);
		}
	}

	/**
	 * Returns EXPLICIT_TAGS, IMPLICIT_TAGS or AUTOMATIC_TAGS of ModuleDefinition, and NO_GLOBAL_TAGS when the module states no
	 * default tagging.
	 */
	private int parseTagging(ModuleDefinition moduleDefinition) {
		// Each branch matches the tagging keyword and then TAGS; the moduleDefinition argument is
		// not read.
		if (this.currentToken == TokenNameEXPLICIT) {
			match(TokenNameEXPLICIT, "EXPLICIT"); //$NON-NLS-1$
			match(TokenNameTAGS, "TAGS"); //$NON-NLS-1$
			return ModuleDefinition.EXPLICIT_TAGS;
		} else if (this.currentToken == TokenNameIMPLICIT) {
			match(TokenNameIMPLICIT, "IMPLICIT"); //$NON-NLS-1$
			match(TokenNameTAGS, "TAGS"); //$NON-NLS-1$
			return ModuleDefinition.IMPLICIT_TAGS;
		} else if (this.currentToken == TokenNameAUTOMATIC) {
			match(TokenNameAUTOMATIC, "AUTOMATIC"); //$NON-NLS-1$
			match(TokenNameTAGS, "TAGS"); //$NON-NLS-1$
			return ModuleDefinition.AUTOMATIC_TAGS;
		}
		// With no tagging keyword nothing is consumed and the module keeps the no-default value.
		return ModuleDefinition.NO_GLOBAL_TAGS;
	}

	private boolean parseExtensibilityImplied(ModuleDefinition moduleDefinition) {
		// Nothing is consumed unless EXTENSIBILITY is the current token, and then IMPLIED must
		// follow it.
		if (this.currentToken == TokenNameEXTENSIBILITY) {
			match(TokenNameEXTENSIBILITY, "EXTENSIBILITY"); //$NON-NLS-1$
			match(TokenNameIMPLIED, "IMPLIED"); //$NON-NLS-1$
			return true;
		}
		return false;
	}

	private Exports parseExports() {
		Exports exports = ast.newExports();
		// The span starts at the EXPORTS keyword itself, read before match consumes it.
		exports.sourceStart = getSourceStart();
		match(TokenNameEXPORTS, "EXPORTS"); //$NON-NLS-1$
		// EXPORTS ALL and an empty EXPORTS followed straight by ";" both pass; only ALL sets
		// exportAll, and the empty form leaves the symbol list empty, which the module loop treats
		// as a listing of specific symbols.
		if (this.currentToken == TokenNameALL) {
			match(TokenNameALL, "ALL"); //$NON-NLS-1$
			exports.setExportAll(true);
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// Any of the three name kinds may be exported; parseSymbol consumes the name and a
			// following "{}" if present.
			exports.symbols().add(this.parseSymbol());
			// A comma with no symbol after it is reported, and the loop then tests the same token,
			// so it stops there unless another comma follows.
			while (this.currentToken == TokenNameCOMMA) {
				match(TokenNameCOMMA, ","); //$NON-NLS-1$
				if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
					exports.symbols().add(this.parseSymbol());
				} else {
					this.parseErrorTokensExpected(new String[] { "objectclassreference", //$NON-NLS-1$
							"objectreference", "objectsetreference", "typereference", "valuereference", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							"valuesetreference" }); //$NON-NLS-1$
				}
			}
		}
		// The span ends at the ";" token because its end is read before match consumes it.
		exports.sourceEnd = getSourceEnd();
		match(TokenNameSEMICOLON, ";"); //$NON-NLS-1$
		return exports;
	}

	private Imports parseImports() {
		Imports imports = ast.newImports();
		imports.sourceStart = getSourceStart();
		match(TokenNameIMPORTS, "IMPORTS"); //$NON-NLS-1$
		// Each round reads one symbol list with its FROM clause; the loop stops at the first token
		// that cannot start a symbol, normally the closing ";".
		while (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			imports.symbolsFromModules().add(this.parseSymbolsFromModule());
		}
		imports.sourceEnd = getSourceEnd();
		match(TokenNameSEMICOLON, ";"); //$NON-NLS-1$
		return imports;
	}

	private SymbolsFromModule parseSymbolsFromModule() {
		SymbolsFromModule symbolsFromModule = ast.newSymbolsFromModule();
		symbolsFromModule.sourceStart = getSourceStart();
		// A group that starts straight with FROM has no symbols; the FROM match below still runs.
		if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			symbolsFromModule.symbols().add(this.parseSymbol());
			while (this.currentToken == TokenNameCOMMA) {
				match(TokenNameCOMMA, ","); //$NON-NLS-1$
				if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
					symbolsFromModule.symbols().add(this.parseSymbol());
				} else {
					this.parseErrorTokensExpected(new String[] { "typereference", "valuereference" }); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// FROM is required after the symbols and is consumed even when it is reported as missing.
		match(TokenNameFROM, "FROM"); //$NON-NLS-1$
		if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName) {
			// The group's span ends at the module name token, read before parseName consumes it;
			// any object identifier that follows is not part of the span.
			symbolsFromModule.sourceEnd = getSourceEnd();
			symbolsFromModule.setName(this.parseName());
			// A "{" after the module name is always read as that module's assigned object
			// identifier value, not as the start of another symbol.
			if (this.currentToken == TokenNameLBRACE) {
				symbolsFromModule.setAssignedIdentifier(this.parseObjectIdentifierValue());
			}
		} else {
			this.parseErrorTokenExpected("modulereference");//$NON-NLS-1$
		}
		return symbolsFromModule;
	}

	private Symbol parseSymbol() {
		Symbol symbol = ast.newSymbol();
		symbol.setName(parseName());
		// A parameterized symbol is written as its name followed by an empty "{}"; only the two
		// braces are matched, with nothing allowed between them, and sourceEnd is set only in this
		// case.
		if (this.currentToken == TokenNameLBRACE) {
			symbol.setParameterized(true);
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			symbol.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		}
		return symbol;
	}

	/**
	 * Expects "{" as the current token; the span runs from that brace to the closing "}".
	 */
	private ObjectIdentifierValue parseObjectIdentifierValue() {
		ObjectIdentifierValue assignedIdentifier = ast.newObjectIdentifierValue();
		assignedIdentifier.sourceStart = getSourceStart();
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// Components are read while the token is an identifier or a number; for example "{ a(1) b
		// 2 }" gives three components, the first with both a name and a number.
		while (this.currentToken == TokenIdentifierName || this.currentToken == TokenIntegerLiteral) {
			assignedIdentifier.objIdComponents().add(this.parseObjIdComponent());
		}
		assignedIdentifier.sourceEnd = getSourceEnd();
		// A missing "}" is reported as needing insertion to complete the value; match still runs
		// afterwards and consumes the current token either way.
		if (this.currentToken != TokenNameRBRACE) {
			this.parseErrorInsertToComplete("}", "ObjectIdentifierValue"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return assignedIdentifier;
	}

	/**
	 * Turns a value already read by parseValue into a component: a defined value gives the name
	 * form, optionally followed here by "(number)", and an integer literal gives the number form.
	 */
	private ObjIdComponent parseObjIdComponent(Value value) {
		ObjIdComponent objectIdComponent = ast.newObjIdComponent();
		objectIdComponent.sourceStart = value.sourceStart;
		if (value instanceof DefinedValue) {
			DefinedValue definedValue = (DefinedValue) value;
			// The name is copied into this AST rather than taken from the value node. The number
			// in the IntegerLiteral branch below is copied the same way.
			objectIdComponent.setName((Name) ASTNode.copySubtree(ast, definedValue.getValueName()));
			// The "(" is consumed here, and the number inside is taken by parseIntegerLiteral
			// whatever token it is.
			if (this.currentToken == TokenNameLPAREN) {
				getNextToken();
				objectIdComponent.setNumber(this.parseIntegerLiteral());
				objectIdComponent.sourceEnd = getSourceEnd();
				match(TokenNameRPAREN, ")"); //$NON-NLS-1$
			} else {
				objectIdComponent.sourceEnd = definedValue.sourceEnd;
			}
		} else if (value instanceof IntegerLiteral) {
			IntegerLiteral integerLiteral = (IntegerLiteral) value;
			objectIdComponent.setNumber((IntegerLiteral) ASTNode.copySubtree(ast, integerLiteral));
			objectIdComponent.sourceEnd = integerLiteral.sourceEnd;
		} else {
			// Any other kind of value is reported at its own span, and an empty component is still
			// returned to the caller.
			this.parseErrorTokensExpected(value.sourceStart, value.sourceEnd, new String[] { "identifier", //$NON-NLS-1$
					"number" }); //$NON-NLS-1$
		}
		return objectIdComponent;
	}

	private ObjIdComponent parseObjIdComponent() {
		ObjIdComponent objectIdComponent = ast.newObjIdComponent();
		// Both ends start at the first token; only the name-and-number form later widens sourceEnd
		// to the ")".
		objectIdComponent.sourceStart = getSourceStart();
		objectIdComponent.sourceEnd = getSourceEnd();
		if (this.currentToken == TokenIdentifierName) {
			objectIdComponent.setName(this.parseName());
			// For example "a(3)" gives name a and number 3, while "a" alone gives only the name.
			if (this.currentToken == TokenNameLPAREN) {
				getNextToken();
				// A token other than a number inside the parentheses is reported, and
				// parseIntegerLiteral then takes that token's text as the number anyway.
				if (this.currentToken != TokenIntegerLiteral) {
					this.parseErrorTokenExpected("number");//$NON-NLS-1$
				}
				objectIdComponent.setNumber(this.parseIntegerLiteral());
				objectIdComponent.sourceEnd = getSourceEnd();
				match(TokenNameRPAREN, ")"); //$NON-NLS-1$
			}
		} else if (this.currentToken == TokenIntegerLiteral) {
			// A bare number such as "2" becomes a component with a number and no name.
			objectIdComponent.setNumber(this.parseIntegerLiteral());
		} else {
			this.parseErrorTokensExpected(new String[] { "identifier", "number" }); //$NON-NLS-1$ //$NON-NLS-2$
			// Returns null without consuming; the loops that call this test for an identifier or
			// number first, so they do not reach this branch.
			return null;
		}
		return objectIdComponent;
	}

	private Assignment parseObjectClassOrTypeAssignment() {
		// Called with a word, CLASS or OBJECT as the current token.
		Name name = parseName();
		ParameterList parameterList = null;
		if (currentToken == TokenNameLBRACE) {
			parameterList = parseParameterList();
		}
		// A TokenWordName word next is the class of an object set assignment. After "::=", CLASS starts a
		// class definition and anything else a type.
		if (this.currentToken == TokenWordName) {
			return parseObjectSetAssignment(name, parameterList);
		} else if (this.currentToken == TokenNameCOLON_COLON_EQUAL) {
			// The "::=" is consumed here, so both branches below call methods that start right
			// after it, parseObjectClassAssignment and parseTypeAssignment0.
			this.getNextToken();
			if (this.currentToken == TokenNameCLASS) {
				return parseObjectClassAssignment(name, parameterList);
			} else {
				return parseTypeAssignment0(name, parameterList);
			}
		} else if (isType()) { // a type governs a value set, as after a typereference
			return parseValueSetAssignment(name, parameterList);
		} else {
			// Neither a class word, "::=" nor a type follows the name, so the assignment is
			// reported and null is returned without consuming.
			parseErrorTokensExpected(new String[] { "objectclassreference", "::=" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * Reached only after "::=" has been consumed and with CLASS as the current token.
	 */
	private ObjectClassAssignment parseObjectClassAssignment(Name name, ParameterList parameterList) {
		ObjectClassAssignment objectClassAssignment = ast.newObjectClassAssignment();
		objectClassAssignment.setName(name);
		objectClassAssignment.setParameterList(parameterList);
		objectClassAssignment.setObjectClass(parseObjectClass());
		return objectClassAssignment;
	}

	/**
	 * Starts right after "::=" has been consumed; parseTypeAssignment is the variant that consumes
	 * "::=" first.
	 */
	private TypeAssignment parseTypeAssignment0(Name name, ParameterList parameterList) {
		TypeAssignment typeAssignment = ast.newTypeAssignment();
		typeAssignment.setName(name);
		typeAssignment.setParameterList(parameterList);
		typeAssignment.setType(parseType());
		return typeAssignment;
	}

	/**
	 * Expects "{" as the current token; at least one parameter is always parsed, and further ones
	 * follow commas until "}".
	 */
	private ParameterList parseParameterList() {
		ParameterList parameterList = ast.newParameterList();
		parameterList.sourceStart = getSourceStart();
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		parameterList.parameters().add(this.parseParameter());
		while (this.currentToken == TokenNameCOMMA) {
			getNextToken();
			parameterList.parameters().add(this.parseParameter());
		}
		parameterList.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return parameterList;
	}

	private Parameter parseParameter() {
		Parameter parameter = ast.newParameter();
		// Parameters take the form "Governor : Dummy" or just "Dummy". For TokenWordName or CLASS the ":" is
		// consumed by getNextToken; for TokenReferenceName it is consumed by match after the type is built.
		if (this.currentToken == TokenWordName || this.currentToken == TokenNameCLASS) {
			Name className = parseName();
			if (this.currentToken == TokenNameCOLON) {
				getNextToken();
				Name name = parseName();
				ClassGovernor paramGovernor = parseClassGovernor(className);
				DummyReference dummyReference = parseDummyReference(name);
				parameter.setParamGovernor(paramGovernor);
				parameter.setDummyReference(dummyReference);
			} else {
				// With no ":" after it, the word itself is the dummy reference and no governor is
				// set.
				DummyReference dummyReference = parseDummyReference(className);
				parameter.setDummyReference(dummyReference);
			}
		} else if (this.currentToken == TokenReferenceName) {
			Name typeName = parseName();
			// For a reference name, the governor is built as a defined type, which also reads any
			// actual parameters in braces, before ":" is matched.
			if (this.currentToken == TokenNameCOLON) {
				Type type = parseDefinedType(typeName);
				match(TokenNameCOLON, ":"); //$NON-NLS-1$
				Name name = parseName();
				TypeGovernor paramGovernor = parseTypeGovernor(type);
				DummyReference dummyReference = parseDummyReference(name);
				parameter.setParamGovernor(paramGovernor);
				parameter.setDummyReference(dummyReference);
			} else {
				DummyReference dummyReference = parseDummyReference(typeName);
				parameter.setDummyReference(dummyReference);
			}
		} else if (this.currentToken == TokenIdentifierName) {
			// An identifier is always a bare dummy reference; this branch never reads a ":" after
			// it.
			Name valueName = parseName();
			DummyReference dummyReference = parseDummyReference(valueName);
			parameter.setDummyReference(dummyReference);
		} else {
			// Any other token must begin a built-in type, for example "INTEGER : n", which becomes
			// a type governor for the dummy reference n.
			Type type = parseType();
			match(TokenNameCOLON, ":"); //$NON-NLS-1$
			Name name = parseName();
			TypeGovernor paramGovernor = parseTypeGovernor(type);
			DummyReference dummyReference = parseDummyReference(name);
			parameter.setParamGovernor(paramGovernor);
			parameter.setDummyReference(dummyReference);
		}
		return parameter;
	}

	/**
	 * Wraps a class name already consumed, with any actual parameters in braces that follow it, as
	 * a class governor.
	 */
	private ClassGovernor parseClassGovernor(Name className) {
		DefinedObjectClass definedObjectClass = parseDefinedObjectClass(className);
		ClassGovernor paramGovernor = ast.newClassGovernor();
		paramGovernor.setDefinedObjectClass(definedObjectClass);
		return paramGovernor;
	}

	private TypeGovernor parseTypeGovernor(Type type) {
		TypeGovernor typeGovernor = ast.newTypeGovernor();
		typeGovernor.setType(type);
		return typeGovernor;
	}

	private DummyGovernor parseDummyGovernor(Name name) {
		DummyGovernor dummyGovernor = ast.newDummyGovernor();
		dummyGovernor.setName(name);
		return dummyGovernor;
	}

	private DummyReference parseDummyReference(Name name) {
		DummyReference dummyReference = ast.newDummyReference();
		dummyReference.setName(name);
		return dummyReference;
	}

	private ObjectClass parseObjectClass() {
		// CLASS starts a class definition with braces; a word or reference starts the name of a
		// class defined elsewhere.
		if (this.currentToken == TokenNameCLASS) {
			return parseObjectClassDefn();
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName) {
			// A reference name here must be a module prefix; parseDefinedObjectClass then requires
			// "." and a class word after it.
			return parseDefinedObjectClass();
		} else {
			parseErrorTokensExpected(new String[] { "DefinedObjectClass", "ObjectClassDefn" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	private ObjectClassDefn parseObjectClassDefn() {
		ObjectClassDefn objectClassDefn = ast.newObjectClassDefn();
		// The span starts at CLASS, read before match consumes it.
		objectClassDefn.sourceStart = getSourceStart();
		match(TokenNameCLASS, "CLASS"); //$NON-NLS-1$
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// The full parse reads comma-separated field specs, then "}" and an optional WITH SYNTAX
		// block; only this branch sets sourceEnd, at the "}" token.
		if (!diet) {
			objectClassDefn.fieldSpecs().add(this.parseFieldSpec());
			while (this.currentToken == TokenNameCOMMA) {
				getNextToken();
				objectClassDefn.fieldSpecs().add(this.parseFieldSpec());
			}
			// sourceEnd is taken at the "}" before it is consumed, so a WITH SYNTAX block after it
			// is not part of the span.
			objectClassDefn.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
			if (this.currentToken == TokenNameWITH) {
				objectClassDefn.setWithSyntaxSpec(parseWithSyntaxSpec());
			}
		} else {
			// The "{" is consumed, so counting starts at level 1 and the body is skipped with its
			// nested braces and its "}". A WITH SYNTAX block is skipped likewise.
			matchPair(TokenNameLBRACE, TokenNameRBRACE, 1);
			if (this.currentToken == TokenNameWITH) {
				match(TokenNameWITH, "WITH"); //$NON-NLS-1$
				match(TokenNameSYNTAX, "SYNTAX"); //$NON-NLS-1$
				// In diet mode the syntax block is skipped by bracket counting, so no
				// WithSyntaxSpec node is attached.
				matchPair(TokenNameLBRACE, TokenNameRBRACE);
			}
		}
		return objectClassDefn;
	}

	private FieldSpec parseFieldSpec() {
		// The case of the name after "&" picks the family: isReference leads to type, value set
		// and object set fields, and isIdentifier to value and object fields.
		PrimitiveFieldName fieldName = parsePrimitiveFieldName();
		if (fieldName.isReference()) {
			return parseTypeOrSetFieldSpec(fieldName);
		} else if (fieldName.isIdentifier()) {
			return parseValueOrObjectFieldSpec(fieldName);
		} else {
			parseErrorTokensExpected("FieldName");//$NON-NLS-1$
			return null;
		}
	}

	private FieldSpec parseTypeOrSetFieldSpec(PrimitiveFieldName fieldName) {
		// "&" after the field name starts a variable type value set field, for example "&Values
		// &Type", where the second name points at a type field.
		if (this.currentToken == TokenNameAMPERSAND) {
			return parseVariableTypeValueSetFieldSpec(fieldName);
		} else if (this.currentToken == TokenNameOPTIONAL || this.currentToken == TokenNameDEFAULT || this.currentToken == TokenNameCOMMA || this.currentToken == TokenNameRBRACE) {
			// A type field has nothing after its name, so the next token is OPTIONAL, DEFAULT, a
			// comma or the closing "}".
			return parseTypeFieldSpec(fieldName);
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// With classPrefered true a bare word becomes a defined object class, giving an object
			// set field; a reference that resolves to a type gives a fixed type value set field.
			ASTNode reference = parseReferencedElement(true);
			if (reference instanceof DefinedObjectClass) {
				DefinedObjectClass definedObjectClass = (DefinedObjectClass) reference;
				return parseObjectSetFieldSpec(fieldName, definedObjectClass);
			} else if (reference instanceof Type) {
				Type type = (Type) reference;
				return parseFixedTypeValueSetFieldSpec(fieldName, type);
			} else {
				this.parseErrorTokensExpected(new String[] { "objectclass", "type" });//$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
		} else {
			// Any other token must begin a built-in type, for example "&Set INTEGER".
			Type type = parseType();
			return parseFixedTypeValueSetFieldSpec(fieldName, type);
		}
	}

	private VariableTypeValueSetFieldSpec parseVariableTypeValueSetFieldSpec(PrimitiveFieldName fieldName) {
		VariableTypeValueSetFieldSpec variableTypeValueSetFieldSpec = ast.newVariableTypeValueSetFieldSpec();
		variableTypeValueSetFieldSpec.setName(fieldName);
		variableTypeValueSetFieldSpec.setTypeFieldName(parseFieldName());
		if (this.currentToken == TokenNameOPTIONAL) {
			variableTypeValueSetFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			variableTypeValueSetFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			// The default value set is a braced set read in value mode, so its elements are values
			// rather than objects.
			variableTypeValueSetFieldSpec.setDefaultValueSet(parseValueSet(false));
		}
		return variableTypeValueSetFieldSpec;
	}

	/**
	 * Reads "&a.&b.&c" as three primitive names; each "." is consumed before the next "&" is
	 * matched.
	 */
	private FieldName parseFieldName() {
		FieldName fieldName = ast.newFieldName();
		fieldName.primitiveFieldNames().add(this.parsePrimitiveFieldName());
		while (this.currentToken == TokenNameDOT) {
			getNextToken();
			fieldName.primitiveFieldNames().add(this.parsePrimitiveFieldName());
		}
		return fieldName;
	}

	private PrimitiveFieldName parsePrimitiveFieldName() {
		PrimitiveFieldName primitiveFieldName = ast.newPrimitiveFieldName();
		primitiveFieldName.sourceStart = getSourceStart();
		// The "&" is required; its start becomes the node's start, and the name must be a
		// reference or identifier token.
		match(TokenNameAMPERSAND, "&"); //$NON-NLS-1$
		if (this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			primitiveFieldName.sourceEnd = getSourceEnd();
			// The identifier text is read by the scanner starting at the "&" position, not from
			// the name token alone.
			String identifier = this.scanner.getTokenStringFrom(primitiveFieldName.sourceStart);
			primitiveFieldName.setIdentifier(identifier);

		} else {
			// A bad name returns null without consuming the token after the "&".
			this.parseErrorTokenExpected("fieldreference");//$NON-NLS-1$
			return null;
		}
		// The name token is consumed only on the successful path.
		getNextToken();
		return primitiveFieldName;
	}

	private TypeFieldSpec parseTypeFieldSpec(PrimitiveFieldName fieldName) {
		TypeFieldSpec typeFieldSpec = ast.newTypeFieldSpec();
		typeFieldSpec.setName(fieldName);
		// OPTIONAL and DEFAULT exclude each other; only OPTIONAL sets sourceEnd here, and DEFAULT
		// is followed by a type.
		if (this.currentToken == TokenNameOPTIONAL) {
			typeFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			typeFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			typeFieldSpec.setDefaultType(this.parseType());
		}
		return typeFieldSpec;
	}

	private ObjectSetFieldSpec parseObjectSetFieldSpec(PrimitiveFieldName fieldName, DefinedObjectClass objectClass) {
		ObjectSetFieldSpec objectSetFieldSpec = ast.newObjectSetFieldSpec();
		objectSetFieldSpec.setName(fieldName);
		objectSetFieldSpec.setObjectClass(objectClass);
		if (this.currentToken == TokenNameOPTIONAL) {
			objectSetFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			objectSetFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			// An object set default is read with object true, so braced elements are taken as
			// objects rather than values.
			objectSetFieldSpec.setDefaultObjectSet(this.parseValueSet(true));
		}
		return objectSetFieldSpec;
	}

	private FixedTypeValueSetFieldSpec parseFixedTypeValueSetFieldSpec(PrimitiveFieldName fieldName, Type type) {
		FixedTypeValueSetFieldSpec fixedTypeValueSetFieldSpec = ast.newFixedTypeValueSetFieldSpec();
		fixedTypeValueSetFieldSpec.setName(fieldName);
		// A constraint in parentheses directly after the type wraps it in a ConstrainedType before
		// OPTIONAL or DEFAULT is checked.
		if (this.currentToken == TokenNameLPAREN) {
			type = this.parseConstrainedType(type);
		}
		fixedTypeValueSetFieldSpec.setType(type);
		if (this.currentToken == TokenNameOPTIONAL) {
			fixedTypeValueSetFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			fixedTypeValueSetFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			// The default of a fixed type value set field is a braced value set read in value
			// mode.
			fixedTypeValueSetFieldSpec.setDefaultValueSet(this.parseValueSet(false));
		}
		return fixedTypeValueSetFieldSpec;
	}

	/**
	 * The three overloads differ in who consumed "{": this one consumes it, the int form starts
	 * after it, and the firstValue form also receives an element the caller already parsed.
	 */
	private ValueSet parseValueSet(boolean object) {
		int sourceStart = getSourceStart();
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		return this.parseValueSet(sourceStart, object);
	}

	/**
	 * Expects "{" already consumed; reads element set specs and requires the closing "}", whose
	 * end becomes sourceEnd.
	 */
	private ValueSet parseValueSet(int sourceStart, boolean object) {
		ValueSet valueSet = ast.newValueSet();
		valueSet.sourceStart = sourceStart;
		valueSet.setElementSetSpecs(this.parseElementSetSpecs(object));
		valueSet.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return valueSet;
	}

	private ValueSet parseValueSet(int sourceStart, Value firstValue, boolean object) {
		ValueSet valueSet = ast.newValueSet();
		valueSet.sourceStart = sourceStart;
		valueSet.setElementSetSpecs(this.parseElementSetSpecs(firstValue, object));
		valueSet.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return valueSet;
	}

	/**
	 * Accepts a root, a root followed by ", ...", a lone "...", and a root with an additional part
	 * after "..."; for example "{ 1..5, ..., 7 }" sets the root, marks the set extensible and sets
	 * 7 as the additional spec.
	 */
	private ElementSetSpecs parseElementSetSpecs(boolean object) {
		ElementSetSpecs elementSetSpecs = ast.newElementSetSpecs();
		elementSetSpecs.sourceStart = getSourceStart();
		if (this.currentToken != TokenNameELLIPSIS) {
			elementSetSpecs.setRootElementSetSpec(this.parseElementSetSpec(object));
			// A comma after the root is consumed even when no "..." follows, so "{ a, }" leaves
			// "}" for the caller with no extension.
			if (this.currentToken == TokenNameCOMMA) {
				getNextToken();
			}
		}
		if (this.currentToken == TokenNameELLIPSIS) {
			// sourceEnd is set only when "..." is present, at the "..." token; a set without it
			// keeps only sourceStart here.
			elementSetSpecs.sourceEnd = getSourceEnd();
			getNextToken();
			elementSetSpecs.setExtensible(true);
			if (this.currentToken == TokenNameCOMMA) {
				getNextToken();
				elementSetSpecs.setAdditionalElementSetSpec(this.parseElementSetSpec(object));
			}
		}
		return elementSetSpecs;
	}

	/**
	 * Works like the other overload except that the root's first element is the value the caller
	 * already parsed; the additional part after "..." is parsed from scratch.
	 */
	private ElementSetSpecs parseElementSetSpecs(Value firstValue, boolean object) {
		ElementSetSpecs elementSetSpecs = ast.newElementSetSpecs();
		elementSetSpecs.sourceStart = getSourceStart();
		if (this.currentToken != TokenNameELLIPSIS) {
			elementSetSpecs.setRootElementSetSpec(this.parseElementSetSpec(firstValue, object));
			if (this.currentToken == TokenNameCOMMA) {
				getNextToken();
			}
		}
		if (this.currentToken == TokenNameELLIPSIS) {
			elementSetSpecs.sourceEnd = getSourceEnd();
			getNextToken();
			elementSetSpecs.setExtensible(true);
			if (this.currentToken == TokenNameCOMMA) {
				getNextToken();
				elementSetSpecs.setAdditionalElementSetSpec(this.parseElementSetSpec(object));
			}
		}
		return elementSetSpecs;
	}

	private ElementSetSpec parseElementSetSpec(boolean object) {
		// A set starting with ALL is read as ALL EXCEPT; anything else is one or more unions.
		if (this.currentToken == TokenNameALL) {
			return parseAllExclusions(object);
		} else {
			return parseUnions(object);
		}
	}

	private ElementSetSpec parseElementSetSpec(Value firstValue, boolean object) {
		if (this.currentToken == TokenNameALL) {
			return parseAllExclusions(object);
		} else {
			return parseUnions(firstValue, object);
		}
	}

	/**
	 * ALL must be followed by EXCEPT and one element; ALL alone reports EXCEPT as missing and
	 * consumes the next token in its place.
	 */
	private AllExclusions parseAllExclusions(boolean object) {
		AllExclusions allExclusions = ast.newAllExclusions();
		allExclusions.sourceStart = getSourceStart();
		match(TokenNameALL, "ALL"); //$NON-NLS-1$
		match(TokenNameEXCEPT, "EXCEPT"); //$NON-NLS-1$
		allExclusions.setExclusions(this.parseElements(object));
		return allExclusions;
	}

	private Unions parseUnions(boolean object) {
		Unions unions = ast.newUnions();
		unions.intersectionses().add(this.parseIntersections(object));
		// "|" and UNION both separate intersections, and the spelling used is recorded in marks,
		// one entry per separator; for example "a | b UNION c" gives three intersections and marks
		// "|" then "UNION".
		while (this.currentToken == TokenNameOR || this.currentToken == TokenNameUNION) {
			if (this.currentToken == TokenNameOR) {
				unions.marks.add("|");
			} else {
				unions.marks.add("UNION");
			}
			getNextToken();
			unions.intersectionses().add(this.parseIntersections(object));
		}
		return unions;
	}

	/**
	 * Only the first intersection receives the value read by the caller; later ones are parsed
	 * from scratch.
	 */
	private Unions parseUnions(Value firstValue, boolean object) {
		Unions unions = ast.newUnions();
		unions.intersectionses().add(this.parseIntersections(firstValue, object));
		while (this.currentToken == TokenNameOR || this.currentToken == TokenNameUNION) {
			if (this.currentToken == TokenNameOR) {
				unions.marks.add("|");
			} else {
				unions.marks.add("UNION");
			}
			getNextToken();
			unions.intersectionses().add(this.parseIntersections(object));
		}
		return unions;
	}

	private Intersections parseIntersections(boolean object) {
		Intersections intersections = ast.newIntersections();
		intersections.intersectionElementses().add(this.parseIntersectionElements(object));
		// "^" and INTERSECTION separate intersection elements, with one marks entry per separator,
		// so "a ^ b" gives two elements and one mark "^".
		while (this.currentToken == TokenNameAND || this.currentToken == TokenNameINTERSECTION) {
			if (this.currentToken == TokenNameAND) {
				intersections.marks.add("^");
			} else {
				intersections.marks.add("INTERSECTION");
			}
			getNextToken();
			intersections.intersectionElementses().add(this.parseIntersectionElements(object));
		}
		return intersections;
	}

	private Intersections parseIntersections(Value firstValue, boolean object) {
		Intersections intersections = ast.newIntersections();
		intersections.intersectionElementses().add(this.parseIntersectionElements(firstValue, object));
		while (this.currentToken == TokenNameAND || this.currentToken == TokenNameINTERSECTION) {
			if (this.currentToken == TokenNameAND) {
				intersections.marks.add("^");
			} else {
				intersections.marks.add("INTERSECTION");
			}
			getNextToken();
			intersections.intersectionElementses().add(this.parseIntersectionElements(object));
		}
		return intersections;
	}

	private IntersectionElements parseIntersectionElements(boolean object) {
		IntersectionElements intersectionElements = ast.newIntersectionElements();
		intersectionElements.setElements(this.parseElements(object));
		// EXCEPT binds to one element, so "A EXCEPT B ^ C" is A except B, intersected with C.
		if (this.currentToken == TokenNameEXCEPT) {
			match(TokenNameEXCEPT, "EXCEPT"); //$NON-NLS-1$
			intersectionElements.setExclusions(this.parseElements(object));
		}
		return intersectionElements;
	}

	/**
	 * The pre-parsed value can only be extended to a range here; an EXCEPT part after it is parsed
	 * from scratch.
	 */
	private IntersectionElements parseIntersectionElements(Value firstValue, boolean object) {
		IntersectionElements intersectionElements = ast.newIntersectionElements();
		intersectionElements.setElements(this.parseElements(firstValue));
		if (this.currentToken == TokenNameEXCEPT) {
			match(TokenNameEXCEPT, "EXCEPT"); //$NON-NLS-1$
			intersectionElements.setExclusions(this.parseElements(object));
		}
		return intersectionElements;
	}

	private Elements parseElements(boolean object) {
		// A "(" opens a nested element set spec in parentheses; anything else is a subtype
		// element.
		if (this.currentToken == TokenNameLPAREN) {
			return parseParenthesizedElements(object);
		} else {
			return parseSubtypeElements(object);
		}
	}

	private Elements parseElements(Value firstValue) {
		// The pre-parsed value can only become a range or stand alone as a single value.
		return parseSubtypeElements(firstValue);
	}

	private Elements parseSubtypeElements(boolean object) {
		// The keywords FROM, SIZE, PATTERN and WITH pick permitted alphabet, size, pattern and
		// inner type constraints before any reference or value is tried.
		if (this.currentToken == TokenNameFROM) {
			return this.parsePermittedAlphabet();
		} else if (this.currentToken == TokenNameSIZE) {
			return this.parseSizeConstraint();
		} else if (this.currentToken == TokenNamePATTERN) {
			return this.parsePatternConstraint();
		} else if (this.currentToken == TokenNameWITH) {
			return this.parseInnerTypeConstraint();
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// Names are resolved with classPrefered false, so an undotted word becomes a
			// referenced type; only results that are Elements are kept, and a null left by a
			// reported error is passed through.
			ASTNode reference = parseReferencedElement(false);
			if (reference == null || reference instanceof Elements) {
				return (Elements) reference;
			} else {
				this.parseErrorTokenExpected(reference.sourceStart, reference.sourceEnd, "Elements"); //$NON-NLS-1$
				return null;
			}
		} else if (this.isType()) {
			// A reference name never reaches this test, because the branch above takes it, so here
			// isType matches only type keywords and "[".
			return this.parseType();
		} else {
			// A value may open a range: "5<..10" gives an excluding lower end and "5..10" an
			// inclusive one; the "<" is consumed here and parseValueRange consumes the "..".
			Value value = this.parseValue(object);
			if (this.currentToken == TokenNameLESS) {
				this.getNextToken();
				return parseValueRange(value, true);
			} else if (this.currentToken == TokenNameDOT_DOT) {
				return parseValueRange(value, false);
			} else {
				return value;
			}
		}
	}

	private Elements parseSubtypeElements(Value value) {
		if (this.currentToken == TokenNameLESS) {
			this.getNextToken();
			return parseValueRange(value, true);
		} else if (this.currentToken == TokenNameDOT_DOT) {
			return parseValueRange(value, false);
		} else {
			return value;
		}
	}

	private ParenthesizedElementSetSpec parseParenthesizedElements(boolean object) {
		ParenthesizedElementSetSpec parenthesizedElements = ast.newParenthesizedElements();
		// The span runs from the "(" to the ")", both read before they are consumed.
		parenthesizedElements.sourceStart = getSourceStart();
		match(TokenNameLPAREN, "("); //$NON-NLS-1$
		parenthesizedElements.setElementSetSpec(this.parseElementSetSpec(object));
		parenthesizedElements.sourceEnd = getSourceEnd();
		match(TokenNameRPAREN, ")"); //$NON-NLS-1$
		return parenthesizedElements;
	}

	private Elements parsePermittedAlphabet() {
		PermittedAlphabet permittedAlphabet = ast.newPermittedAlphabet();
		permittedAlphabet.sourceStart = getSourceStart();
		// FROM is followed by a constraint in parentheses, for example FROM ("A".."Z").
		match(TokenNameFROM, "FROM");
		permittedAlphabet.setConstraint(parseConstraint());
		return permittedAlphabet;
	}

	private SizeConstraint parseSizeConstraint() {
		SizeConstraint sizeConstraint = ast.newSizeConstraint();
		sizeConstraint.sourceStart = getSourceStart();
		// SIZE is followed by a constraint in parentheses, for example SIZE (1..8).
		match(TokenNameSIZE, "SIZE");
		sizeConstraint.setConstraint(parseConstraint());
		return sizeConstraint;
	}

	private PatternConstraint parsePatternConstraint() {
		PatternConstraint patternConstraint = ast.newPatternConstraint();
		patternConstraint.sourceStart = getSourceStart();
		match(TokenNamePATTERN, "PATTERN");
		// The pattern is kept as the raw string token text; a token that is not a character string
		// is reported but its text is still stored.
		String token = this.getCurrentTokenString();
		patternConstraint.sourceEnd = getSourceEnd();
		match(TokenCharacterStringLiteral, "character string"); //$NON-NLS-1$
		patternConstraint.setPattern(token);
		return patternConstraint;
	}

	private InnerTypeConstraints parseInnerTypeConstraint() {
		int sourceStart = getSourceStart();
		match(TokenNameWITH, "WITH"); //$NON-NLS-1$
		// TokenNameCOMPONENT starts a single inner constraint and TokenNameCOMPONENTS starts a list of
		// component constraints.
		if (this.currentToken == TokenNameCOMPONENT) {
			this.getNextToken();
			return parseSingleTypeConstraint(sourceStart);
		} else if (this.currentToken == TokenNameCOMPONENTS) {
			this.getNextToken();
			return parseMultipleTypeConstraints(sourceStart);
		} else {
			parseErrorTokensExpected(new String[] { "COMPONENT", "COMPONENTS" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * WITH COMPONENT is followed directly by a constraint in parentheses on the element type; the
	 * span starts at WITH.
	 */
	private InnerTypeConstraints parseSingleTypeConstraint(int sourceStart) {
		SingleTypeConstraint singleTypeConstraint = ast.newSingleTypeConstraint();
		singleTypeConstraint.sourceStart = sourceStart;
		singleTypeConstraint.setConstraint(parseConstraint());
		return singleTypeConstraint;
	}

	private InnerTypeConstraints parseMultipleTypeConstraints(int sourceStart) {
		MultipleTypeConstraints multipleTypeConstraints = ast.newMultipleTypeConstraints();
		multipleTypeConstraints.sourceStart = sourceStart;
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// A leading "..." and comma mark a partial specification, for example "WITH COMPONENTS {
		// ..., a PRESENT }"; the list still holds at least one component constraint.
		if (this.currentToken == TokenNameELLIPSIS) {
			multipleTypeConstraints.setPartialSpecification(true);
			this.getNextToken();
			// The comma after "..." is required and is consumed even when it is reported as
			// missing.
			match(TokenNameCOMMA, ","); //$NON-NLS-1$
		}
		multipleTypeConstraints.componentConstraints().add(this.parseComponentConstraint());
		while (this.currentToken == TokenNameCOMMA) {
			getNextToken();
			multipleTypeConstraints.componentConstraints().add(this.parseComponentConstraint());
		}
		multipleTypeConstraints.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return multipleTypeConstraints;
	}

	private ComponentConstraint parseComponentConstraint() {
		ComponentConstraint componentConstraint = ast.newComponentConstraint();
		// A component constraint is a name, an optional value constraint in parentheses and at
		// most one of PRESENT, ABSENT or OPTIONAL, for example "a (1..3) PRESENT".
		componentConstraint.setName(parseName());
		if (this.currentToken == TokenNameLPAREN) {
			componentConstraint.setValueConstraint(parseConstraint());
		}
		if (this.currentToken == TokenNamePRESENT) {
			componentConstraint.setPresenceConstraint(PresenceConstraint.PRESENT);
			getNextToken();
		} else if (this.currentToken == TokenNameABSENT) {
			componentConstraint.setPresenceConstraint(PresenceConstraint.ABSENT);
			getNextToken();
		} else if (this.currentToken == TokenNameOPTIONAL) {
			componentConstraint.setPresenceConstraint(PresenceConstraint.OPTIONAL);
			getNextToken();
		}
		return componentConstraint;
	}

	/**
	 * Called with ".." as the current token: the caller has consumed any "<" before it and passes
	 * excluding true. A "<" after ".." marks the upper end as excluding, so "1<..<10" gives both
	 * ends excluding.
	 */
	private ValueRange parseValueRange(Value value, boolean excluding) {
		ValueRange valueRange = ast.newValueRange();

		LowerEndPoint lowerEndPoint = ast.newLowerEndPoint();
		lowerEndPoint.setLowerEndValue(value);
		lowerEndPoint.setExcludingPoint(excluding);
		valueRange.setLowerEndPoint(lowerEndPoint);

		match(TokenNameDOT_DOT, "..");

		UpperEndPoint upperEndPoint = ast.newUpperEndPoint();
		if (this.currentToken == TokenNameLESS) {
			upperEndPoint.setExcludingPoint(true);
			match(TokenNameLESS, "<");
		}
		// The upper end is read in value mode, so MAX, a number or a defined value are all
		// accepted here.
		upperEndPoint.setUpperEndValue(parseValue(false));
		valueRange.setUpperEndPoint(upperEndPoint);
		return valueRange;
	}

	private ASTNode parseReferencedElement(Name classOrTypeOrModuleName, boolean classPrefered) {
		// Continues after a name the caller already consumed; with no "." after it the name
		// becomes a defined class or a referenced type, as classPrefered decides.
		if (this.currentToken == TokenNameDOT) {
			this.getNextToken();
			// For "module.Word", a further "." and field name give a class field type, otherwise a
			// class or type as classPrefered decides.
			if (this.currentToken == TokenWordName) {
				Name classOrTypeName = this.parseName();
				if (this.currentToken == TokenNameDOT) {
					this.getNextToken();
					FieldName fieldName = parseFieldName();
					return parseClassFieldType(classOrTypeOrModuleName, classOrTypeName, fieldName);
				} else {
					return classPrefered ? parseDefinedObjectClass(classOrTypeOrModuleName, classOrTypeName) : parseReferencedType(classOrTypeOrModuleName, classOrTypeName);
				}
			} else if (this.currentToken == TokenReferenceName) {
				Name typeName = this.parseName();
				return parseReferencedType(classOrTypeOrModuleName, typeName);
			} else if (this.currentToken == TokenIdentifierName) {
				// For "module.identifier", a further "." and field name give an object field type,
				// otherwise a defined value with any actual parameters.
				Name valueName = this.parseName();
				if (this.currentToken == TokenNameDOT) {
					this.getNextToken();
					FieldName fieldName = parseFieldName();
					return parseObjectFieldType(classOrTypeOrModuleName, valueName, fieldName);
				} else {
					return parseDefinedValue(classOrTypeOrModuleName, valueName, true);
				}
			} else if (this.currentToken == TokenNameAMPERSAND) {
				// "Name.&field" treats the name as a class, giving a class field type.
				FieldName fieldName = parseFieldName();
				return parseClassFieldType(classOrTypeOrModuleName, fieldName);
			} else {
				parseErrorTokensExpected(new String[] { "objectclassreference", "objectreference", "valuereference", "typereference", "objectsetreference", "valuesetreference", "&" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				return null;
			}
		} else {
			return classPrefered ? parseDefinedObjectClass(classOrTypeOrModuleName) : parseReferencedType(classOrTypeOrModuleName);
		}
	}

	/**
	 * The main reader of names. The kind of the first name token and what follows the dots decide
	 * whether the result is a class, type, value, value range, choice value, selection type or
	 * field reference. classPrefered only decides how a plain word, or "module.Word", is read;
	 * callers check the result's class afterwards.
	 */
	private ASTNode parseReferencedElement(boolean classPrefered) {
		// CLASS is accepted as a first name here alongside words.
		if (this.currentToken == TokenWordName || this.currentToken == TokenNameCLASS) {
			Name classOrTypeOrModuleName = this.parseName();
			if (this.currentToken == TokenNameDOT) {
				this.getNextToken();
				if (this.currentToken == TokenWordName) {
					Name classOrTypeName = this.parseName();
					if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						return parseClassFieldType(classOrTypeOrModuleName, classOrTypeName, fieldName);
					} else {
						return classPrefered ? parseDefinedObjectClass(classOrTypeOrModuleName, classOrTypeName) : parseReferencedType(classOrTypeOrModuleName, classOrTypeName);
					}
				} else if (this.currentToken == TokenReferenceName) {
					Name typeName = this.parseName();
					return parseReferencedType(classOrTypeOrModuleName, typeName);
				} else if (this.currentToken == TokenIdentifierName) {
					Name valueName = this.parseName();
					if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						return parseObjectFieldType(classOrTypeOrModuleName, valueName, fieldName);
					} else {
						// After "Word.identifier" only a further "." and field name are accepted;
						// anything else is reported and null is returned.
						parseErrorTokensExpected("."); //$NON-NLS-1$
						return null;
					}
				} else if (this.currentToken == TokenNameAMPERSAND) {
					FieldName fieldName = parseFieldName();
					return parseClassFieldType(classOrTypeOrModuleName, fieldName);
				} else {
					parseErrorTokensExpected(new String[] { "objectclassreference", "objectreference", "valuereference", "typereference", "objectsetreference", "valuesetreference", "&" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					return null;
				}
			} else {
				return classPrefered ? parseDefinedObjectClass(classOrTypeOrModuleName) : parseReferencedType(classOrTypeOrModuleName);
			}
		} else if (this.currentToken == TokenReferenceName) {
			// A reference name may be a module name or a type name; what follows the "." decides.
			Name moduleOrTypeName = this.parseName();
			if (this.currentToken == TokenNameDOT) {
				this.getNextToken();
				if (this.currentToken == TokenWordName) {
					Name typeOrClassName = this.parseName();
					if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						return parseClassFieldType(moduleOrTypeName, typeOrClassName, fieldName);
					} else {
						return classPrefered ? parseDefinedObjectClass(moduleOrTypeName, typeOrClassName) : parseReferencedType(moduleOrTypeName, typeOrClassName);
					}
				} else if (this.currentToken == TokenReferenceName) {
					Name typeName = this.parseName();
					// "Module.Type.&field" gives an object set field type, with the object set
					// held as a defined type.
					if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						return parseObjectSetFieldType(moduleOrTypeName, typeName, fieldName);
					} else {
						return parseReferencedType(moduleOrTypeName, typeName);
					}
				} else if (this.currentToken == TokenIdentifierName) {
					Name valueName = this.parseName();
					// "Module.value<" starts an excluding range; the "<" is consumed first, as
					// parseValueRange expects ".." next.
					if (this.currentToken == TokenNameLESS) {
						this.getNextToken();
						DefinedValue definedValue = parseDefinedValue(moduleOrTypeName, valueName, true);
						return parseValueRange(definedValue, true);
					} else if (this.currentToken == TokenNameDOT_DOT) {
						DefinedValue definedValue = parseDefinedValue(moduleOrTypeName, valueName, true);
						return parseValueRange(definedValue, false);
					} else if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						// isValueSet on the field name chooses an object field type over an object
						// field value.
						if (fieldName.isValueSet()) {
							return parseObjectFieldType(moduleOrTypeName, valueName, fieldName);
						} else {
							return parseObjectFieldValue(moduleOrTypeName, valueName, fieldName);
						}
					} else {
						return parseDefinedValue(moduleOrTypeName, valueName, true);
					}
				} else if (this.currentToken == TokenNameAMPERSAND) {
					FieldName fieldName = parseFieldName();
					return parseObjectSetFieldType(moduleOrTypeName, fieldName);
				} else {
					parseErrorTokensExpected(new String[] { "objectclassreference", "objectreference", "valuereference", "typereference", "objectsetreference", "valuesetreference", "&" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					return null;
				}
			} else {
				// An undotted reference name is always a referenced type, whatever classPrefered
				// says.
				return parseReferencedType(moduleOrTypeName);
			}
		} else if (this.currentToken == TokenIdentifierName) {
			Name valueName = this.parseName();
			// An identifier followed by ":" is a choice value, for example "alt : 5".
			if (this.currentToken == TokenNameCOLON) {
				return parseChoiceValue(valueName);
			} else if (this.currentToken == TokenNameLESS) {
				// The "<" is consumed first; with ".." after it the identifier is an excluding
				// lower end, and otherwise "id < Type" is a selection type.
				this.getNextToken();
				if (this.currentToken == TokenNameDOT_DOT) {
					DefinedValue definedValue = parseDefinedValue(valueName, true);
					return parseValueRange(definedValue, true);
				} else {
					return parseSelectionType(valueName);
				}
			} else if (this.currentToken == TokenNameDOT_DOT) {
				DefinedValue definedValue = parseDefinedValue(valueName, true);
				return parseValueRange(definedValue, false);
			} else if (this.currentToken == TokenNameDOT) {
				this.getNextToken();
				FieldName fieldName = parseFieldName();
				if (fieldName.isValueSet()) {
					return parseObjectFieldType(valueName, fieldName);
				} else {
					return parseObjectFieldValue(valueName, fieldName);
				}
			} else {
				// A bare identifier is a defined value, with any actual parameters in braces that
				// follow.
				return parseDefinedValue(valueName, true);
			}
		} else {
			parseErrorTokensExpected(new String[] { "objectreference", "valuereference", "modulereference", "typereference", "objectsetreference", "valuesetreference" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			return null;
		}
	}

	/**
	 * These builders wrap names already consumed into nodes; any actual parameter list in braces
	 * is read by the defined class, type or value call they make.
	 */
	private ClassFieldType parseClassFieldType(Name moduleName, Name className, FieldName fieldName) {
		ClassFieldType classFieldType = ast.newClassFieldType();
		DefinedObjectClass definedObjectClass = parseDefinedObjectClass(moduleName, className);
		classFieldType.setDefinedObjectClass(definedObjectClass);
		classFieldType.setFieldName(fieldName);
		return classFieldType;
	}

	private ClassFieldType parseClassFieldType(Name className, FieldName fieldName) {
		ClassFieldType classFieldType = ast.newClassFieldType();
		DefinedObjectClass definedObjectClass = parseDefinedObjectClass(className);
		classFieldType.setDefinedObjectClass(definedObjectClass);
		classFieldType.setFieldName(fieldName);
		return classFieldType;
	}

	private ObjectSetFieldType parseObjectSetFieldType(Name moduleName, Name objectSetName, FieldName fieldName) {
		ObjectSetFieldType objectSetFieldType = ast.newObjectSetFieldType();
		// The object set named before the field is held as a DefinedType node.
		DefinedType definedObjectSet = parseDefinedType(moduleName, objectSetName);
		objectSetFieldType.setDefinedObjectSet(definedObjectSet);
		objectSetFieldType.setFieldName(fieldName);
		return objectSetFieldType;
	}

	private ObjectFieldType parseObjectFieldType(Name moduleName, Name objectName, FieldName fieldName) {
		ObjectFieldType objectFieldType = ast.newObjectFieldType();
		DefinedValue definedObject = parseDefinedValue(moduleName, objectName, true);
		objectFieldType.setDefinedObject(definedObject);
		objectFieldType.setFieldName(fieldName);
		return objectFieldType;
	}

	private ObjectSetFieldType parseObjectSetFieldType(Name objectSetName, FieldName fieldName) {
		ObjectSetFieldType objectSetFieldType = ast.newObjectSetFieldType();
		DefinedType definedObjectSet = parseDefinedType(objectSetName);
		objectSetFieldType.setDefinedObjectSet(definedObjectSet);
		objectSetFieldType.setFieldName(fieldName);
		return objectSetFieldType;
	}

	private ObjectFieldType parseObjectFieldType(Name objectName, FieldName fieldName) {
		ObjectFieldType objectFieldType = ast.newObjectFieldType();
		DefinedValue definedObject = parseDefinedValue(objectName, true);
		objectFieldType.setDefinedObject(definedObject);
		objectFieldType.setFieldName(fieldName);
		return objectFieldType;
	}

	private ObjectFieldValue parseObjectFieldValue(Name moduleName, Name objectName, FieldName fieldName) {
		ObjectFieldValue objectFieldValue = ast.newObjectFieldValue();
		DefinedValue definedObject = parseDefinedValue(moduleName, objectName, true);
		objectFieldValue.setDefinedObject(definedObject);
		objectFieldValue.setFieldName(fieldName);
		return objectFieldValue;
	}

	private ObjectFieldValue parseObjectFieldValue(Name objectName, FieldName fieldName) {
		ObjectFieldValue objectFieldValue = ast.newObjectFieldValue();
		DefinedValue definedObject = parseDefinedValue(objectName, true);
		objectFieldValue.setDefinedObject(definedObject);
		objectFieldValue.setFieldName(fieldName);
		return objectFieldValue;
	}

	/**
	 * A constraint in parentheses after the defined type wraps it in a ConstrainedType, repeated
	 * for each further "(".
	 */
	private Type parseReferencedType(Name moduleName, Name typeName) {
		DefinedType definedType = parseDefinedType(moduleName, typeName);
		if (this.currentToken == TokenNameLPAREN) {
			return parseConstrainedType(definedType);
		} else {
			return definedType;
		}
	}

	private DefinedType parseDefinedType(Name moduleName, Name typeName) {
		DefinedType definedType = ast.newDefinedType();
		definedType.setModuleName(moduleName);
		definedType.setTypeName(typeName);
		if (this.currentToken == TokenNameLBRACE) {
			definedType.setActualParameterList(this.parseActualParameterList());
		}
		return definedType;
	}

	private Type parseReferencedType() {
		DefinedType definedType = parseDefinedType();
		if (this.currentToken == TokenNameLPAREN) {
			return parseConstrainedType(definedType);
		} else {
			return definedType;
		}
	}

	private DefinedType parseDefinedType() {
		DefinedType definedType = ast.newDefinedType();
		// Consumes the current token as the type name, whatever kind of token it is;
		// parseTableConstraint relies on this for the object set name.
		definedType.setTypeName(this.parseName());
		if (this.currentToken == TokenNameLBRACE) {
			definedType.setActualParameterList(this.parseActualParameterList());
		}
		return definedType;
	}

	private Type parseReferencedType(Name typeName) {
		DefinedType definedType = parseDefinedType(typeName);
		if (this.currentToken == TokenNameLPAREN) {
			return parseConstrainedType(definedType);
		} else {
			return definedType;
		}
	}

	private DefinedType parseDefinedType(Name typeName) {
		DefinedType definedType = ast.newDefinedType();
		definedType.setTypeName(typeName);
		if (this.currentToken == TokenNameLBRACE) {
			definedType.setActualParameterList(this.parseActualParameterList());
		}
		return definedType;
	}

	private DefinedValue parseDefinedValue(Name moduleName, Name valueName, boolean parseParameters) {
		DefinedValue definedValue = ast.newDefinedValue();
		definedValue.setModuleName(moduleName);
		definedValue.setValueName(valueName);
		// Actual parameters in braces are read only when parseParameters is true;
		// parseReferencedValue passes its object flag here, so in value mode a "{" after a name is
		// left for the caller.
		if (this.currentToken == TokenNameLBRACE && parseParameters) {
			definedValue.setActualParameterList(this.parseActualParameterList());
		}
		return definedValue;
	}

	private DefinedValue parseDefinedValue(Name valueName, boolean parseParameters) {
		DefinedValue definedValue = ast.newDefinedValue();
		definedValue.setValueName(valueName);
		if (this.currentToken == TokenNameLBRACE && parseParameters) {
			definedValue.setActualParameterList(this.parseActualParameterList());
		}
		return definedValue;
	}

	/**
	 * The "<" was consumed by the caller; the type after it is parsed here, so "a < Alt" selects
	 * alternative a of Alt.
	 */
	private Type parseSelectionType(Name name) {
		SelectionType selectionType = ast.newSelectionType();
		selectionType.setIdentifier(name);
		selectionType.setType(parseType());
		return selectionType;
	}

	private FieldSpec parseValueOrObjectFieldSpec(PrimitiveFieldName fieldName) {
		// "&" after the field name starts a variable type value field, for example "&value &Type".
		if (this.currentToken == TokenNameAMPERSAND) {
			return parseVariableTypeValueFieldSpec(fieldName);
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenNameCLASS || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// A word or reference resolved with classPrefered true gives an object field when it
			// is a defined class, and a fixed type value field when it is a type.
			ASTNode reference = parseReferencedElement(true);
			if (reference instanceof DefinedObjectClass) {
				DefinedObjectClass definedObjectClass = (DefinedObjectClass) reference;
				return parseObjectFieldSpec(fieldName, definedObjectClass);
			} else if (reference instanceof Type) {
				Type type = (Type) reference;
				return parseFixedTypeValueFieldSpec(fieldName, type);
			} else {
				this.parseErrorTokensExpected(new String[] { "objectclass", "type" });//$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
		} else {
			// Any other token must begin a built-in type, for example "&id INTEGER".
			Type type = this.parseType();
			return parseFixedTypeValueFieldSpec(fieldName, type);
		}
	}

	private VariableTypeValueFieldSpec parseVariableTypeValueFieldSpec(PrimitiveFieldName fieldName) {
		VariableTypeValueFieldSpec variableTypeValueFieldSpec = ast.newVariableTypeValueFieldSpec();
		variableTypeValueFieldSpec.setName(fieldName);
		variableTypeValueFieldSpec.setTypeFieldName(this.parseFieldName());
		if (this.currentToken == TokenNameOPTIONAL) {
			variableTypeValueFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			variableTypeValueFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			// The default of a variable type value field is a single value read in value mode.
			variableTypeValueFieldSpec.setDefaultValue(this.parseValue(false));
		}
		return variableTypeValueFieldSpec;
	}

	private ObjectFieldSpec parseObjectFieldSpec(PrimitiveFieldName fieldName, DefinedObjectClass objectClass) {
		ObjectFieldSpec objectFieldSpec = ast.newObjectFieldSpec();
		objectFieldSpec.setName(fieldName);
		objectFieldSpec.setObjectClass(objectClass);
		if (this.currentToken == TokenNameOPTIONAL) {
			objectFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			objectFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			// The default object is read with parseValue in value mode.
			objectFieldSpec.setDefaultObject(this.parseValue(false));
		}
		return objectFieldSpec;
	}

	private FixedTypeValueFieldSpec parseFixedTypeValueFieldSpec(PrimitiveFieldName fieldName, Type type) {
		FixedTypeValueFieldSpec fixedTypeValueFieldSpec = ast.newFixedTypeValueFieldSpec();
		fixedTypeValueFieldSpec.setName(fieldName);
		if (this.currentToken == TokenNameLPAREN) {
			type = this.parseConstrainedType(type);
		}
		fixedTypeValueFieldSpec.setType(type);
		// UNIQUE may come before OPTIONAL or DEFAULT, for example "&id INTEGER UNIQUE OPTIONAL";
		// sourceEnd moves to the last of UNIQUE and OPTIONAL that was read.
		if (this.currentToken == TokenNameUNIQUE) {
			fixedTypeValueFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameUNIQUE, "UNIQUE"); //$NON-NLS-1$
			fixedTypeValueFieldSpec.setUnique(true);
		}
		if (this.currentToken == TokenNameOPTIONAL) {
			fixedTypeValueFieldSpec.sourceEnd = getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			fixedTypeValueFieldSpec.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			fixedTypeValueFieldSpec.setDefaultValue(this.parseValue(false));
		}
		return fixedTypeValueFieldSpec;
	}

	private WithSyntaxSpec parseWithSyntaxSpec() {
		WithSyntaxSpec withSyntaxSpec = ast.newWithSyntaxSpec();
		withSyntaxSpec.sourceStart = getSourceStart();
		match(TokenNameWITH, "WITH"); //$NON-NLS-1$
		match(TokenNameSYNTAX, "SYNTAX"); //$NON-NLS-1$
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// Syntax items are read until "}" or the end of input.
		while (this.currentToken != TokenNameRBRACE && this.currentToken != TokenNameEOF) {
			withSyntaxSpec.syntaxList().add(this.parseTokenOrGroupSpec());
		}
		withSyntaxSpec.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return withSyntaxSpec;
	}

	private TokenOrGroupSpec parseTokenOrGroupSpec() {
		// A syntax item is a literal word, an "&field" or an optional group in brackets.
		if (this.isLiteralToken()) {
			return this.parseLiteralToken();
		} else if (this.currentToken == TokenNameAMPERSAND) {
			return this.parsePrimitiveFieldName();
		} else if (this.currentToken == TokenNameLBRACKET) {
			return this.parseOptionalGroup();
		} else {
			parseErrorTokensExpected(new String[] { "Literal", "PrimitiveFieldName", "OptionalGroup" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	/**
	 * A literal is a comma or a word of upper case letters, digits and
	 * hyphens, except the reserved words listed here.
	 */
	private boolean isLiteralToken() {
		// Reserved-word tokens and the end of input are rejected first, even where their text
		// would pass the letter check below.
		if (this.currentToken == TokenNameEOF || this.currentToken == TokenNameBIT || this.currentToken == TokenNameBOOLEAN || this.currentToken == TokenNameCHARACTER || this.currentToken == TokenNameCHOICE || this.currentToken == TokenNameEND || this.currentToken == TokenNameENUMERATED || this.currentToken == TokenNameFALSE || this.currentToken == TokenNameINTEGER || this.currentToken == TokenNameINTERSECTION || this.currentToken == TokenNameMINUS_INFINITY
				|| this.currentToken == TokenNameNULL || this.currentToken == TokenNameOBJECT || this.currentToken == TokenNameOCTET || this.currentToken == TokenNamePLUS_INFINITY || this.currentToken == TokenNameREAL || this.currentToken == TokenNameRELATIVE_OID || this.currentToken == TokenNameSEQUENCE || this.currentToken == TokenNameSET || this.currentToken == TokenNameTRUE || this.currentToken == TokenNameUNION) {
			return false;
		}
		if (this.currentToken == TokenNameCOMMA) {
			return true;
		}
		String token = getCurrentTokenString();
		// The first character must be an upper case letter and every character an upper case
		// letter, digit or hyphen, so "ID-2" passes while "Id" fails at its second letter.
		if (token.length() > 0) {
			char c = token.charAt(0);
			if (!(c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		for (int i = 0; i < token.length(); i++) {
			char c = token.charAt(i);
			if (!(c >= 'A' && c <= 'Z') && !(c >= '0' && c <= '9') && c != '-') {
				return false;
			}
		}
		return true;
	}

	private LiteralToken parseLiteralToken() {
		LiteralToken literalToken = ast.newLiteralToken();
		// The node spans the current token, whose text is stored as written and then consumed; a
		// comma literal is stored as ",".
		literalToken.sourceStart = getSourceStart();
		literalToken.sourceEnd = getSourceEnd();
		String token = this.getCurrentTokenString();
		literalToken.setToken(token);
		this.getNextToken();
		return literalToken;
	}

	private OptionalGroup parseOptionalGroup() {
		OptionalGroup optionalGroup = ast.newOptionalGroup();
		optionalGroup.sourceStart = getSourceStart();
		match(TokenNameLBRACKET, "["); //$NON-NLS-1$
		// Groups nest, so a "[" inside a group starts another optional group, for example "[ID &id
		// [NAME &name]]".
		while (this.currentToken == TokenNameAMPERSAND || this.currentToken == TokenNameLBRACKET || this.isLiteralToken()) {
			optionalGroup.optionalSyntaxList().add(this.parseTokenOrGroupSpec());
		}
		optionalGroup.sourceEnd = getSourceEnd();
		match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
		return optionalGroup;
	}

	private DefinedObjectClass parseDefinedObjectClass() {
		DefinedObjectClass definedObjectClass = ast.newDefinedObjectClass();
		// A leading TokenReferenceName word must be a module name, followed by "." and a class name.
		if (this.currentToken == TokenReferenceName) {
			definedObjectClass.setModuleName(this.parseName());
			match(TokenNameDOT, "."); //$NON-NLS-1$
			// expecting reports a token that is not a word but does not consume it; parseName then
			// consumes it as the class name.
			expecting(TokenWordName, "objectclassreference"); //$NON-NLS-1$
			definedObjectClass.setClassName(this.parseName());
			if (this.currentToken == TokenNameLBRACE) {
				definedObjectClass.setActualParameterList(this.parseActualParameterList());
			}
		} else if (this.currentToken == TokenWordName || this.currentToken == TokenNameCLASS) {
			definedObjectClass.setClassName(this.parseName());
			if (this.currentToken == TokenNameLBRACE) {
				definedObjectClass.setActualParameterList(this.parseActualParameterList());
			}
		} else {
			this.parseErrorTokensExpected(new String[] { "modulereference", "objectclassreference" }); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return definedObjectClass;
	}

	/**
	 * Expects "{" as the current token; at least one actual parameter is parsed, with further ones
	 * after commas.
	 */
	private ActualParameterList parseActualParameterList() {
		ActualParameterList actualParameterList = ast.newActualParameterList();
		actualParameterList.sourceStart = getSourceStart();
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		actualParameterList.actualParameters().add(this.parseActualParameter());
		while (this.currentToken == TokenNameCOMMA) {
			getNextToken();
			actualParameterList.actualParameters().add(this.parseActualParameter());
		}
		actualParameterList.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return actualParameterList;
	}

	private ActualParameter parseActualParameter() {
		if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// Names are resolved with classPrefered true; a defined class, a type or a value picks
			// the parameter kind, and anything else, including a null left by a reported error,
			// gives null.
			ASTNode reference = parseReferencedElement(true);
			if (reference instanceof DefinedObjectClass) {
				return parseClassParameter((DefinedObjectClass) reference);
			} else if (reference instanceof Type) {
				return parseTypeParameter((Type) reference);
			} else if (reference instanceof Value) {
				return parseValueParameter((Value) reference);
			} else {
				return null;
			}
		} else if (this.isType()) {
			return parseTypeParameter(parseType());
		} else if (this.currentToken == TokenNameLBRACE) {
			// A braced argument is read by its first token after "{": "&" means an object in
			// default syntax, a word means an object in variable syntax, and anything else a value
			// set read in object mode.
			int sourceStart = getSourceStart();
			getNextToken();
			if (this.currentToken == TokenNameAMPERSAND) {
				DefaultSyntax defaultSyntax = parseDefaultSyntax();
				defaultSyntax.sourceStart = sourceStart;
				defaultSyntax.sourceEnd = getSourceEnd();
				match(TokenNameRBRACE, "}");
				return parseValueParameter(defaultSyntax);
			} else if (this.currentToken == TokenWordName) {
				VariableSyntax variableSyntax = parseVariableSyntax();
				variableSyntax.sourceStart = sourceStart;
				variableSyntax.sourceEnd = getSourceEnd();
				match(TokenNameRBRACE, "}");
				return parseValueParameter(variableSyntax);
			} else {
				ValueSet valueSet = ast.newValueSet();
				valueSet.sourceStart = sourceStart;
				valueSet.setElementSetSpecs(this.parseElementSetSpecs(true));
				valueSet.sourceEnd = getSourceEnd();
				match(TokenNameRBRACE, "}"); //$NON-NLS-1$
				return parseValueSetParameter(valueSet);
			}
		} else {
			// Any other token is read as a single value, and parseValue reports tokens that cannot
			// start one.
			Value value = this.parseValue(false);
			return parseValueParameter(value);
		}
	}

	private DefinedObjectClass parseDefinedObjectClass(Name moduleName, Name className) {
		DefinedObjectClass definedObjectClass = ast.newDefinedObjectClass();
		definedObjectClass.setModuleName(moduleName);
		definedObjectClass.setClassName(className);
		if (this.currentToken == TokenNameLBRACE) {
			definedObjectClass.setActualParameterList(this.parseActualParameterList());
		}
		return definedObjectClass;
	}

	private DefinedObjectClass parseDefinedObjectClass(Name className) {
		DefinedObjectClass definedObjectClass = ast.newDefinedObjectClass();
		definedObjectClass.setClassName(className);
		if (this.currentToken == TokenNameLBRACE) {
			definedObjectClass.setActualParameterList(this.parseActualParameterList());
		}
		return definedObjectClass;
	}

	private ClassParameter parseClassParameter(DefinedObjectClass definedObjectClass) {
		ClassParameter classParameter = ast.newClassParameter();
		classParameter.setDefinedObjectClass(definedObjectClass);
		return classParameter;
	}

	private TypeParameter parseTypeParameter(Type type) {
		TypeParameter typeParameter = ast.newTypeParameter();
		typeParameter.setType(type);
		return typeParameter;
	}

	private ValueSetParameter parseValueSetParameter(ValueSet valueSet) {
		ValueSetParameter valueSetParameter = ast.newValueSetParameter();
		valueSetParameter.setValueSet(valueSet);
		return valueSetParameter;
	}

	private ValueParameter parseValueParameter(Value value) {
		ValueParameter valueParameter = ast.newValueParameter();
		valueParameter.setValue(value);
		return valueParameter;
	}

	private TypeAssignment parseTypeAssignment(Name name, ParameterList parameterList) {
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		return this.parseTypeAssignment0(name, parameterList);
	}

	private Type parseType() {
		// "[" makes a tagged type, which parses its own inner type and any constraint on it, so
		// this returns early.
		if (this.currentToken == TokenNameLBRACKET) {
			return this.parseTaggedType();
		} else if (this.currentToken == TokenNameEXPLICIT || this.currentToken == TokenNameIMPLICIT) {
			// a tagging mode without a tag is reported and skipped
			this.parseErrorDeleteToken();
			this.getNextToken();
		}
		Type type = null;
		switch (this.currentToken) {
		case TokenNameBIT: {
			type = this.parseBitStringType();
			break;
		}
		case TokenNameBOOLEAN: {
			type = this.parseBooleanType();
			break;
		}
		case TokenNameBMPString: {
			// Each character string type passes a kind number and its display text to the factory;
			// T61String and TeletexString pass the same kind 20, as do ISO646String and
			// VisibleString with 26.
			type = this.parseCharacterStringType(30, "BMPString");
			break;
		}
		case TokenNameCLASS:
		case TokenReferenceName:
		case TokenIdentifierName:
		case TokenWordName: {
			// Names are resolved with classPrefered false; a result that is not a type is reported
			// at its own span and again at the current token, and type stays null.
			ASTNode reference = this.parseReferencedElement(false);
			// A null reference has been reported already and leaves no type.
			if (reference == null || reference instanceof Type) {
				type = (Type) reference;
				break;
			}
			this.parseErrorTokenExpected(reference.sourceStart, reference.sourceEnd, "type"); //$NON-NLS-1$
			this.parseErrorTokenExpected("type"); //$NON-NLS-1$
			break;
		}
		case TokenNameCHARACTER: {
			// CHARACTER STRING is built here from its two keywords, spanning from CHARACTER to
			// STRING.
			type = ast.newCharacterStringType(29, "CHARACTER STRING");
			type.sourceStart = getSourceStart();
			match(TokenNameCHARACTER, "CHARACTER"); //$NON-NLS-1$
			type.sourceEnd = getSourceEnd();
			match(TokenNameSTRING, "STRING"); //$NON-NLS-1$
			break;
		}
		case TokenNameCHOICE: {
			type = this.parseChoiceType();
			break;
		}
		case TokenNameDATE: {
			type = this.parseDateType();
			break;
		}
		case TokenNameDATE_TIME: {
			type = this.parseDateTimeType();
			break;
		}
		case TokenNameDURATION: {
			type = this.parseDurationType();
			break;
		}
		case TokenNameENUMERATED: {
			type = this.parseEnumeratedType();
			break;
		}
		case TokenNameGeneralString: {
			type = this.parseCharacterStringType(27, "GeneralString");
			break;
		}
		case TokenNameGraphicString: {
			type = this.parseCharacterStringType(25, "GraphicString");
			break;
		}
		case TokenNameGeneralizedTime: {
			type = this.parseGeneralizedTimeType();
			break;
		}
		case TokenNameINTEGER: {
			type = this.parseIntegerType();
			break;
		}
		case TokenNameIA5String: {
			type = this.parseCharacterStringType(22, "IA5String");
			break;
		}
		case TokenNameISO646String: {
			type = this.parseCharacterStringType(26, "ISO646String");
			break;
		}
		case TokenNameNULL: {
			type = this.parseNullType();
			break;
		}
		case TokenNameNumericString: {
			type = this.parseCharacterStringType(18, "NumericString");
			break;
		}
		case TokenNameOCTET: {
			type = this.parseOctetStringType();
			break;
		}
		case TokenNameOBJECT: {
			// OBJECT is first taken as a name; OBJECT IDENTIFIER then gives the built-in type, and
			// anything else continues as a reference starting with the name OBJECT.
			int sourceStart = getSourceStart();
			Name name = this.parseName();
			if (this.currentToken == TokenNameIDENTIFIER) {
				type = parseObjectIdentifierType(sourceStart);
			} else {
				type = (Type) parseReferencedElement(name, false);
			}
			break;
		}
		case TokenNameObjectDescriptor: {
			type = this.parseObjectDescriptorType();
			break;
		}
		case TokenNamePrintableString: {
			type = this.parseCharacterStringType(19, "PrintableString");
			break;
		}
		case TokenNameREAL: {
			type = this.parseRealType();
			break;
		}
		case TokenNameRELATIVE_OID: {
			type = this.parseRelativeOIDType();
			break;
		}
		case TokenNameSET: {
			// SET and SEQUENCE are consumed first; "{" then selects the structured type and OF,
			// "(" or SIZE the collection type, for example "SEQUENCE SIZE (1..4) OF INTEGER".
			int sourceStart = getSourceStart();
			getNextToken();
			if (this.currentToken == TokenNameLBRACE) {
				type = this.parseSetType(sourceStart);
			} else if (this.currentToken == TokenNameOF || this.currentToken == TokenNameLPAREN || this.currentToken == TokenNameSIZE) {
				type = this.parseSetOfType(sourceStart);
			} else {
				this.parseErrorTokensExpected(new String[] { "{", "OF", "(", "SIZE" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			break;
		}
		case TokenNameSEQUENCE: {
			int sourceStart = getSourceStart();
			getNextToken();
			if (this.currentToken == TokenNameLBRACE) {
				type = this.parseSequenceType(sourceStart);
			} else if (this.currentToken == TokenNameOF || this.currentToken == TokenNameLPAREN || this.currentToken == TokenNameSIZE) {
				type = this.parseSequenceOfType(sourceStart);
			} else {
				this.parseErrorTokensExpected(new String[] { "{", "OF", "(", "SIZE" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
			break;
		}
		case TokenNameTIME: {
			type = this.parseTimeType();
			break;
		}
		case TokenNameTIME_OF_DAY: {
			type = this.parseTimeOfDayType();
			break;
		}
		case TokenNameTYPE: {
			type = this.parseTypeOfClass();
			break;
		}
		case TokenNameT61String: {
			type = this.parseCharacterStringType(20, "T61String");
			break;
		}
		case TokenNameTeletexString: {
			type = this.parseCharacterStringType(20, "TeletexString");
			break;
		}
		case TokenNameUTCTime: {
			type = this.parseUTCTimeType();
			break;
		}
		case TokenNameUTF8String: {
			type = this.parseCharacterStringType(12, "UTF8String");
			break;
		}
		case TokenNameUniversalString: {
			type = this.parseCharacterStringType(28, "UniversalString");
			break;
		}
		case TokenNameVisibleString: {
			type = this.parseCharacterStringType(26, "VisibleString");
			break;
		}
		case TokenNameVideotexString: {
			type = this.parseCharacterStringType(21, "VideotexString");
			break;
		}
		default: {
			this.parseErrorTokenExpected("type"); //$NON-NLS-1$
		}
		}
		// Any built-in or referenced type may be followed by constraints in parentheses; a null
		// type returns null without looking for one.
		if (type != null) {
			if (this.currentToken == TokenNameLPAREN) {
				return this.parseConstrainedType(type);
			} else {
				return type;
			}
		} else {
			return null;
		}
	}

	private Type parseTaggedType() {
		TaggedType taggedType = ast.newTaggedType();
		taggedType.sourceStart = getSourceStart();
		match(TokenNameLBRACKET, "["); //$NON-NLS-1$
		// The tag class is stored as a number: UNIVERSAL gives 0, APPLICATION 64, PRIVATE 192 and
		// a bare number 128; for example "[APPLICATION 3]" gives class 64 and tag number 3.
		if (this.currentToken == TokenNameUNIVERSAL) {
			taggedType.setTagClass(0);
			getNextToken();
			expecting(TokenIntegerLiteral, "tagnumber"); //$NON-NLS-1$
			taggedType.setTagNumber(this.parseIntegerLiteral());
		} else if (this.currentToken == TokenNameAPPLICATION) {
			taggedType.setTagClass(64);
			getNextToken();
			expecting(TokenIntegerLiteral, "tagnumber"); //$NON-NLS-1$
			taggedType.setTagNumber(this.parseIntegerLiteral());
		} else if (this.currentToken == TokenNamePRIVATE) {
			taggedType.setTagClass(192);
			getNextToken();
			expecting(TokenIntegerLiteral, "tagnumber"); //$NON-NLS-1$
			taggedType.setTagNumber(this.parseIntegerLiteral());
		} else if (this.currentToken == TokenIntegerLiteral) {
			taggedType.setTagClass(128);
			taggedType.setTagNumber(this.parseIntegerLiteral());
		} else {
			parseErrorTokensExpected(new String[] { "tagclass", "tagnumber" }); //$NON-NLS-1$ //$NON-NLS-2$
		}
		match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
		// The tagging mode is 0 for EXPLICIT, 1 for IMPLICIT and -1 when neither keyword follows
		// the "]".
		if (this.currentToken == TokenNameEXPLICIT) {
			taggedType.setTaggingMode(0);
			getNextToken();
		} else if (this.currentToken == TokenNameIMPLICIT) {
			taggedType.setTaggingMode(1);
			getNextToken();
		} else {
			taggedType.setTaggingMode(-1);
		}
		// The inner type is parsed recursively, so "[1] [2] INTEGER" nests two tagged types.
		taggedType.setType(this.parseType());
		return taggedType;
	}

	private BitStringType parseBitStringType() {
		BitStringType bitStringType = ast.newBitStringType();
		bitStringType.sourceStart = getSourceStart();
		match(TokenNameBIT, "BIT"); //$NON-NLS-1$
		bitStringType.sourceEnd = getSourceEnd();
		match(TokenNameSTRING, "STRING"); //$NON-NLS-1$
		// Named bits in braces are parsed in full, or skipped to the "}" in diet mode; only the
		// full parse moves sourceEnd, from STRING to the closing "}".
		if (this.currentToken == TokenNameLBRACE) {
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			if (!diet) {
				bitStringType.namedBits().add(this.parseNamedNumber());
				while (this.currentToken == TokenNameCOMMA) {
					match(TokenNameCOMMA, ","); //$NON-NLS-1$
					bitStringType.namedBits().add(this.parseNamedNumber());
				}
				bitStringType.sourceEnd = getSourceEnd();
			} else {
				getNextTokenUntil(TokenNameRBRACE);
			}
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		}
		return bitStringType;
	}

	private NamedNumber parseNamedNumber() {
		NamedNumber namedNumber = ast.newNamedBit();
		namedNumber.sourceStart = getSourceStart();
		namedNumber.sourceEnd = getSourceEnd();
		expecting(TokenIdentifierName, "identifier"); //$NON-NLS-1$
		namedNumber.setName(this.parseName());
		// Used for named bits, named numbers and enumeration items: an identifier with an optional
		// "(number)"; for example "red(0)" sets both, "red" only the name.
		if (this.currentToken == TokenNameLPAREN) {
			getNextToken();
			// A token other than a number inside the parentheses is reported, and
			// parseIntegerLiteral still takes its text as the number.
			expecting(TokenIntegerLiteral, "number"); //$NON-NLS-1$
			namedNumber.setNumber(this.parseIntegerLiteral());
			namedNumber.sourceEnd = getSourceEnd();
			match(TokenNameRPAREN, ")"); //$NON-NLS-1$
		}
		return namedNumber;
	}

	private Type parseBooleanType() {
		BooleanType type = ast.newBooleanType();
		type.sourceStart = this.getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameBOOLEAN, "BOOLEAN"); //$NON-NLS-1$
		return type;
	}

	private Type parseCharacterStringType(int kind, String source) {
		Type type = ast.newCharacterStringType(kind, source);
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		// match is given the current token itself, so it never reports here and only consumes the
		// keyword.
		match(currentToken, source);
		return type;
	}

	private ChoiceType parseChoiceType() {
		ChoiceType choiceType = ast.newChoiceType();
		choiceType.sourceStart = getSourceStart();
		match(TokenNameCHOICE, "CHOICE"); //$NON-NLS-1$
		if (!diet) {
			boolean go = true;
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			// Root alternatives are read while an identifier starts one; go turns false when an
			// alternative is not followed by a comma, which means the list ended and no extension
			// marker is looked for.
			while (this.currentToken == TokenIdentifierName) {
				choiceType.rootAlternativeTypeList().add(this.parseNamedType());
				if (this.currentToken == TokenNameCOMMA) {
					getNextToken();
				} else {
					go = false;
					break;
				}
			}
			if (go) {
				// After "..." comes an optional exception spec, then a comma opens the extension
				// additions; each addition is a single named type or a "[[ ... ]]" group of them.
				if (this.currentToken == TokenNameELLIPSIS) {
					choiceType.setExtensionMarker1(true);
					getNextToken();
					if (this.currentToken == TokenNameEXCLAMATION) {
						choiceType.setExceptionSpec(this.parseExceptionSpec());
					}
					if (this.currentToken == TokenNameCOMMA) {
						getNextToken(); // consume comma
						while (this.currentToken == TokenNameLBRACKET || this.currentToken == TokenIdentifierName) {
							ExtensionAdditionAlternative extensionAddition = ast.newExtensionAdditionAlternative();
							if (this.currentToken == TokenNameLBRACKET) {
								// The two "[" of a version bracket are matched as two separate
								// tokens, and the same holds for the closing "]]".
								match(TokenNameLBRACKET, "["); //$NON-NLS-1$
								match(TokenNameLBRACKET, "["); //$NON-NLS-1$
								extensionAddition.setGroup(true);
								while (this.currentToken == TokenIdentifierName) {
									extensionAddition.alternativeTypeList().add(this.parseNamedType());
									if (this.currentToken == TokenNameCOMMA) {
										getNextToken();
									} else {
										break;
									}
								}
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
							} else {
								extensionAddition.alternativeTypeList().add(this.parseNamedType());
							}
							choiceType.extensionsAlternatives().add(extensionAddition);
							if (this.currentToken == TokenNameCOMMA) {
								getNextToken();
							} else {
								go = false;
								break;
							}
						}
						// A second "..." is looked for only when the last addition was followed by
						// a comma.
						if (go && this.currentToken == TokenNameELLIPSIS) {
							choiceType.setExtensionMarker2(true);
							getNextToken();
						}
					}
				}
			}
			choiceType.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		} else {
			// Diet mode matches "{" and skips to its closing "}", counting nested braces, so no
			// alternatives are attached.
			matchPair(TokenNameLBRACE, TokenNameRBRACE);
		}
		return choiceType;
	}

	private NamedType parseNamedType() {
		NamedType namedType = ast.newNamedType();
		namedType.sourceStart = getSourceStart();
		// expecting reports but does not consume, so a token that is not an identifier is still
		// taken as the name.
		expecting(TokenIdentifierName, "identifier"); //$NON-NLS-1$
		namedType.setName(this.parseName());
		namedType.setType(this.parseType());
		return namedType;
	}

	private ExceptionSpec parseExceptionSpec() {
		int sourceStart = getSourceStart();
		match(TokenNameEXCLAMATION, "!"); //$NON-NLS-1$
		// After "!", a number or an identifier gives a number exception spec, for example "!10";
		// anything else is read as "Type : value", for example "!INTEGER : 5".
		if (this.currentToken == TokenIntegerLiteral || this.currentToken == TokenIdentifierName) {
			NumberExceptionSpec exceptionSpec = ast.newNumberExceptionSpec();
			exceptionSpec.sourceStart = sourceStart;
			exceptionSpec.setExceptionIdentification(this.parseValue(false));
			return exceptionSpec;
		} else {
			TypeValueExceptionSpec exceptionSpec = ast.newTypeValueExceptionSpec();
			exceptionSpec.sourceStart = sourceStart;
			exceptionSpec.setType(this.parseType());
			match(TokenNameCOLON, ":"); //$NON-NLS-1$
			exceptionSpec.setValue(this.parseValue(false));
			return exceptionSpec;
		}
	}

	private EnumeratedType parseEnumeratedType() {
		EnumeratedType enumeratedType = ast.newEnumeratedType();
		enumeratedType.sourceStart = getSourceStart();
		match(TokenNameENUMERATED, "ENUMERATED"); //$NON-NLS-1$
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// For example "{ a, b(5), ..., c }" gives the root items a and b, extensible true and the
		// additional item c.
		if (!diet) {
			enumeratedType.rootEnumeration().add(this.parseNamedNumber());
			while (this.currentToken == TokenNameCOMMA) {
				getNextToken();
				if (this.currentToken == TokenIdentifierName) {
					enumeratedType.rootEnumeration().add(this.parseNamedNumber());
				} else if (this.currentToken == TokenNameELLIPSIS) {
					enumeratedType.setExtensible(true);
					getNextToken();
					if (this.currentToken == TokenNameEXCLAMATION) {
						enumeratedType.setExceptionSpec(this.parseExceptionSpec());
					}
					break;
				} else {
					// A comma followed by neither an identifier nor "..." is reported, and the
					// loop then tests the same token for another comma.
					this.parseErrorTokensExpected(new String[] { "identifier", "..." }); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// Additional items are read only after "..."; without it, the root loop has already
			// consumed every comma.
			if (enumeratedType.isExtensible()) {
				while (this.currentToken == TokenNameCOMMA) {
					getNextToken();
					enumeratedType.additionalEnumeration().add(parseNamedNumber());
				}
			}
			enumeratedType.sourceEnd = getSourceEnd();
		} else {
			// Diet mode skips to the "}" without counting nesting, since enumeration items hold no
			// braces.
			getNextTokenUntil(TokenNameRBRACE);
		}
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return enumeratedType;
	}

	/**
	 * Each keyword type spans its single keyword token; BIT STRING, OCTET STRING and CHARACTER
	 * STRING span their two keywords.
	 */
	private DateType parseDateType() {
		DateType type = ast.newDateType();
		type.sourceStart = this.getSourceStart();
		type.sourceEnd = this.getSourceEnd();
		match(TokenNameDATE, "DATE"); //$NON-NLS-1$
		return type;
	}

	private DateTimeType parseDateTimeType() {
		DateTimeType type = ast.newDateTimeType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameDATE_TIME, "DATE-TIME"); //$NON-NLS-1$
		return type;
	}

	private DurationType parseDurationType() {
		DurationType type = ast.newDurationType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameDURATION, "DURATION"); //$NON-NLS-1$
		return type;
	}

	private TimeType parseTimeType() {
		TimeType type = ast.newTimeType();
		type.sourceStart = this.getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameTIME, "TIME"); //$NON-NLS-1$
		return type;
	}

	private TimeOfDayType parseTimeOfDayType() {
		TimeOfDayType type = ast.newTimeOfDayType();
		type.sourceStart = this.getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameTIME_OF_DAY, "TIME-OF_DAY"); //$NON-NLS-1$
		return type;
	}

	private GeneralizedTimeType parseGeneralizedTimeType() {
		GeneralizedTimeType type = ast.newGeneralizedTimeType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameGeneralizedTime, "GeneralizedTime"); //$NON-NLS-1$
		return type;
	}

	private IntegerType parseIntegerType() {
		IntegerType integerType = ast.newIntegerType();
		integerType.sourceStart = getSourceStart();
		integerType.sourceEnd = getSourceEnd();
		match(TokenNameINTEGER, "INTEGER"); //$NON-NLS-1$
		if (this.currentToken == TokenNameLBRACE) {
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			if (!diet) {
				integerType.namedNumbers().add(this.parseNamedNumber());
				while (this.currentToken == TokenNameCOMMA) {
					match(TokenNameCOMMA, ","); //$NON-NLS-1$
					integerType.namedNumbers().add(this.parseNamedNumber());
				}
				integerType.sourceEnd = getSourceEnd();
			} else {
				getNextTokenUntil(TokenNameRBRACE);
			}
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		}
		return integerType;
	}

	private NullType parseNullType() {
		NullType type = ast.newNullType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameNULL, "NULL"); //$NON-NLS-1$
		return type;
	}

	/**
	 * sourceStart comes from the OBJECT token that parseType consumed earlier, so the span covers
	 * both OBJECT and IDENTIFIER.
	 */
	private ObjectIdentifierType parseObjectIdentifierType(int sourceStart) {
		ObjectIdentifierType type = ast.newObjectIdentifierType();
		type.sourceStart = sourceStart;
		type.sourceEnd = getSourceEnd();
		match(TokenNameIDENTIFIER, "IDENTIFIER"); //$NON-NLS-1$
		return type;
	}

	private ObjectDescriptorType parseObjectDescriptorType() {
		ObjectDescriptorType type = ast.newObjectDescriptorType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameObjectDescriptor, "ObjectDescriptor"); //$NON-NLS-1$
		return type;
	}

	private OctetStringType parseOctetStringType() {
		OctetStringType type = ast.newOctetStringType();
		type.sourceStart = getSourceStart();
		match(TokenNameOCTET, "OCTET"); //$NON-NLS-1$
		type.sourceEnd = getSourceEnd();
		match(TokenNameSTRING, "STRING"); //$NON-NLS-1$
		return type;
	}

	private RealType parseRealType() {
		RealType type = ast.newRealType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameREAL, "REAL"); //$NON-NLS-1$
		return type;
	}

	private RelativeOIDType parseRelativeOIDType() {
		RelativeOIDType type = ast.newRelativeOIDType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameRELATIVE_OID, "RELATIVE-OID"); //$NON-NLS-1$
		return type;
	}

	private UTCTimeType parseUTCTimeType() {
		UTCTimeType type = ast.newUTCTimeType();
		type.sourceStart = getSourceStart();
		type.sourceEnd = getSourceEnd();
		match(TokenNameUTCTime, "UTCTime"); //$NON-NLS-1$
		return type;
	}

	/**
	 * Reads TYPE, OF and a defined class reference after them.
	 */
	private TypeOfClass parseTypeOfClass() {
		TypeOfClass type = ast.newTypeOfClass();
		type.sourceStart = getSourceStart();
		match(TokenNameTYPE, "TYPE"); //$NON-NLS-1$
		match(TokenNameOF, "OF"); //$NON-NLS-1$
		type.setDefinedObjectClass(this.parseDefinedObjectClass());
		return type;
	}

	/**
	 * Used from variable syntax, where TYPE was already consumed as a literal token; the span
	 * starts at that token.
	 */
	private TypeOfClass parseTypeOfClass(LiteralToken typeToken) {
		TypeOfClass type = ast.newTypeOfClass();
		type.sourceStart = typeToken.sourceStart;
		match(TokenNameOF, "OF"); //$NON-NLS-1$
		type.setDefinedObjectClass(this.parseDefinedObjectClass());
		return type;
	}

	private SequenceType parseSequenceType(int sourceStart) {
		SequenceType sequenceType = ast.newSequenceType();
		sequenceType.sourceStart = sourceStart;
		if (!diet) {
			boolean go = true;
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			// For example "{ a INTEGER, ..., b BOOLEAN, ..., c NULL }" puts a in the first root
			// list, b in one extension addition and c in the second root list.
			while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
				sequenceType.rootComponentTypeList1().add(this.parseComponentType());
				if (this.currentToken == TokenNameCOMMA) {
					getNextToken();
				} else {
					go = false;
					break;
				}
			}
			if (go) {
				if (this.currentToken == TokenNameELLIPSIS) {
					sequenceType.setExtensionMarker1(true);
					getNextToken();
					if (this.currentToken == TokenNameEXCLAMATION) {
						sequenceType.setExceptionSpec(this.parseExceptionSpec());
					}
					if (this.currentToken == TokenNameCOMMA) {
						getNextToken();
						while (this.currentToken == TokenNameLBRACKET || this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
							ExtensionAdditionComponent extensionAddition = ast.newExtensionAdditionComponent();
							if (this.currentToken == TokenNameLBRACKET) {
								// The first "[" is consumed by getNextToken and the second must
								// match, so a version bracket "[[" is consumed as two tokens.
								getNextToken();
								match(TokenNameLBRACKET, "["); //$NON-NLS-1$
								extensionAddition.setGroup(true);
								while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
									extensionAddition.componentTypeList().add(this.parseComponentType());
									if (this.currentToken == TokenNameCOMMA) {
										getNextToken();
									} else {
										break;
									}
								}
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
							} else {
								extensionAddition.componentTypeList().add(this.parseComponentType());
							}
							sequenceType.extensionsAdditions().add(extensionAddition);
							if (this.currentToken == TokenNameCOMMA) {
								getNextToken();
							} else {
								go = false;
								break;
							}
						}
						// A second "..." and a comma open the second root list, which continues
						// until a component is not followed by a comma.
						if (go && this.currentToken == TokenNameELLIPSIS) {
							sequenceType.setExtensionMarker2(true);
							getNextToken();
							if (this.currentToken == TokenNameCOMMA) {
								getNextToken();
								while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
									sequenceType.rootComponentTypeList2().add(this.parseComponentType());
									if (this.currentToken == TokenNameCOMMA) {
										getNextToken();
									} else {
										break;
									}
								}
							}
						}
					}
				}
			}
			sequenceType.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		} else {
			// Diet mode matches "{" and skips to its closing "}", counting nested braces, so no
			// components are attached.
			matchPair(TokenNameLBRACE, TokenNameRBRACE);
		}
		return sequenceType;
	}

	private ComponentType parseComponentType() {
		// An identifier starts a named component and COMPONENTS starts "COMPONENTS OF Type".
		if (this.currentToken == TokenIdentifierName) {
			return this.parseSimpleComponentType();
		} else if (this.currentToken == TokenNameCOMPONENTS) {
			return this.parseComponentsOfType();
		} else {
			parseErrorTokensExpected(new String[] { "identifier", "COMPONENTS OF" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	private SimpleComponentType parseSimpleComponentType() {
		SimpleComponentType simpleComponentType = ast.newSimpleComponentType();
		simpleComponentType.sourceStart = getSourceStart();
		expecting(TokenIdentifierName, "identifier"); //$NON-NLS-1$
		simpleComponentType.setName(this.parseName());
		simpleComponentType.setType(this.parseType());
		// sourceEnd starts at the current token, moves to the type's end, then to OPTIONAL or to
		// the default value's end; for example "a INTEGER DEFAULT 5" ends at 5.
		int sourceEnd = getSourceEnd();
		if (simpleComponentType.getType() != null) {
			sourceEnd = simpleComponentType.getType().sourceEnd;
		}
		if (this.currentToken == TokenNameOPTIONAL) {
			sourceEnd = this.getSourceEnd();
			match(TokenNameOPTIONAL, "OPTIONAL"); //$NON-NLS-1$
			simpleComponentType.setOptional(true);
		} else if (this.currentToken == TokenNameDEFAULT) {
			match(TokenNameDEFAULT, "DEFAULT"); //$NON-NLS-1$
			simpleComponentType.setDefaultValue(this.parseValue(false));
			if (simpleComponentType.getDefaultValue() != null) {
				sourceEnd = simpleComponentType.getDefaultValue().sourceEnd;
			}
		}
		simpleComponentType.sourceEnd = sourceEnd;
		return simpleComponentType;
	}

	private ComponentsOfType parseComponentsOfType() {
		ComponentsOfType componentsOfType = ast.newComponentsOfType();
		componentsOfType.sourceStart = getSourceStart();
		// COMPONENTS and OF are both required, followed by the type whose components are named.
		match(TokenNameCOMPONENTS, "COMPONENTS"); //$NON-NLS-1$
		match(TokenNameOF, "OF"); //$NON-NLS-1$
		componentsOfType.setImportType(this.parseType());
		return componentsOfType;
	}

	private Type parseSequenceOfType(int sourceStart) {
		SequenceOfType sequenceOfType = ast.newSequenceOfType();
		sequenceOfType.sourceStart = sourceStart;

		// Handles "SEQUENCE (…) OF", "SEQUENCE SIZE (…) OF" and plain "SEQUENCE OF"; a constraint
		// before OF wraps the collection in a ConstrainedType.
		if (currentToken == TokenNameLPAREN) {
			Constraint constraint = parseConstraint();
			return parseSequenceOfType(sequenceOfType, constraint);
		} else if (currentToken == TokenNameSIZE) {
			// Without parentheses, the constraint spec is read directly starting at SIZE, so "SIZE
			// (1..4)" becomes the spec and this constraint node gets no source positions.
			Constraint constraint = ast.newConstraint();
			constraint.setConstraintSpec(parseConstraintSpec());
			if (this.currentToken == TokenNameEXCLAMATION) {
				constraint.setExceptionSpec(this.parseExceptionSpec());
			}
			return parseSequenceOfType(sequenceOfType, constraint);
		} else {
			return parseSequenceOfType(sequenceOfType, null);
		}
	}

	private Type parseSequenceOfType(SequenceOfType sequenceOfType, Constraint constraint) {
		match(TokenNameOF, "OF"); //$NON-NLS-1$
		// An identifier right after OF is an element name, for example "SEQUENCE OF item INTEGER"
		// sets the name item.
		if (this.currentToken == TokenIdentifierName) {
			String name = this.getCurrentTokenString();
			this.getNextToken();
			sequenceOfType.setName(name);
		}
		sequenceOfType.setType(this.parseType());
		if (constraint != null) {
			ConstrainedType constrainedType = ast.newConstrainedType();
			constrainedType.setConstraint(constraint);
			constrainedType.setType(sequenceOfType);
			return constrainedType;
		} else {
			return sequenceOfType;
		}
	}

	private Constraint parseConstraint() {
		Constraint constraint = ast.newConstraint();
		// In diet mode the whole "( … )" is skipped with nesting counted, and an empty Constraint
		// without positions is returned.
		if (diet) {
			matchPair(TokenNameLPAREN, TokenNameRPAREN);
		} else {
			constraint.sourceStart = getSourceStart();
			match(TokenNameLPAREN, "("); //$NON-NLS-1$
			constraint.setConstraintSpec(this.parseConstraintSpec());
			if (this.currentToken == TokenNameEXCLAMATION) {
				constraint.setExceptionSpec(this.parseExceptionSpec());
			}
			constraint.sourceEnd = getSourceEnd();
			match(TokenNameRPAREN, ")"); //$NON-NLS-1$
		}
		return constraint;
	}

	private ConstraintSpec parseConstraintSpec() {
		// CONSTRAINED, "{", CONTAINING or ENCODED starts a general constraint; anything else is an
		// element set spec such as "1..10".
		if (this.currentToken == TokenNameCONSTRAINED || this.currentToken == TokenNameLBRACE || this.currentToken == TokenNameCONTAINING || this.currentToken == TokenNameENCODED) {
			return this.parseGeneralConstraint();
		} else {
			return this.parseElementSetSpecs(false);
		}
	}

	private GeneralConstraint parseGeneralConstraint() {
		if (this.currentToken == TokenNameCONSTRAINED) {
			this.getNextToken();
			match(TokenNameBY, "BY"); //$NON-NLS-1$
			// CONSTRAINED BY { … } is skipped with its nested braces and yields no node.
			matchPair(TokenNameLBRACE, TokenNameRBRACE);
			return null;
		} else if (this.currentToken == TokenNameLBRACE) {
			return this.parseTableConstraint();
		} else if (this.currentToken == TokenNameCONTAINING || this.currentToken == TokenNameENCODED) {
			return this.parseContentsConstraint();
		} else {
			parseErrorTokensExpected(new String[] { "UserDefinedConstraint", "TableConstraint", "ContentsConstraint" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	private TableConstraint parseTableConstraint() {
		TableConstraint tableConstraint = ast.newTableConstraint();
		tableConstraint.sourceStart = getSourceStart();
		match(TokenNameLBRACE, "{"); //$NON-NLS-1$
		// Reads "{ObjectSet}" and an optional list of at notations, for example "({Set}{@id})"; a
		// leading comma or "..." leaves the object set null.
		if (this.currentToken == TokenNameCOMMA) {
			getNextToken();
			tableConstraint.setObjectSet(null);
			if (this.currentToken == TokenNameELLIPSIS) {
				getNextToken();
			}
		} else if (this.currentToken == TokenNameELLIPSIS) {
			getNextToken();
			tableConstraint.setObjectSet(null);
		} else {
			tableConstraint.setObjectSet(this.parseDefinedType());
		}
		tableConstraint.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		// A second braced group holds comma-separated at notations, and sourceEnd then moves to
		// its "}".
		if (this.currentToken == TokenNameLBRACE) {
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			tableConstraint.atNotations().add(this.parseAtNotation());
			while (this.currentToken == TokenNameCOMMA) {
				getNextToken();
				tableConstraint.atNotations().add(this.parseAtNotation());
			}
			tableConstraint.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		}
		return tableConstraint;
	}

	private AtNotation parseAtNotation() {
		AtNotation atNotation = ast.newAtNotation();
		atNotation.sourceStart = getSourceStart();
		match(TokenNameAT, "@"); //$NON-NLS-1$
		// A "." right after "@" marks the innermost form, for example "@.id"; further dots add
		// identifiers, so "@a.b" gives a and b.
		if (this.currentToken == TokenNameDOT) {
			getNextToken();
			atNotation.setInnermost(true);
		}
		atNotation.identifiers().add(this.parseName());
		while (this.currentToken == TokenNameDOT) {
			getNextToken();
			atNotation.identifiers().add(this.parseName());
		}
		return atNotation;
	}

	private ContentsConstraint parseContentsConstraint() {
		ContentsConstraint contentsConstraint = ast.newContentsConstraint();
		contentsConstraint.sourceStart = this.getSourceStart();
		// Accepts CONTAINING Type, ENCODED BY value, or both in that order; a lone ENCODED needs
		// BY after it.
		if (this.currentToken == TokenNameCONTAINING) {
			getNextToken();
			contentsConstraint.setContainingType(this.parseType());
		}
		if (this.currentToken == TokenNameENCODED) {
			getNextToken();
			match(TokenNameBY, "BY"); //$NON-NLS-1$
			contentsConstraint.setEncodedBy(this.parseValue(false));
		}
		return contentsConstraint;
	}

	private SetType parseSetType(int sourceStart) {
		SetType setType = ast.newSetType();
		setType.sourceStart = sourceStart;
		// Same layout as the sequence type reader, filling the set's root lists and extension
		// additions; diet mode skips the braces in the same way.
		if (!diet) {
			boolean go = true;
			match(TokenNameLBRACE, "{"); //$NON-NLS-1$
			while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
				setType.rootComponentTypeList1().add(this.parseComponentType());
				if (this.currentToken == TokenNameCOMMA) {
					getNextToken();
				} else {
					go = false;
					break;
				}
			}
			if (go) {
				if (this.currentToken == TokenNameELLIPSIS) {
					setType.setExtensionMarker1(true);
					getNextToken();
					if (this.currentToken == TokenNameEXCLAMATION) {
						setType.setExceptionSpec(this.parseExceptionSpec());
					}
					if (this.currentToken == TokenNameCOMMA) {
						getNextToken();
						while (this.currentToken == TokenNameLBRACKET || this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
							ExtensionAdditionComponent extensionAddition = ast.newExtensionAdditionComponent();
							if (this.currentToken == TokenNameLBRACKET) {
								getNextToken();
								match(TokenNameLBRACKET, "["); //$NON-NLS-1$
								extensionAddition.setGroup(true);
								while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
									extensionAddition.componentTypeList().add(this.parseComponentType());
									if (this.currentToken == TokenNameCOMMA) {
										getNextToken();
									} else {
										break;
									}
								}
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
								match(TokenNameRBRACKET, "]"); //$NON-NLS-1$
							} else {
								extensionAddition.componentTypeList().add(this.parseComponentType());
							}
							setType.extensionsAdditions().add(extensionAddition);
							if (this.currentToken == TokenNameCOMMA) {
								getNextToken();
							} else {
								go = false;
								break;
							}
						}
						if (go && this.currentToken == TokenNameELLIPSIS) {
							setType.setExtensionMarker2(true);
							getNextToken();
							if (this.currentToken == TokenNameCOMMA) {
								getNextToken();
								while (this.currentToken == TokenIdentifierName || this.currentToken == TokenNameCOMPONENTS) {
									setType.rootComponentTypeList2().add(this.parseComponentType());
									if (this.currentToken == TokenNameCOMMA) {
										getNextToken();
									} else {
										break;
									}
								}
							}
						}
					}
				}
			}
			setType.sourceEnd = getSourceEnd();
			match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		} else {
			matchPair(TokenNameLBRACE, TokenNameRBRACE);
		}
		return setType;
	}

	private Type parseSetOfType(int sourceStart) {
		SetOfType setOfType = ast.newSetOfType();
		setOfType.sourceStart = sourceStart;
		// Same forms as the sequence collection reader: a constraint in parentheses, a bare SIZE
		// constraint, or none, before OF.
		if (currentToken == TokenNameLPAREN) {
			Constraint constraint = parseConstraint();
			return parseSetOfType(setOfType, constraint);
		} else if (currentToken == TokenNameSIZE) {
			Constraint constraint = ast.newConstraint();
			constraint.setConstraintSpec(parseConstraintSpec());
			if (this.currentToken == TokenNameEXCLAMATION) {
				constraint.setExceptionSpec(this.parseExceptionSpec());
			}
			return parseSetOfType(setOfType, constraint);
		} else {
			return parseSetOfType(setOfType, null);
		}

	}

	private Type parseSetOfType(SetOfType setOfType, Constraint constraint) {
		match(TokenNameOF, "OF"); //$NON-NLS-1$
		// An identifier right after OF is an element name, for example "SET OF item INTEGER".
		if (this.currentToken == TokenIdentifierName) {
			String name = this.getCurrentTokenString();
			this.getNextToken();
			setOfType.setName(name);
		}
		setOfType.setType(this.parseType());
		if (constraint != null) {
			ConstrainedType constrainedType = ast.newConstrainedType();
			constrainedType.setConstraint(constraint);
			constrainedType.setType(setOfType);
			return constrainedType;
		} else {
			return setOfType;
		}
	}

	private Type parseConstrainedType(Type type) {
		ConstrainedType constrainedType = ast.newConstrainedType();
		constrainedType.setType(type);
		constrainedType.setConstraint(this.parseConstraint());
		// Recurses while another "(" follows, so "INTEGER (0..9) (1..5)" wraps the first
		// ConstrainedType in a second one.
		if (this.currentToken == TokenNameLPAREN) {
			return this.parseConstrainedType(constrainedType);
		} else {
			return constrainedType;
		}
	}

	private ObjectSetAssignment parseObjectSetAssignment(Name name, ParameterList parameterList) {
		ObjectSetAssignment objectSetAssignment = ast.newObjectSetAssignment();
		objectSetAssignment.setName(name);
		objectSetAssignment.setParameterList(parameterList);
		// The class is read from the current tokens, then "::=" and a braced object set read in
		// object mode.
		objectSetAssignment.setObjectClass(parseDefinedObjectClass());
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		objectSetAssignment.setObjectSet(parseValueSet(true));
		return objectSetAssignment;
	}

	private ObjectSetAssignment parseObjectSetAssignment(Name name, ParameterList parameterList, DefinedObjectClass objectClass) {
		ObjectSetAssignment objectSetAssignment = ast.newObjectSetAssignment();
		objectSetAssignment.setName(name);
		objectSetAssignment.setParameterList(parameterList);
		// The class was already parsed by the caller; only "::=" and the braced object set remain.
		objectSetAssignment.setObjectClass(objectClass);
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		objectSetAssignment.setObjectSet(parseValueSet(true));
		return objectSetAssignment;
	}

	private ValueSetTypeAssignment parseValueSetAssignment(Name name, ParameterList parameterList) {
		ValueSetTypeAssignment valueSetTypeAssignment = ast.newValueSetTypeAssignment();
		valueSetTypeAssignment.setName(name);
		valueSetTypeAssignment.setParameterList(parameterList);
		// The governing type is parsed here, then "::=" and a braced value set, for example "Small
		// INTEGER ::= { 1 | 2 }".
		valueSetTypeAssignment.setType(this.parseType());
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		valueSetTypeAssignment.setValueSet(this.parseValueSet(false));
		return valueSetTypeAssignment;
	}

	private ValueSetTypeAssignment parseValueSetAssignment(Name name, ParameterList parameterList, Type type) {
		ValueSetTypeAssignment valueSetTypeAssignment = ast.newValueSetTypeAssignment();
		valueSetTypeAssignment.setName(name);
		valueSetTypeAssignment.setParameterList(parameterList);
		// The type was already parsed by the caller; only "::=" and the braced value set remain.
		valueSetTypeAssignment.setType(type);
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		valueSetTypeAssignment.setValueSet(this.parseValueSet(false));
		return valueSetTypeAssignment;
	}

	private Assignment parseObjectOrValueAssignment(Name name, ParameterList parameterList) {
		// The governor is resolved with classPrefered false, so a bare class word arrives as a
		// DefinedType, which parseDefinedObjectClass converts when the value turns out to be an
		// object.
		ASTNode governor = this.parseReferencedElement(false);
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		Value value = this.parseValue(false);
		// The value is parsed with object set to false, so an object value here comes from
		// parseCompositeValue. A null value left by a reported error reaches the last branch,
		// while a diet parse, which builds no braced value, gives a value assignment.
		if (value instanceof ObjectValue) {
			ObjectValue object = (ObjectValue) value;
			return parseObjectAssignment(name, parameterList, governor, object);
		} else if (value instanceof Value || diet) {
			return parseValueAssignment(name, parameterList, governor, value);
		} else {
			this.parseErrorTokensExpected(new String[] { "object", "value" });//$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	private Assignment parseObjectAssignment(Name name, ParameterList parameterList, ASTNode governor, ObjectValue object) {
		ObjectAssignment objectAssignment = ast.newObjectAssignment();
		objectAssignment.setName(name);
		objectAssignment.setParameterList(parameterList);
		objectAssignment.setObjectClass(this.parseDefinedObjectClass(governor));
		objectAssignment.setObject(object);
		return objectAssignment;
	}

	/**
	 * A DefinedType whose name is a word becomes a defined class, with the name and actual
	 * parameters copied into this AST; any other governor is reported and gives null.
	 */
	private DefinedObjectClass parseDefinedObjectClass(ASTNode governor) {
		if (governor instanceof DefinedObjectClass) {
			return (DefinedObjectClass) governor;
		} else if (governor instanceof DefinedType) {
			DefinedType definedType = (DefinedType) governor;
			if (definedType.getTypeName().isWord()) {
				DefinedObjectClass definedObjectClass = ast.newDefinedObjectClass();
				definedObjectClass.setClassName((Name) ASTNode.copySubtree(ast, definedType.getTypeName()));
				definedObjectClass.setActualParameterList((ActualParameterList) ASTNode.copySubtree(ast, definedType.getActualParameterList()));
				return definedObjectClass;
			}
		}
		this.parseErrorTokenExpected("definedObjectClass"); //$NON-NLS-1$
		return null;
	}

	private Assignment parseValueAssignment(Name name, ParameterList parameterList, ASTNode governor, Value value) {
		ValueAssignment valueAssignment = ast.newValueAssignment();
		valueAssignment.setName(name);
		valueAssignment.setParameterList(parameterList);
		// A governor that is not a type is reported at its span and the assignment keeps no type;
		// the value is stored even when it is null.
		if (governor instanceof Type) {
			valueAssignment.setType((Type) governor);
		} else if (governor != null) {
			this.parseErrorTokenExpected(governor.sourceStart, governor.sourceEnd, "type"); //$NON-NLS-1$
		}
		valueAssignment.setValue(value);
		return valueAssignment;
	}

	private ValueAssignment parseValueAssignment(Name name, ParameterList parameterList) {
		ValueAssignment valueAssignment = ast.newValueAssignment();
		valueAssignment.setName(name);
		valueAssignment.setParameterList(parameterList);
		// For example "x INTEGER ::= 5": the type is parsed, "::=" matched, then the value read in
		// value mode.
		valueAssignment.setType(this.parseType());
		match(TokenNameCOLON_COLON_EQUAL, "::="); //$NON-NLS-1$
		valueAssignment.setValue(this.parseValue(false));
		return valueAssignment;
	}

	private Value parseValue(boolean object) {
		switch (this.currentToken) {
		case TokenBinStringLiteral: {
			return this.parseBinStringLiteral();
		}
		case TokenNameFALSE: {
			return this.parseBooleanLiteral();
		}
		// TokenNameFALSE and TokenNameTRUE both give a boolean literal, which is true only for TokenNameTRUE.
		case TokenNameTRUE: {
			return this.parseBooleanLiteral();
		}
		case TokenNameMAX: {
			return this.parseMaxLiteral();
		}
		case TokenNameMIN: {
			return this.parseMinLiteral();
		}
		case TokenNameMINUS_INFINITY: {
			return this.parseMinusInfinityLiteral();
		}
		case TokenNameNULL: {
			return this.parseNullLiteral();
		}
		case TokenNamePLUS_INFINITY: {
			return this.parsePlusInfinityLiteral();
		}
		case TokenHexStringLiteral: {
			return this.parseHexStringLiteral();
		}
		case TokenCharacterStringLiteral: {
			return this.parseCharacterStringLiteral();
		}
		case TokenIntegerLiteral: {
			return this.parseIntegerLiteral();
		}
		case TokenRealLiteral: {
			return this.parseRealLiteral();
		}
		// The "{" is consumed here; in object mode the contents are an object, otherwise
		// parseCompositeValue chooses between value set, list, object, object identifier and
		// composite value.
		case TokenNameLBRACE: {
			int sourceStart = getSourceStart();
			getNextToken();
			if (object) {
				return this.parseObjectValue(sourceStart);
			} else {
				ASTNode node = this.parseCompositeValue(sourceStart, object);
				// A diet parse builds no node, and a reported error leaves none.
				if (node == null || node instanceof Value) {
					return (Value) node;
				} else {
					this.parseErrorTokenExpected(node.sourceStart, node.sourceEnd, object ? "object" : "value");//$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			}
		}
		case TokenIdentifierName:
		case TokenReferenceName:
		case TokenWordName: {
			// Name tokens go to parseReferencedValue with the same object flag, which decides
			// whether actual parameters after a name are read.
			return this.parseReferencedValue(object);
		}
		default: {
			this.parseErrorTokenExpected(object ? "object" : "value");//$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		}
	}

	private Name parseName() {
		Name name = ast.newName();
		name.sourceStart = this.getSourceStart();
		name.sourceEnd = this.getSourceEnd();
		// The node spans the current token and takes its text whatever its kind; a token that is
		// not a name, CLASS or OBJECT is reported but still consumed, which lets callers keep
		// going.
		if (this.currentToken != TokenReferenceName && this.currentToken != TokenIdentifierName && this.currentToken != TokenWordName && this.currentToken != TokenNameCLASS && this.currentToken != TokenNameOBJECT) {
			parseErrorTokensExpected(new String[] { "objectclassreference", "objectreference", "objectsetreference", "typereference", "valuereference", "valuesetreference" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		String identifier = this.getCurrentTokenString();
		name.setIdentifier(identifier);
		this.getNextToken();
		return name;
	}

	/**
	 * The literal builders record the current token's span, pass its scanned text to the node and
	 * consume it; MAX, MIN, the infinities and NULL store no text.
	 */
	private BinStringLiteral parseBinStringLiteral() {
		BinStringLiteral binStringLiteral = ast.newBinStringLiteral();
		binStringLiteral.sourceStart = getSourceStart();
		binStringLiteral.sourceEnd = getSourceEnd();
		binStringLiteral.setToken(this.getCurrentTokenString());
		this.getNextToken();
		return binStringLiteral;
	}

	private BooleanLiteral parseBooleanLiteral() {
		BooleanLiteral booleanLiteral = ast.newBooleanLiteral();
		booleanLiteral.sourceStart = getSourceStart();
		booleanLiteral.sourceEnd = getSourceEnd();
		// FALSE and TRUE both come here, and the value is true only for TRUE.
		booleanLiteral.setBooleanValue(this.currentToken == TokenNameTRUE);
		this.getNextToken();
		return booleanLiteral;
	}

	private CharacterStringLiteral parseCharacterStringLiteral() {
		CharacterStringLiteral characterStringLiteral = ast.newCharacterStringLiteral();
		characterStringLiteral.sourceStart = getSourceStart();
		characterStringLiteral.sourceEnd = getSourceEnd();
		characterStringLiteral.setToken(this.getCurrentTokenString());
		this.getNextToken();
		return characterStringLiteral;
	}

	private HexStringLiteral parseHexStringLiteral() {
		HexStringLiteral hexStringLiteral = ast.newHexStringLiteral();
		hexStringLiteral.sourceStart = getSourceStart();
		hexStringLiteral.sourceEnd = getSourceEnd();
		hexStringLiteral.setToken(this.getCurrentTokenString());
		this.getNextToken();
		return hexStringLiteral;
	}

	private IntegerLiteral parseIntegerLiteral() {
		IntegerLiteral integerLiteral = ast.newIntegerLiteral();
		integerLiteral.sourceStart = getSourceStart();
		integerLiteral.sourceEnd = getSourceEnd();
		integerLiteral.setToken(this.getCurrentTokenString());
		this.getNextToken();
		return integerLiteral;
	}

	private Value parseMaxLiteral() {
		MaxLiteral maxLiteral = ast.newMaxLiteral();
		maxLiteral.sourceStart = getSourceStart();
		maxLiteral.sourceEnd = getSourceEnd();
		this.getNextToken();
		return maxLiteral;
	}

	private Value parseMinLiteral() {
		MinLiteral minLiteral = ast.newMinLiteral();
		minLiteral.sourceStart = getSourceStart();
		minLiteral.sourceEnd = getSourceEnd();
		this.getNextToken();
		return minLiteral;
	}

	private Value parseMinusInfinityLiteral() {
		MinusInfinityLiteral minusInfinityLiteral = ast.newMinusInfinityLiteral();
		minusInfinityLiteral.sourceStart = getSourceStart();
		minusInfinityLiteral.sourceEnd = getSourceEnd();
		this.getNextToken();
		return minusInfinityLiteral;
	}

	private Value parseNullLiteral() {
		NullLiteral nullLiteral = ast.newNullLiteral();
		nullLiteral.sourceStart = getSourceStart();
		nullLiteral.sourceEnd = getSourceEnd();
		this.getNextToken();
		return nullLiteral;
	}

	private Value parsePlusInfinityLiteral() {
		PlusInfinityLiteral plusInfinityLiteral = ast.newPlusInfinityLiteral();
		plusInfinityLiteral.sourceStart = getSourceStart();
		plusInfinityLiteral.sourceEnd = getSourceEnd();
		this.getNextToken();
		return plusInfinityLiteral;
	}

	private RealLiteral parseRealLiteral() {
		RealLiteral realLiteral = ast.newRealLiteral();
		realLiteral.sourceStart = getSourceStart();
		realLiteral.sourceEnd = getSourceEnd();
		realLiteral.setToken(this.getCurrentTokenString());
		this.getNextToken();
		return realLiteral;
	}

	/**
	 * Used when a value was read before a word showed that the braces hold an object in variable
	 * syntax; that value becomes the first setting.
	 */
	private ObjectValue parseObjectValue(int sourceStart, Value firstValue) {
		ObjectValue objectValue = null;
		if (this.currentToken == TokenNameAMPERSAND) {
			objectValue = this.parseDefaultSyntax();
		} else if (this.currentToken == TokenReferenceName || this.currentToken == TokenWordName || this.currentToken == TokenNameWITH || this.currentToken == TokenNameSYNTAX) {
			objectValue = this.parseVariableSyntax(firstValue);
		} else {
			parseErrorTokensExpected(new String[] { "primitivefieldname", "literal" });//$NON-NLS-1$ //$NON-NLS-2$
		}
		// The span covers the braces: sourceStart is the "{" passed in and sourceEnd the "}" read
		// before it is consumed.
		objectValue.sourceStart = sourceStart;
		objectValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}");//$NON-NLS-1$
		return objectValue;
	}

	private ObjectValue parseObjectValue(int sourceStart) {
		ObjectValue objectValue = null;
		// "&" selects default syntax, and a word, reference, WITH, SYNTAX, CLASS or type keyword
		// selects variable syntax.
		if (this.currentToken == TokenNameAMPERSAND) {
			objectValue = this.parseDefaultSyntax();
		} else if (this.currentToken == TokenReferenceName || this.currentToken == TokenWordName || this.currentToken == TokenNameWITH || this.currentToken == TokenNameSYNTAX || this.currentToken == TokenNameCLASS || this.isType()) {
			objectValue = this.parseVariableSyntax();
		} else {
			parseErrorTokensExpected(new String[] { "primitivefieldname", "literal" });//$NON-NLS-1$ //$NON-NLS-2$
		}
		objectValue.sourceStart = sourceStart;
		objectValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}");//$NON-NLS-1$
		return objectValue;
	}

	private DefaultSyntax parseDefaultSyntax() {
		DefaultSyntax defaultSyntax = ast.newDefaultSyntax();
		// Field settings are separated by commas, for example "&id 1, &Type INTEGER"; the loop
		// stops at the first setting not followed by a comma, leaving "}" for the caller.
		while (this.currentToken == TokenNameAMPERSAND) {
			defaultSyntax.fieldSettings().add(this.parseFieldSetting());
			if (this.currentToken == TokenNameCOMMA) {
				getNextToken();
			} else {
				break;
			}
		}
		return defaultSyntax;
	}

	private FieldSetting parseFieldSetting() {
		FieldSetting fieldSetting = ast.newFieldSetting();
		fieldSetting.setName(parsePrimitiveFieldName());
		fieldSetting.setSetting(parseSetting());
		return fieldSetting;
	}

	private VariableSyntax parseVariableSyntax(Value firstValue) {
		VariableSyntax variableSyntax = ast.newVariableSyntax();
		Setting valueSetting = parseValueSetting(firstValue);
		variableSyntax.syntaxTokens().add(valueSetting);
		// Syntax tokens are read until "}" or the end of input, leaving "}" for the caller to
		// match.
		while (this.currentToken != TokenNameRBRACE && this.currentToken != TokenNameEOF) {
			variableSyntax.syntaxTokens().add(this.parseSyntaxToken());
		}
		return variableSyntax;
	}

	private VariableSyntax parseVariableSyntax() {
		VariableSyntax variableSyntax = ast.newVariableSyntax();
		while (this.currentToken != TokenNameRBRACE && this.currentToken != TokenNameEOF) {
			variableSyntax.syntaxTokens().add(this.parseSyntaxToken());
		}
		return variableSyntax;
	}

	private SyntaxToken parseSyntaxToken() {
		// A TokenWordName word not followed by "." is a literal word of the syntax, not a reference.
		// The word is already consumed, so the literal is built from the name.
		if (this.currentToken == TokenWordName) {
			Name name = this.parseName();
			if (this.currentToken == TokenNameDOT) {
				ASTNode element = parseReferencedElement(name, false);
				if (element instanceof Value) {
					return parseValueSetting((Value) element);
				} else if (element instanceof ValueSet) {
					return parseValueSetSetting((ValueSet) element);
				} else if (element instanceof Type) {
					return parseTypeSetting((Type) element);
				} else {
					// A dotted word that resolves to none of these is reported, and the TYPE,
					// literal and setting checks below then run on the current token.
					this.parseErrorTokensExpected(name.sourceStart, name.sourceEnd, new String[] { "literaltoken", "setting" });//$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				return parseLiteralToken(name);
			}
		}
		// TYPE followed by OF is a TYPE OF class setting; TYPE alone is kept as a literal word.
		if (this.currentToken == TokenNameTYPE) {
			LiteralToken typeToken = this.parseLiteralToken();
			if (this.currentToken == TokenNameOF) {
				return this.parseTypeSetting(this.parseTypeOfClass(typeToken));
			} else {
				return typeToken;
			}
		}
		// The literal check comes before settings, so an all-capital word or a comma is a literal,
		// not a value.
		if (this.isLiteralToken()) {
			return this.parseLiteralToken();
		}
		return this.parseSetting();
	}

	private SyntaxToken parseLiteralToken(Name name) {
		LiteralToken literalToken = ast.newLiteralToken();
		literalToken.sourceStart = name.sourceStart;
		literalToken.sourceEnd = name.sourceEnd;
		literalToken.setToken(name.getIdentifier());
		return literalToken;
	}

	private Setting parseSetting() {
		if (this.currentToken == TokenWordName || this.currentToken == TokenReferenceName || this.currentToken == TokenIdentifierName) {
			// A reference that resolves to neither a type nor a value leaves this chain, and null
			// is returned at the end.
			ASTNode element = parseReferencedElement(false);
			if (element instanceof Type) {
				return parseTypeSetting((Type) element);
			} else if (element instanceof Value) {
				return parseValueSetting((Value) element);
			}
		} else if (this.isType()) {
			return parseTypeSetting(parseType());
		} else if (this.isValue()) {
			// isValue is tested after isType, so NULL becomes a NULL type setting, not a null
			// value.
			return parseValueSetting(parseValue(false));
		} else if (this.currentToken == TokenNameLBRACE) {
			// Braced settings follow the same rules as braced actual parameters for "&" and words;
			// otherwise the contents may be a value or a value set.
			int sourceStart = getSourceStart();
			getNextToken();
			if (this.currentToken == TokenNameAMPERSAND) {
				DefaultSyntax defaultSyntax = parseDefaultSyntax();
				defaultSyntax.sourceStart = sourceStart;
				defaultSyntax.sourceEnd = getSourceEnd();
				match(TokenNameRBRACE, "}");
				return parseValueSetting(defaultSyntax);
			} else if (this.currentToken == TokenWordName) {
				VariableSyntax variableSyntax = parseVariableSyntax();
				variableSyntax.sourceStart = sourceStart;
				variableSyntax.sourceEnd = getSourceEnd();
				match(TokenNameRBRACE, "}");
				return parseValueSetting(variableSyntax);
			} else {
				ASTNode node = this.parseCompositeValueOrValueSet(sourceStart, false);
				if (node == null || node instanceof Value) {
					Value value = (Value) node;
					return parseValueSetting(value);
				} else if (node instanceof ValueSet) {
					ValueSet valueSet = (ValueSet) node;
					return parseValueSetSetting(valueSet);
				} else {
					this.parseErrorTokensExpected(node.sourceStart, node.sourceEnd, new String[] { "value", "valueset" });//$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			}
		} else {
			// Any other token is handed to parseValue, which reports tokens that cannot start a
			// value.
			Value value = this.parseValue(false);
			return parseValueSetting(value);
		}
		return null;
	}

	private Setting parseTypeSetting(Type type) {
		TypeSetting typeSetting = ast.newTypeSetting();
		typeSetting.setType(type);
		return typeSetting;
	}

	private Setting parseValueSetting(Value value) {
		ValueSetting valueSetting = ast.newValueSetting();
		valueSetting.setValue(value);
		return valueSetting;
	}

	private Setting parseValueSetSetting(ValueSet valueSet) {
		ValueSetSetting valueSetSetting = ast.newValueSetSetting();
		valueSetSetting.setValueSet(valueSet);
		return valueSetSetting;
	}

	/**
	 * Decides what follows a consumed "{" from its first one or two items: set openers give a
	 * value set, "}" alone an empty list or empty set, object starters an object, and otherwise a
	 * first value is read and the next token decides.
	 */
	private ASTNode parseCompositeValue(int sourceStart, boolean object) {
		// In diet mode the caller already consumed "{", so counting starts at level 1 and no node
		// is built.
		if (diet) {
			matchPair(TokenNameLBRACE, TokenNameRBRACE, 1);
			return null;
		}
		// ALL, "...", "(", "{", FROM, SIZE and PATTERN can start set elements but not a single
		// value.
		if (this.currentToken == TokenNameALL || this.currentToken == TokenNameELLIPSIS || this.currentToken == TokenNameLPAREN || this.currentToken == TokenNameLBRACE || this.currentToken == TokenNameFROM || this.currentToken == TokenNameSIZE || this.currentToken == TokenNamePATTERN) {
			return parseValueSet(sourceStart, object);
		} else if (this.currentToken == TokenNameRBRACE) {
			// "{}" is an empty set in object mode and an empty ListValue in value mode.
			if (object) {
				return parseValueSet(sourceStart, object);
			} else {
				return parseListValue(sourceStart);
			}
		} else if (this.currentToken == TokenNameAMPERSAND || this.currentToken == TokenWordName || this.currentToken == TokenNameCLASS || this.isType() || this.currentToken == TokenNameWITH || this.currentToken == TokenNameSYNTAX) {
			// "&", a word, CLASS, WITH, SYNTAX or a type keyword right after "{" starts an object.
			return this.parseObjectValue(sourceStart);
		} else {
			Value firstValue = this.parseValue(object);
			// A value followed by a TokenWordName word is the first setting of an object in variable
			// syntax.
			if (this.currentToken == TokenWordName) {
				return this.parseObjectValue(sourceStart, firstValue);
			} else if (this.currentToken == TokenNameCOMMA) {
				// A comma after the first value makes a list, for example "{ 1, 2, 3 }".
				return this.parseListValue(sourceStart, firstValue, object);
			} else if (this.currentToken == TokenNameLPAREN) {
				// A "(" after the first value means an object identifier, for example "{ a(1) b
				// }".
				return this.parseOidValue(sourceStart, firstValue);
			} else if (this.currentToken == TokenNameOR || this.currentToken == TokenNameUNION || this.currentToken == TokenNameAND || this.currentToken == TokenNameINTERSECTION) {
				// A set operator after the first value makes a value set whose first element is
				// that value, for example "{ 1 | 2 }".
				return this.parseValueSet(sourceStart, firstValue, object);
			} else if (this.currentToken == TokenNameRBRACE) {
				if (object) {
					return this.parseValueSet(sourceStart, firstValue, object);
				} else {
					return this.parseListValue(sourceStart, firstValue);
				}
			} else {
				// A number followed by anything other than these tokens, for example "{ 1 2 }", is
				// an object identifier.
				if (firstValue instanceof IntegerLiteral) {
					return this.parseOidValue(sourceStart, firstValue);
				} else if (firstValue instanceof DefinedValue) {
					DefinedValue definedValue = (DefinedValue) firstValue;
					Name name = definedValue.getValueName();
					String identifier = name.getIdentifier();
					// An identifier equal to one of the five names listed starts an object
					// identifier at once; any other identifier reads a second value to tell named
					// components from identifier arcs.
					if (name.isIdentifier() && ("itu-t".equals(identifier) || "ccitt".equals(identifier) || "iso".equals(identifier) || "joint-iso-itu-t".equals(identifier) || "joint-iso-ccitt".equals(identifier))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						return this.parseOidValue(sourceStart, firstValue);
					} else {
						Value secondValue = this.parseValue(object);
						// A comma after the second value means named components, as in "{ a 1, b 2
						// }", giving a composite value; "{ a b c }" and "{ a 1 b }" are object
						// identifiers, and so is a lone pair such as "{ a 1 }".
						if (this.currentToken == TokenNameCOMMA) {
							return this.parseCompositeValue(sourceStart, firstValue, secondValue);
						} else if (this.currentToken == TokenNameLPAREN) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else if (secondValue instanceof DefinedValue) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else if (secondValue instanceof IntegerLiteral) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else {
							// Any other second value, for example "{ a TRUE }", makes a composite
							// value with one component.
							return this.parseCompositeValue(sourceStart, firstValue, secondValue);
						}
					}
				} else {
					// A first value that is neither a number nor a defined value is reported and
					// null is returned.
					this.parseErrorTokensExpected(firstValue.sourceStart, firstValue.sourceEnd, new String[] { "identifier", "number" }); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			}
		}
	}

	/**
	 * Makes the same decisions as parseCompositeValue, except that a type keyword starts a value
	 * set, CLASS does not start an object, a word after the first value has no object meaning, and
	 * range and EXCEPT tokens after the first value also give a value set.
	 */
	private ASTNode parseCompositeValueOrValueSet(int sourceStart, boolean object) {
		if (diet) {
			matchPair(TokenNameLBRACE, TokenNameRBRACE, 1);
			return null;
		}

		if (this.currentToken == TokenNameALL || this.currentToken == TokenNameELLIPSIS || this.currentToken == TokenNameLPAREN || this.currentToken == TokenNameLBRACE || this.currentToken == TokenNameFROM || this.currentToken == TokenNameSIZE || this.currentToken == TokenNamePATTERN) {
			return parseValueSet(sourceStart, object);
		} else if (this.currentToken == TokenNameRBRACE) {
			if (object) {
				return parseValueSet(sourceStart, object);
			} else {
				return parseListValue(sourceStart);
			}
		} else if (this.currentToken == TokenNameAMPERSAND || this.currentToken == TokenWordName || this.currentToken == TokenNameWITH || this.currentToken == TokenNameSYNTAX) {
			// "&", a word, WITH or SYNTAX right after "{" starts an object.
			return this.parseObjectValue(sourceStart);
		} else {
			// A type keyword or reference name here means the braces hold a value set whose
			// elements include a type.
			if (this.isType()) {
				return parseValueSet(sourceStart, object);
			}
			Value firstValue = this.parseValue(object);
			if (this.currentToken == TokenNameCOMMA) {
				return this.parseListValue(sourceStart, firstValue, object);
			} else if (this.currentToken == TokenNameLPAREN) {
				return this.parseOidValue(sourceStart, firstValue);
			} else if (this.currentToken == TokenNameALL || this.currentToken == TokenNameLESS || this.currentToken == TokenNameDOT_DOT || this.currentToken == TokenNameOR || this.currentToken == TokenNameUNION || this.currentToken == TokenNameAND || this.currentToken == TokenNameINTERSECTION || this.currentToken == TokenNameEXCEPT) {
				// ALL, "<", "..", set operators and EXCEPT after the first value make a value set,
				// for example "{ 1..5 }".
				return this.parseValueSet(sourceStart, firstValue, object);
			} else if (this.currentToken == TokenNameRBRACE) {
				if (object) {
					return this.parseValueSet(sourceStart, firstValue, object);
				} else {
					return this.parseListValue(sourceStart, firstValue);
				}
			} else {
				if (firstValue instanceof IntegerLiteral) {
					return this.parseOidValue(sourceStart, firstValue);
				} else if (firstValue instanceof DefinedValue) {
					DefinedValue definedValue = (DefinedValue) firstValue;
					Name name = definedValue.getValueName();
					String identifier = name.getIdentifier();
					if (name.isIdentifier() && ("itu-t".equals(identifier) || "ccitt".equals(identifier) || "iso".equals(identifier) || "joint-iso-itu-t".equals(identifier) || "joint-iso-ccitt".equals(identifier))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						return this.parseOidValue(sourceStart, firstValue);
					} else {
						Value secondValue = this.parseValue(object);
						if (this.currentToken == TokenNameCOMMA) {
							return this.parseCompositeValue(sourceStart, firstValue, secondValue);
						} else if (this.currentToken == TokenNameLPAREN) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else if (secondValue instanceof DefinedValue) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else if (secondValue instanceof IntegerLiteral) {
							return this.parseOidValue(sourceStart, firstValue, secondValue);
						} else {
							return this.parseCompositeValue(sourceStart, firstValue, secondValue);
						}
					}
				} else {
					this.parseErrorTokensExpected(firstValue.sourceStart, firstValue.sourceEnd, new String[] { "identifier", "number" }); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			}
		}
	}

	/**
	 * An empty list spans from the "{" to the "}", which is consumed here.
	 */
	private ListValue parseListValue(int sourceStart) {
		ListValue listValue = ast.newListValue();
		listValue.sourceStart = sourceStart;
		listValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return listValue;
	}

	private ListValue parseListValue(int sourceStart, Value firstValue) {
		ListValue listValue = ast.newListValue();
		listValue.sourceStart = sourceStart;
		listValue.values().add(firstValue);
		listValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return listValue;
	}

	/**
	 * A trailing comma before "}" is accepted, so "{ 1, 2, }" gives two values.
	 */
	private ListValue parseListValue(int sourceStart, Value firstValue, boolean object) {
		ListValue listValue = ast.newListValue();
		listValue.sourceStart = sourceStart;
		listValue.values().add(firstValue);
		while (this.currentToken == TokenNameCOMMA) {
			getNextToken();
			if (this.currentToken != TokenNameRBRACE) {
				firstValue = this.parseValue(object);
				listValue.values().add(firstValue);
			}
		}
		listValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return listValue;
	}

	private CompositeValue parseCompositeValue(int sourceStart, Value firstValue, Value secondValue) {
		CompositeValue compositeValue = ast.newCompositeValue();
		compositeValue.sourceStart = sourceStart;
		// The first value must be a DefinedValue that carries the component name; that name is
		// copied into a ComponentValue paired with the second value.
		if (!(firstValue instanceof DefinedValue)) {
			this.parseErrorTokenExpected(firstValue.sourceStart, firstValue.sourceEnd, "identifier"); //$NON-NLS-1$
		}
		DefinedValue definedValue = (DefinedValue) firstValue;
		ComponentValue componentValue = ast.newComponentValue();
		componentValue.sourceStart = definedValue.sourceStart;
		componentValue.setName((Name) ASTNode.copySubtree(ast, definedValue.getValueName()));
		componentValue.setValue(secondValue);
		compositeValue.componentValues().add(componentValue);
		// Further components are "name value" pairs after commas, for example ", b 2".
		while (this.currentToken == TokenNameCOMMA) {
			match(TokenNameCOMMA, ","); //$NON-NLS-1$
			compositeValue.componentValues().add(this.parseNamedValue());
		}
		compositeValue.sourceStart = sourceStart;
		compositeValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return compositeValue;
	}

	private Value parseOidValue(int sourceStart, Value firstValue) {
		ObjectIdentifierValue objectIdentifierValue = ast.newObjectIdentifierValue();
		objectIdentifierValue.sourceStart = sourceStart;
		ObjIdComponent objectIdComponent = this.parseObjIdComponent(firstValue);
		objectIdentifierValue.objIdComponents().add(objectIdComponent);
		// Components are read while the token is an identifier or a number, and "}" is required.
		while (this.currentToken == TokenIdentifierName || this.currentToken == TokenIntegerLiteral) {
			objectIdComponent = this.parseObjIdComponent();
			objectIdentifierValue.objIdComponents().add(objectIdComponent);
		}
		objectIdentifierValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return objectIdentifierValue;
	}

	/**
	 * The first component is built here from the first value, and parseObjIdComponent then handles
	 * the second, which may take a "(number)" after it.
	 */
	private Value parseOidValue(int sourceStart, Value firstValue, Value secondValue) {
		ObjectIdentifierValue objectIdentifierValue = ast.newObjectIdentifierValue();
		objectIdentifierValue.sourceStart = sourceStart;
		ObjIdComponent objectIdComponent = ast.newObjIdComponent();
		objectIdComponent.sourceStart = firstValue.sourceStart;
		if (firstValue instanceof DefinedValue) {
			DefinedValue definedValue = (DefinedValue) firstValue;
			objectIdComponent.setName((Name) ASTNode.copySubtree(ast, definedValue.getValueName()));
			objectIdComponent.sourceEnd = definedValue.sourceEnd;
		} else if (firstValue instanceof IntegerLiteral) {
			IntegerLiteral integerLiteral = (IntegerLiteral) firstValue;
			objectIdComponent.setNumber((IntegerLiteral) ASTNode.copySubtree(ast, integerLiteral));
			objectIdComponent.sourceEnd = integerLiteral.sourceEnd;
		} else {
			this.parseErrorTokensExpected(firstValue.sourceStart, firstValue.sourceEnd, new String[] { "identifier", "number" });//$NON-NLS-1$ //$NON-NLS-2$
		}
		objectIdentifierValue.objIdComponents().add(objectIdComponent);
		// The second value already read by the caller is turned into a component, possibly
		// extended by "(number)".
		objectIdComponent = this.parseObjIdComponent(secondValue);
		objectIdentifierValue.objIdComponents().add(objectIdComponent);
		while (this.currentToken == TokenIdentifierName || this.currentToken == TokenIntegerLiteral) {
			objectIdComponent = this.parseObjIdComponent();
			objectIdentifierValue.objIdComponents().add(objectIdComponent);
		}
		objectIdentifierValue.sourceEnd = getSourceEnd();
		match(TokenNameRBRACE, "}"); //$NON-NLS-1$
		return objectIdentifierValue;
	}

	private ComponentValue parseNamedValue() {
		ComponentValue nameValue = ast.newComponentValue();
		// expecting reports a token that is not an identifier, but the start is still taken from
		// whatever token is current.
		expecting(TokenIdentifierName, "identifier"); //$NON-NLS-1$
		nameValue.sourceStart = getSourceStart();
		nameValue.setName(this.parseName());
		nameValue.setValue(this.parseValue(false));
		return nameValue;
	}

	private Value parseReferencedValue(boolean object) {
		// A reference name must be a module prefix, as in "Module.value" or "Module.value.&field";
		// without the "." it is reported and null is returned.
		if (this.currentToken == TokenReferenceName) {
			Name moduleOrTypeName = this.parseName();
			if (this.currentToken == TokenNameDOT) {
				this.getNextToken();
				if (this.currentToken == TokenIdentifierName) {
					Name valueName = this.parseName();
					if (this.currentToken == TokenNameDOT) {
						this.getNextToken();
						FieldName fieldName = parseFieldName();
						return parseObjectFieldValue(moduleOrTypeName, valueName, fieldName);
					} else {
						return this.parseDefinedValue(moduleOrTypeName, valueName, true);
					}
				} else {
					this.parseErrorTokensExpected(new String[] { "valuereference", "objectreference" });//$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}
			} else {
				// A reference name alone is not accepted as a value, since it is read only as a
				// module prefix.
				this.parseErrorTokensExpected(".");//$NON-NLS-1$
				return null;
			}
		} else if (this.currentToken == TokenIdentifierName) {
			Name valueName = this.parseName();
			if (this.currentToken == TokenNameCOLON) {
				return this.parseChoiceValue(valueName);
			} else if (this.currentToken == TokenNameDOT) {
				this.getNextToken();
				FieldName fieldName = parseFieldName();
				return parseObjectFieldValue(valueName, fieldName);
			} else {
				// An undotted identifier is a defined value; actual parameters after it are read
				// only in object mode.
				return this.parseDefinedValue(valueName, object);
			}
		} else {
			this.parseErrorTokensExpected(new String[] { "valuereference", "modulereference" }); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * For example "alt : 5"; the name was consumed by the caller, and ":" must follow.
	 */
	private ChoiceValue parseChoiceValue(Name name) {
		ChoiceValue choiceValue = ast.newChoiceValue();
		choiceValue.setName(name);
		match(TokenNameCOLON, ":"); //$NON-NLS-1$
		choiceValue.setValue(this.parseValue(false));
		return choiceValue;
	}

	/**
	 * "[" counts because a tagged type starts with it. TokenReferenceName words count, but TokenIdentifierName and TokenWordName words do
	 * not, so callers test those first and resolve them as references.
	 */
	private boolean isType() {
		switch (this.currentToken) {
		case TokenNameBIT:
		case TokenNameBOOLEAN:
		case TokenNameBMPString:
		case TokenNameCHOICE:
		case TokenNameCHARACTER:
		case TokenNameENUMERATED:
		case TokenNameGeneralString:
		case TokenNameGraphicString:
		case TokenNameGeneralizedTime:
		case TokenNameINTEGER:
		case TokenNameIA5String:
		case TokenNameISO646String:
		case TokenNameNULL:
		case TokenNameNumericString:
		case TokenNameOCTET:
		case TokenNameOBJECT:
		case TokenNameObjectDescriptor:
		case TokenNamePrintableString:
		case TokenNameREAL:
		case TokenNameRELATIVE_OID:
		case TokenNameSET:
		case TokenNameSEQUENCE:
		case TokenNameTYPE:
		case TokenNameT61String:
		case TokenNameTeletexString:
		case TokenNameUTCTime:
		case TokenNameUTF8String:
		case TokenNameUniversalString:
		case TokenNameVisibleString:
		case TokenNameVideotexString:
		case TokenNameLBRACKET:
		case TokenReferenceName:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Accepts literal tokens and value keywords; names are not included, so callers resolve them
	 * first. NULL appears both here and in isType.
	 */
	private boolean isValue() {
		switch (this.currentToken) {
		case TokenNameFALSE:
		case TokenNameMAX:
		case TokenNameMIN:
		case TokenNameMINUS_INFINITY:
		case TokenNameNULL:
		case TokenNamePLUS_INFINITY:
		case TokenNameTRUE:
		case TokenIntegerLiteral:
		case TokenBinStringLiteral:
		case TokenHexStringLiteral:
		case TokenCharacterStringLiteral:
		case TokenRealLiteral: {
			return true;
		}
		}
		return false;
	}

	/**
	 * Skips tokens without building nodes; getNextToken still collects any comments passed on the
	 * way.
	 */
	private void getNextTokenUntil(int token) {
		// Stops on the target without consuming it, or at TokenNameEOF, the same token that ends the
		// module loop in parseCompilationUnit.
		while (this.currentToken != token && this.currentToken != TokenNameEOF) {
			getNextToken();
		}
	}

	/**
	 * Matches the opening token and skips to its partner; with "{ a { b } c }" the level goes 1,
	 * 2, 1, 0 and the skip ends after the last "}".
	 */
	private void matchPair(int startToken, int endToken) {
		match(startToken, null);
		matchPair(startToken, endToken, 1);
	}

	private void matchPair(int startToken, int endToken, int level) {
		// Stops at TokenNameEOF too, as getNextTokenUntil does, so unbalanced input ends the skip.
		while (level != 0 && this.currentToken != TokenNameEOF) {
			if (this.currentToken == startToken) {
				level++;
			} else if (this.currentToken == endToken) {
				level--;
			}
			// The token that brings the level to zero is consumed too, so the skip leaves the
			// first token after the closing partner.
			this.getNextToken();
		}
	}

	private void match(int token, String source) {
		// A wrong token is reported but consumed anyway, so each match advances exactly one token
		// and parsing keeps moving after an error.
		expecting(token, source);
		getNextToken();
	}

	/**
	 * Reports a wrong token without consuming it, for callers that read the token themselves
	 * afterwards.
	 */
	private void expecting(int token, String source) {
		if (this.currentToken != token) {
			parseErrorTokenExpected(source);
		}
	}

	/**
	 * Consume any comment.
	 * 
	 * @throws InvalidInputException
	 */
	private void consumeComments() throws InvalidInputException {
		// Every comment token before the next real token becomes a comment node in the list; the
		// scanner is read directly, so this loop does not recurse through getNextToken.
		while (this.currentToken == TokenNameCOMMENT_BLOCK || this.currentToken == TokenNameCOMMENT_INLINE || this.currentToken == TokenNameCOMMENT_LINEND) {
			Comment comment = null;
			switch (this.currentToken) {
			case TokenNameCOMMENT_BLOCK:
				comment = new BlockComment();
				break;
			case TokenNameCOMMENT_LINEND:
				comment = new LinendComment();
				break;
			case TokenNameCOMMENT_INLINE:
				comment = new InlineComment();
				break;
			default:
				break;
			}
			comment.sourceStart = this.getSourceStart();
			comment.sourceEnd = this.getSourceEnd();
			comment.token = this.getCurrentTokenString();
			this.comments.add(comment);
			// A scanner error here escapes the loop and reaches getNextToken's catch, leaving
			// currentToken on the last comment token read.
			this.currentToken = this.scanner.getNextToken();
		}
	}

	/**
	 * The range variants report against a node's span instead of the current token; here the text
	 * passed along is still the current token's.
	 */
	private void parseErrorTokensExpected(int start, int end, String... expectedSource) {
		String source = this.getCurrentTokenString();
		// With a null reporter every error helper does nothing, so parsing continues silently and
		// only the returned nodes show that parts were missed.
		if (problemReporter != null) {
			problemReporter.parseError(start, end, currentToken, source, source, expectedSource);
		}
	}

	private void parseErrorTokensExpected(String... expectedSource) {
		String source = this.getCurrentTokenString();
		if (problemReporter != null) {
			problemReporter.parseError(this.getSourceStart(), this.getSourceEnd(), this.currentToken, source, source, expectedSource);
		}
	}

	private void parseErrorTokenExpected(int start, int end, String expectedSource) {
		if (problemReporter != null) {
			// The text of the given range is read from the scanner, so the report quotes the
			// node's source rather than the current token.
			String currentTokenSource = this.scanner.getTokenStringInRange(start, end);
			problemReporter.parseErrorReplaceToken(start, end, currentToken, currentTokenSource, currentTokenSource, expectedSource);
		}
	}

	private void parseErrorTokenExpected(String expectedSource) {
		if (problemReporter != null) {
			String source = this.getCurrentTokenString();
			problemReporter.parseErrorReplaceToken(this.getSourceStart(), this.getSourceEnd(), currentToken, source, source, expectedSource);
		}
	}

	/**
	 * Reports that the given text must be inserted at the current token to complete the named
	 * construct.
	 */
	private void parseErrorInsertToComplete(String inserted, String completed) {
		if (problemReporter != null) {
			problemReporter.parseErrorInsertToComplete(this.getSourceStart(), this.getSourceEnd(), inserted, completed);
		}
	}

	private void parseErrorDeleteToken(int start, int end) {
		String source = this.getCurrentTokenString();
		if (problemReporter != null) {
			problemReporter.parseErrorDeleteToken(start, end, currentToken, source, source);
		}
	}

	private void parseErrorDeleteToken() {
		String source = this.getCurrentTokenString();
		if (problemReporter != null) {
			problemReporter.parseErrorDeleteToken(this.getSourceStart(), this.getSourceEnd(), currentToken, source, source);
		}
	}

	private void scanErrorInvalidInput(InvalidInputException e) {
		// The first scanner error also flags the compilation result. initialize resets
		// hasReportedError, so each parse reports its own first scanner error.
		if (!hasReportedError && problemReporter != null) {
			this.problemReporter.scannerError(this.getSourceStart(), this.getSourceEnd(), e.getMessage());
			// hasReportedError is set only here, so later scanner errors in the same parse are not
			// reported; parse errors from the other helpers never set it.
			this.hasReportedError = true;
			if (this.compilationUnit != null) {
				this.compilationUnit.compilationResult.hasSyntaxError = true;
			}
		}
	}

	/**
	 * Advances to the next token, collecting any comments that come before
	 * it.
	 */
	private void getNextToken() {
		try {
			// If the scanner throws, currentToken keeps its previous value. Only the first scanner
			// error of each parse is reported.
			this.currentToken = this.scanner.getNextToken();
			// Comments are gathered right after each advance, so once this returns normally
			// currentToken never holds a comment token when a parse method tests it.
			this.consumeComments();
		} catch (InvalidInputException e) {
			scanErrorInvalidInput(e);
		}
	}

	private String getCurrentTokenString() {
		// At end of input the text is the empty string instead of scanner text, which error
		// reports and parseName then use.
		if (currentToken == TokenNameEOF) {
			return ""; //$NON-NLS-1$
		}
		return scanner.getCurrentTokenString();
	}

	/**
	 * Positions come from the scanner's current token, so callers must read them before consuming
	 * that token, as the parse methods do.
	 */
	private int getSourceStart() {
		return this.scanner.getCurrentTokenStartPosition();
	}

	private int getSourceEnd() {
		return this.scanner.getCurrentTokenEndPosition();
	}

	/**
	 * Returns the reporter given at construction, which may be null.
	 */
	public ProblemReporter problemReporter() {
		return problemReporter;
	}
}
