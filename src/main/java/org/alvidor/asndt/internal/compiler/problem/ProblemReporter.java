/*
 * Builds the specific parse, scanner and semantic error reports of the ASN.1 compiler on top of
 * ProblemHandler. Each report method packs the relevant names or source snippets into an argument
 * array and calls handle with a fixed problem id and the node's source range. The same array
 * serves as both problem and message arguments. Syntax errors use the terminal token code to
 * decide whether to quote the token's source text or its token name. The overridden severity makes
 * every report a fatal error, so each call can end compilation when the policy stops on the first
 * error.
 */
package org.alvidor.asndt.internal.compiler.problem;

import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.DefinedType;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjectIdentifierValue;
import org.alvidor.asndt.core.dom.Value;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.IErrorHandlingPolicy;
import org.alvidor.asndt.internal.compiler.IProblemFactory;
import org.alvidor.asndt.internal.compiler.parser.TerminalTokens;

public class ProblemReporter extends ProblemHandler {

	// maps the category bits of a problem id to a problem category
	public static int getProblemCategory(int severity, int problemID) {
		// The bit tests run in a fixed order and the first match wins; the severity argument is
		// not used. For 1006632961 (0x3C000001), bit 0x1000000 and bit 0x40000000 are clear and
		// bit 0x10000000 is set, so the result is 40. For -2147483635 (0x8000000D), none of the
		// four bits is set, so it falls through to 60.
		if ((problemID & 0x1000000) != 0) {
			return 20;
		}
		if ((problemID & 0x40000000) != 0) {
			return 30;
		}
		if ((problemID & 0x10000000) != 0) {
			return 40;
		}
		if ((problemID & 0x20000000) != 0) {
			return 50;
		}
		return 60;
	}

	public ProblemReporter(CompilerOptions options,
			IErrorHandlingPolicy policy, IProblemFactory problemFactory,
			CompilationResult compilationResult) {
		super(options, policy, problemFactory, compilationResult);
	}

	/**
	 * The identifier text is both the problem argument and the message argument, and the reported
	 * range is the name's own source range.
	 */
	public void semanticErrorDuplicateAssignment(Name identifier) {
		String[] arguments = new String[] { identifier.getIdentifier() };
		this.handle(1006632961, arguments, arguments,
				identifier.sourceStart, identifier.sourceEnd);
	}

	public void semanticErrorDuplicateComponent(Name componentName) {
		String[] arguments = new String[] { componentName.getIdentifier() };
		this.handle(-2147483635, arguments, arguments,
				componentName.sourceStart, componentName.sourceEnd);
	}

	public void semanticErrorRecursiveValues(Value value) {
		String[] arguments = new String[] { value.name() };
		this.handle(536870915, arguments, arguments,
				value.sourceStart, value.sourceEnd);
	}

	public void semanticErrorUnresolvedClass(Name type) {
		String[] arguments = new String[] { type.getIdentifier() };
		this.handle(67108880, arguments, arguments,
				type.sourceStart, type.sourceEnd);
	}

	public void semanticErrorUnresolvedType(Name type) {
		String[] arguments = new String[] { type.getIdentifier() };
		this.handle(268435460, arguments, arguments,
				type.sourceStart, type.sourceEnd);
	}

	public void semanticErrorUnresolvedType(DefinedType type) {
		String[] arguments = new String[] { type.name() };
		this.handle(268435460, arguments, arguments,
				type.sourceStart, type.sourceEnd);
	}

	public void semanticErrorUnresolvedValue(Name value) {
		String[] arguments = new String[] { value.getIdentifier() };
		this.handle(536870917, arguments, arguments,
				value.sourceStart, value.sourceEnd);
	}

	public void semanticErrorUnresolvedValue(DefinedValue value) {
		String[] arguments = new String[] { value.name() };
		this.handle(536870917, arguments, arguments,
				value.sourceStart, value.sourceEnd);
	}

	public void semanticErrorUnresolvedObjectIdentifier(
			ObjectIdentifierValue value) {
		String[] arguments = new String[] { value.name() };
		this.handle(536870926, arguments, arguments,
				value.sourceStart, value.sourceEnd);
	}

	/**
	 * The arguments are passed in the order object text, then class text.
	 */
	public void semanticErrorObjectUncompatibleWithClass(Value astObject,
			String objectSource, String classSource) {
		String[] arguments = new String[] { objectSource, classSource };
		this.handle(201326607, arguments, arguments,
				astObject.sourceStart, astObject.sourceEnd);
	}

	public void semanticErrorValueUnCompatibleWithType(Value astValue,
			String valueSource, String typeSource) {
		String[] arguments = new String[] { valueSource, typeSource };
		this.handle(805306374, arguments, arguments,
				astValue.sourceStart, astValue.sourceEnd);
	}

