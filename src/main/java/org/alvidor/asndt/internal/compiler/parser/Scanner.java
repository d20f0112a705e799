package org.alvidor.asndt.internal.compiler.parser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.alvidor.asndt.core.compiler.CharOperation;
import org.alvidor.asndt.core.compiler.InvalidInputException;

/**
 * ASN.1 lexer returning the token numbers of TerminalTokens. Positions are absolute offsets into
 * the source and token ends are inclusive. Unknown characters come back as TokenNameERROR; the
 * other lexical errors are thrown after the offending characters are consumed. Only a pair of
 * hyphens closes a "--" comment: longer runs, as in dash-rule lines, belong to the comment.
 */
public class Scanner implements TerminalTokens {

	/**
	 * Reserved words by spelling: the TokenName constants up to WITH, with '_' read as '-'.
	 */
	private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();
	static {
		try {
			for (Field field : TerminalTokens.class.getFields()) {
				int value = field.getInt(null);
				if (field.getName().startsWith("TokenName") && value <= TokenNameWITH) { //$NON-NLS-1$
					KEYWORDS.put(field.getName().substring(9).replace('_', '-'), value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Single-character tokens, and their kinds in the same order.
	 */
	private static final String PUNCTUATION = "(){}[],;|^<!@"; //$NON-NLS-1$

	private static final int[] PUNCTUATION_TOKENS = { TokenNameLPAREN, TokenNameRPAREN, TokenNameLBRACE, TokenNameRBRACE, TokenNameLBRACKET, TokenNameRBRACKET, TokenNameCOMMA, TokenNameSEMICOLON, TokenNameOR, TokenNameAND, TokenNameLESS, TokenNameEXCLAMATION, TokenNameAT };

	/**
	 * Reset by the parser only: comment positions and task tags are not recorded.
	 */
	public int commentPtr = -1;

	public int foundTaskCount;

	/**
	 * Exclusive end of the scanned range.
	 */
	public int eofPosition = Integer.MAX_VALUE;

	private final boolean tokenizeComments;

	private final boolean tokenizeWhiteSpace;

	private char[] source = CharOperation.NO_CHAR;

	private int startPosition;

	private int currentPosition;

	/**
	 * End of scanning for the current token: eofPosition bounded by the source length.
	 */
	private int limit;

	private int[] lineEnds = new int[16];

	private int linePtr = -1;

	/**
	 * Whether the end of input has been returned.
	 */
	private boolean atEnd;

	/**
	 * Position just after the last "&"; an all-capitals name starting there is a field reference.
	 */
	private int ampersandEnd = -1;

	/**
	 * Only the first two flags are used: ASN.1 has no task tags nor externalized strings.
	 */
	public Scanner(boolean tokenizeComments, boolean tokenizeWhiteSpace, boolean checkNonExternalizedStringLiterals, char[][] taskTags, char[][] taskPriorities, boolean isTaskCaseSensitive) {
		this.tokenizeComments = tokenizeComments;
		this.tokenizeWhiteSpace = tokenizeWhiteSpace;
	}

	/**
	 * Installs the source and resets the scanner to scan all of it.
	 */
	public void setSource(char[] source) {
		this.source = source;
		this.eofPosition = source.length;
		this.startPosition = this.currentPosition = 0;
		this.linePtr = this.ampersandEnd = -1;
		this.atEnd = false;
	}

	/**
	 * Restricts scanning to begin..end (inclusive).
	 */
	public void resetTo(int begin, int end) {
		this.startPosition = this.currentPosition = begin;
		this.eofPosition = end < this.source.length ? end + 1 : this.source.length;
		this.atEnd = false;
	}

	/**
	 * Returns the next token. The end of input is returned once; reading on throws End_Of_Source.
	 */
	public int getNextToken() throws InvalidInputException {
		this.limit = Math.min(this.eofPosition, this.source.length);
		while (true) {
			this.startPosition = this.currentPosition;
			if (this.currentPosition >= this.limit) {
				if (this.atEnd) {
					throw new InvalidInputException("End_Of_Source"); //$NON-NLS-1$
				}
				this.atEnd = true;
				return TokenNameEOF;
			}
			char c = this.source[this.currentPosition];
			if (isWhite(c)) {
				while (isWhite(at(0))) {
					consume();
				}
				if (this.tokenizeWhiteSpace) {
					return TokenNameWHITESPACE;
				}
				continue;
			}
			this.currentPosition++;
			int token = scanToken(c);
			if (token < TokenNameCOMMENT_BLOCK || this.tokenizeComments) {
				return token;
			}
		}
	}

	private int scanToken(char c) throws InvalidInputException {
		int punctuation = PUNCTUATION.indexOf(c);
		if (punctuation >= 0) {
			return PUNCTUATION_TOKENS[punctuation];
		}
		switch (c) {
		case '&':
			this.ampersandEnd = this.currentPosition;
			return TokenNameAMPERSAND;
		case '.':
			return skip('.') ? (skip('.') ? TokenNameELLIPSIS : TokenNameDOT_DOT) : TokenNameDOT;
		case ':':
			if (at(0) == ':' && at(1) == '=') {
				this.currentPosition += 2;
				return TokenNameCOLON_COLON_EQUAL;
			}
			return TokenNameCOLON;
		case '"':
			return scanCharacterString();
		case '\'':
			return scanBinOrHexString();
		case '/':
			return skip('*') ? scanBlockComment() : TokenNameERROR;
		case '-':
			if (skip('-')) {
				return scanDashComment();
			}
			return isDigit(at(0)) ? scanNumber() : TokenNameERROR;
		default:
			if (isDigit(c)) {
				return scanNumber();
			}
			return isLetter(c) ? scanName() : TokenNameERROR;
		}
	}

	/**
	 * Reads the rest of a number: digits, then an optional fraction (a "." not followed by
	 * another ".") and exponent, which make it a real.
	 */
	private int scanNumber() throws InvalidInputException {
		int token = TokenIntegerLiteral;
		skipDigits();
		if (at(0) == '.' && at(1) != '.') {
			this.currentPosition++;
			skipDigits();
			token = TokenRealLiteral;
		}
		if (at(0) == 'e' || at(0) == 'E') {
			this.currentPosition += at(1) == '-' || at(1) == '+' ? 2 : 1;
			token = isDigit(at(0)) ? TokenRealLiteral : TokenNameERROR;
			skipDigits();
		}
		if (token == TokenNameERROR || isNameChar(at(0))) {
			while (isNameChar(at(0))) {
				this.currentPosition++;
			}
			throw new InvalidInputException("Invalid_Digit"); //$NON-NLS-1$
		}
		return token;
	}

	/**
	 * Reads the rest of a name: letters, digits and single inner hyphens. The spelling selects a
	 * reserved word, else an identifier (lower-case first letter), a word (no lower-case letter)
	 * or a reference.
	 */
	private int scanName() throws InvalidInputException {
		while (isNameChar(at(0)) || at(0) == '-' && at(1) != '-') {
			if (this.source[this.currentPosition++] == '-' && !isNameChar(at(0))) {
				throw new InvalidInputException("Invalid_Name"); //$NON-NLS-1$
			}
		}
		String name = getCurrentTokenString();
		Integer keyword = KEYWORDS.get(name);
		if (keyword != null) {
			return keyword;
		}
		if (Character.isLowerCase(name.charAt(0))) {
			return TokenIdentifierName;
		}
		if (!name.equals(name.toUpperCase()) || this.startPosition == this.ampersandEnd) {
			return TokenReferenceName;
		}
		return TokenWordName;
	}

	/**
	 * Reads a "..." string, in which "" stands for one quote.
	 */
	private int scanCharacterString() throws InvalidInputException {
		while (this.currentPosition < this.limit) {
			if (consume() == '"' && !skip('"')) {
				return TokenCharacterStringLiteral;
			}
		}
		throw new InvalidInputException("Unterminated_String"); //$NON-NLS-1$
	}

	/**
	 * Reads a '...'B or '...'H string and checks its digits; white space may appear inside.
	 */
	private int scanBinOrHexString() throws InvalidInputException {
		int bodyStart = this.currentPosition;
		do {
			if (this.currentPosition >= this.limit) {
				throw new InvalidInputException("Unterminated_String"); //$NON-NLS-1$
			}
		} while (consume() != '\'');
		int bodyEnd = this.currentPosition - 1;
		boolean binary = skip('B');
		if (!binary && !skip('H')) {
			throw new InvalidInputException("Invalid_Character_Literal"); //$NON-NLS-1$
		}
		String digits = binary ? "01" : "0123456789ABCDEF"; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = bodyStart; i < bodyEnd; i++) {
			if (!isWhite(this.source[i]) && digits.indexOf(this.source[i]) < 0) {
				throw new InvalidInputException(binary ? "Invalid_Bin_Literal" : "Invalid_Hexa_Literal"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return binary ? TokenBinStringLiteral : TokenHexStringLiteral;
	}

	/**
	 * Reads a "--" comment up to a closing "--" (inline) or to the end of the line (line end,
	 * without the line separator).
	 */
	private int scanDashComment() {
		skipWhile('-');
		while (this.currentPosition < this.limit && at(0) != '\n' && at(0) != '\r') {
			int run = this.currentPosition;
			skipWhile('-');
			if (this.currentPosition - run == 2) {
				return TokenNameCOMMENT_INLINE;
			}
			if (this.currentPosition == run) {
				this.currentPosition++;
			}
		}
		return TokenNameCOMMENT_LINEND;
	}

	/**
	 * Reads a (possibly nested) block comment.
	 */
	private int scanBlockComment() throws InvalidInputException {
		int depth = 1;
		while (this.currentPosition < this.limit) {
			char c = consume();
			if (c == '/' && skip('*')) {
				depth++;
			} else if (c == '*' && skip('/') && --depth == 0) {
				return TokenNameCOMMENT_BLOCK;
			}
		}
		throw new InvalidInputException("Unterminated_Comment"); //$NON-NLS-1$
	}

	private void skipDigits() {
		while (isDigit(at(0))) {
			this.currentPosition++;
		}
	}

	/**
	 * Returns the character offset chars ahead, or 0 past the end.
	 */
	private char at(int offset) {
		int position = this.currentPosition + offset;
		return position < this.limit ? this.source[position] : 0;
	}

	private void skipWhile(char c) {
		while (at(0) == c) {
			this.currentPosition++;
		}
	}

	private boolean skip(char c) {
		if (at(0) != c) {
			return false;
		}
		this.currentPosition++;
		return true;
	}

	/**
	 * Consumes one character and records it if it ends a line (CR, LF, or the LF of CRLF).
	 */
	private char consume() {
		char c = this.source[this.currentPosition++];
		if (c == '\n' || c == '\r' && at(0) != '\n') {
			if (++this.linePtr == this.lineEnds.length) {
				this.lineEnds = Arrays.copyOf(this.lineEnds, this.linePtr * 2);
			}
			this.lineEnds[this.linePtr] = this.currentPosition - 1;
		}
		return c;
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isLetter(char c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
	}

	/**
	 * Underscores are not X.680 but are accepted inside names.
	 */
	private static boolean isNameChar(char c) {
		return isLetter(c) || isDigit(c) || c == '_';
	}

	private static boolean isWhite(char c) {
		return c == ' ' || c >= '\t' && c <= '\r';
	}

	public String getCurrentTokenString() {
		return getTokenStringInRange(this.startPosition, this.currentPosition - 1);
	}

	public int getCurrentTokenStartPosition() {
		return this.startPosition;
	}

	public int getCurrentTokenEndPosition() {
		return this.currentPosition - 1;
	}

	/**
	 * Returns the source from start through the end of the current token.
	 */
	public String getTokenStringFrom(int start) {
		return getTokenStringInRange(start, this.currentPosition - 1);
	}

	/**
	 * Returns source[start..end], clamped to the source; "" for an empty range.
	 */
	public String getTokenStringInRange(int start, int end) {
		start = Math.max(start, 0);
		end = Math.min(end, this.source.length - 1);
		return start > end ? "" : new String(this.source, start, end - start + 1); //$NON-NLS-1$
	}

	/**
	 * Returns the positions of the line separators scanned so far.
	 */
	public int[] getLineEnds() {
		return Arrays.copyOf(this.lineEnds, this.linePtr + 1);
	}
}