	public void semanticErrorValueComponentNotDeclaredInType(
			String componentName, ASTNode node, String valueSource,
			String typeSource) {
		String[] arguments = new String[] { componentName, valueSource,
				typeSource };
		this.handle(536870919, arguments,
				arguments, node.sourceStart, node.sourceEnd);
	}

	public void semanticErrorValueComponentNotCompatibleWithTypeComponent(
			String componentName, ASTNode node, String valueSource,
			String typeSource) {
		String[] arguments = new String[] { componentName, valueSource,
				typeSource };
		this.handle(536870920,
				arguments, arguments, node.sourceStart, node.sourceEnd);
	}

	public void semanticErrorMandatoryTypeComponentNotDeclaredInValue(
			Value astValue, String componentName, String valueSource,
			String typeSource) {
		// Unlike the two methods above, this array puts the type text before the value text.
		String[] arguments = new String[] { componentName, typeSource,
				valueSource };
		this.handle(536870921,
				arguments, arguments, astValue.sourceStart, astValue.sourceEnd);
	}

	public void semanticErrorListValueComponentNotCompatibleWithListTypeComponent(
			ASTNode node, String valueSource, String typeSource) {
		String[] arguments = new String[] { valueSource, typeSource };
		this.handle(536870922,
				arguments, arguments, node.sourceStart, node.sourceEnd);
	}

	public void semanticErrorInvalidGeneralizedTimeValue(Value astValue,
			String valueSource) {
		String[] arguments = new String[] { valueSource };
		this.handle(536870923, arguments, arguments,
				astValue.sourceStart, astValue.sourceEnd);
	}

	public void semanticErrorInvalidUTCTimeValue(Value astValue,
			String valueSource) {
		String[] arguments = new String[] { valueSource };
		this.handle(536870924, arguments, arguments,
				astValue.sourceStart, astValue.sourceEnd);
	}

	/**
	 * Reports a syntax error at the current token, listing every token the parser could have
	 * accepted there.
	 */
	public void parseError(int start, int end, int currentToken,
			String currentTokenSource, String errorTokenName,
			String[] possibleTokens) {
		// possibleTokens must be non-null. With no alternatives, a keyword is named by its source
		// text and anything else by errorTokenName, with no literal or identifier substitution.
		if (possibleTokens.length == 0) {
			if (this.isKeyword(currentToken)) {
				String[] arguments = new String[] { currentTokenSource };
				this.handle(50331858,
						arguments, arguments, start, end);
			} else {
				String[] arguments = new String[] { errorTokenName };
				this.handle(50331853, arguments,
						arguments, start, end);
			}
			return;
		}

		// Builds a quoted, comma-separated list. For the alternatives END and "," it yields "END",
		// ",".
		StringBuffer list = new StringBuffer(20);
		for (int i = 0, max = possibleTokens.length; i < max; i++) {
			if (i > 0) {
				list.append(", "); //$NON-NLS-1$
			}
			list.append('"');
			list.append(possibleTokens[i]);
			list.append('"');
		}

		if (this.isKeyword(currentToken)) {
			String[] arguments = new String[] { currentTokenSource,
					list.toString() };
			this.handle(50331857, arguments, arguments,
					start, end);
		} else {
			// Literals and identifiers are named by what the user wrote rather than by their
			// generic token name.
			if (this.isLiteral(currentToken)
					|| this.isIdentifier(currentToken)) {
				errorTokenName = currentTokenSource;
			}

			String[] arguments = new String[] { errorTokenName,
					list.toString() };
			this.handle(50331852, arguments,
					arguments, start, end);
		}
	}

	public void parseErrorReplaceToken(int start, int end, int currentToken,
			String errorTokenSource, String errorTokenName, String expectedToken) {
		// This uses the same id as the list form of parseError, but passes the single expected
		// token instead of a list.
		this.syntaxError(50331852, start, end,
				currentToken, errorTokenSource, errorTokenName, expectedToken);
	}

	public void parseErrorDeleteToken(int start, int end, int currentToken,
			String errorTokenSource, String errorTokenName) {
		// A null expected token makes syntaxError send only the token name as an argument.
		this.syntaxError(50331880, start, end,
				currentToken, errorTokenSource, errorTokenName, null);
	}

	public void parseErrorInsertToComplete(int start, int end, String inserted,
			String completed) {
		String[] arguments = new String[] { inserted, completed };
		this.handle(50331888, arguments, arguments,
				start, end);
	}

	public void parseErrorDeleteTokens(int start, int end) {
		this.handle(50331881, NoArgument, NoArgument,
				start, end);
	}

	public void parseErrorInsertAfterToken(int start, int end,
			int currentToken, String errorTokenSource, String errorTokenName,
			String expectedToken) {
		this.syntaxError(50331879, start, end,
				currentToken, errorTokenSource, errorTokenName, expectedToken);
	}

	public void parseErrorInsertBeforeToken(int start, int end,
			int currentToken, String errorTokenSource, String errorTokenName,
			String expectedToken) {
		this.syntaxError(50331878, start, end,
				currentToken, errorTokenSource, errorTokenName, expectedToken);
	}

	public void parseErrorInvalidToken(int start, int end, int currentToken,
			String errorTokenSource, String errorTokenName, String expectedToken) {
		this.syntaxError(50331883, start, end,
				currentToken, errorTokenSource, errorTokenName, expectedToken);
	}

	public void parseErrorNoSuggestion(int start, int end, int currentToken,
			String errorTokenSource, String errorTokenName) {
		this.syntaxError(50331853, start, end,
				currentToken, errorTokenSource, errorTokenName, null);
	}

	public void parseErrorNoSuggestionForTokens(int start, int end) {
		this.handle(50331886, NoArgument,
				NoArgument, start, end);
	}

	public void parseErrorReplaceTokens(int start, int end,
			String expectedToken) {
		String[] arguments = new String[] { expectedToken };
		this.handle(50331885, arguments, arguments,
				start, end);
	}

	/**
	 * errorTokenName must be non-null because equals is called on it.
	 */
	public void scannerError(int start, int end, String errorTokenName) {

		// Names that match no case keep this id and are the only ones whose report carries the
		// name as an argument. Matched names report with no arguments.
		int id = 50331853;
		if (errorTokenName.equals("End_Of_Source")) {
			id = 50331898;
		} else if (errorTokenName.equals("Invalid_Hexa_Literal")) {
			id = 50331899;
		} else if (errorTokenName.equals("Invalid_Bin_Literal")) {
			id = 50331900;
		} else if (errorTokenName.equals("Invalid_Character_Literal")) {
			id = 50331901;
		} else if (errorTokenName.equals("Invalid_Escape")) {
			id = 50331902;
		} else if (errorTokenName.equals("Invalid_Unicode_Escape")) {
			id = 50331904;
		} else if (errorTokenName.equals("Unterminated_String")) {
			id = 50331907;
		} else if (errorTokenName.equals("Unterminated_Comment")) {
			id = 50331908;
		} else if (errorTokenName.equals("Invalid_Char_In_String")) {
			id = 50331907;
		} else if (errorTokenName.equals("Invalid_Digit")) {
			id = 50331910;
		} else if (errorTokenName.equals("Invalid_Name")) {
			id = 50331911;
		}

		String[] arguments = id == 50331853 ? new String[] { errorTokenName }
				: NoArgument;
		this.handle(id, arguments, arguments, start, end);
	}

	/**
	 * Shared path for the single-suggestion parse errors. It quotes source text for keywords,
	 * literals and identifiers, and otherwise uses the token name. The expected token is appended
	 * only when it is non-null.
	 */
	private void syntaxError(int id, int start, int end, int currentToken,
			String currentTokenSource, String errorTokenName,
			String expectedToken) {
		String eTokenName;
		if (this.isKeyword(currentToken) || this.isLiteral(currentToken)
				|| this.isIdentifier(currentToken)) {
			eTokenName = currentTokenSource;
		} else {
			eTokenName = errorTokenName;
		}

		String[] arguments;
		if (expectedToken != null)
			arguments = new String[] { eTokenName, expectedToken };
		else
			arguments = new String[] { eTokenName };

		this.handle(id, arguments, arguments, start, end);
	}

	private boolean isKeyword(int token) {
		// Integer division drops the remainder, so n * 10 == token holds only for multiples of
		// ten. For 125, n = 12 and 120 != 125, so the result is false. For 730, n = 73 is above
		// 70, so the result is false. For 0 or a negative code, n < 1, so the result is false.
		int n = token / 10;
		if (n * 10 == token) {
			return n >= 1 && n <= 70;
		}
		return false;
	}

	private boolean isIdentifier(int token) {
		return token == TerminalTokens.TokenIdentifierName
				|| token == TerminalTokens.TokenReferenceName;
	}

	private boolean isLiteral(int token) {
		switch (token) {
		case TerminalTokens.TokenIntegerLiteral:
		case TerminalTokens.TokenBinStringLiteral:
		case TerminalTokens.TokenHexStringLiteral:
		case TerminalTokens.TokenCharacterStringLiteral:
		case TerminalTokens.TokenRealLiteral:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Every report made through the five-argument handle gets severity 257 (Error | Fatal). handle
	 * records it as an error and then throws IllegalStateException whenever the policy says to
	 * stop on the first error.
	 */
	@Override
	public int computeSeverity(int problemID) {
		return ProblemSeverities.Error | ProblemSeverities.Fatal;
	}

}
