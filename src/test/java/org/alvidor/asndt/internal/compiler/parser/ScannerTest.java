/*
 * Feeds ASN.1 text through the scanner and checks the token kinds, texts and ranges, the recorded
 * line ends, reset ranges and error reports. tokens() reads to the end and renders each token as
 * "kind:text" while checking its range against the source. error() reads until the scanner throws
 * and renders the message with the current range. Both keep the scanner in a field so a test can
 * read line ends afterwards.
 */
package org.alvidor.asndt.internal.compiler.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.alvidor.asndt.core.compiler.InvalidInputException;
import org.junit.Test;

/**
 * Tokens, kinds, ranges and errors of the ASN.1 scanner.
 */
public class ScannerTest {

	/**
	 * The scanner of the latest scanner() call, left for getLineEnds and resetTo.
	 */
	private Scanner scanner;

	private Scanner scanner(String source) {
		// Each call makes a fresh scanner, replacing the field.
		this.scanner = new Scanner(true, false, false, null, null, true);
		this.scanner.setSource(source.toCharArray());
		return this.scanner;
	}

	/**
	 * Lists the tokens up to the end as "kind:text", checking that each range covers the text.
	 */
	private String tokens(String source) throws InvalidInputException {
		scanner(source);
		StringBuilder result = new StringBuilder();
		for (int token; (token = this.scanner.getNextToken()) != TerminalTokens.TokenNameEOF;) {
			String text = this.scanner.getCurrentTokenString();
			int start = this.scanner.getCurrentTokenStartPosition();
			// The end position is inclusive, hence the +1: BEGIN at offsets 18 to 22 gives
			// substring(18, 23).
			assertEquals(text, source.substring(start, this.scanner.getCurrentTokenEndPosition() + 1));
			result.append(result.length() == 0 ? "" : " ").append(token).append(':').append(text);
		}
		return result.toString();
	}

	/**
	 * Reads on until the scanner throws, which it does at the latest when reading past the end.
	 */
	private String error(String source) {
		scanner(source);
		try {
			// The loop only leaves by exception; past the end the scanner throws End_Of_Source, as
			// readingPastTheEndThrows shows.
			while (true) {
				this.scanner.getNextToken();
			}
		} catch (InvalidInputException e) {
			return e.getMessage() + "@" + this.scanner.getCurrentTokenStartPosition() + "-" + this.scanner.getCurrentTokenEndPosition();
		}
	}

	@Test
	public void module() throws InvalidInputException {
		String source = "M DEFINITIONS ::= BEGIN\n" //
				+ "T ::= SEQUENCE { a INTEGER (-5..10), [[ b REAL ]], ... }\n" //
				+ "v T ::= { a -1, b 1.5e-3 } -- value\n" //
				+ "s OCTET STRING ::= '0A'H /* block */ END";
		// A minus sign joins the number, "[[" gives two "[" tokens, and comments come back as
		// tokens, "-- value" ending at the line break.
		assertEquals("940:M 170:DEFINITIONS 870:::= 70:BEGIN " //
				+ "940:T 870:::= 590:SEQUENCE 750:{ 930:a 300:INTEGER 730:( 950:-5 850:.. 950:10 740:) 790:, " //
				+ "770:[ 770:[ 930:b 530:REAL 780:] 780:] 790:, 840:... 760:} " //
				+ "930:v 940:T 870:::= 750:{ 930:a 950:-1 790:, 930:b 990:1.5e-3 760:} 1004:-- value " //
				+ "930:s 440:OCTET 570:STRING 870:::= 970:'0A'H 1003:/* block */ 180:END", tokens(source));
		// Offsets of each '\n': the first line is 23 characters, so it breaks at 23; the next
		// lines are 56 and 35 long, giving 80 and 116.
		assertArrayEquals(new int[] { 23, 80, 116 }, this.scanner.getLineEnds());
	}

	@Test
	public void reservedWordsAreCaseSensitive() throws InvalidInputException {
		// Only exact upper case is reserved, and hyphenated reserved words are single tokens;
		// Integer and integer still differ in kind from each other.
		assertEquals("300:INTEGER 920:Integer 930:integer 157:DATE-TIME 607:TIME-OF-DAY 540:RELATIVE-OID 400:MINUS-INFINITY 510:PLUS-INFINITY 90:BMPString 680:UTF8String 615:TYPE 720:WITH",
				tokens("INTEGER Integer integer DATE-TIME TIME-OF-DAY RELATIVE-OID MINUS-INFINITY PLUS-INFINITY BMPString UTF8String TYPE WITH"));
	}

	@Test
	public void nameKinds() throws InvalidInputException {
		// "&" is a token of its own before the field name, and "." separates the two field
		// references.
		assertEquals("930:joint-iso-itu-t 920:My-Module1 940:TYPE-IDENTIFIER 940:T 900:& 920:ID 900:& 930:id 860:. 900:& 920:Type",
				tokens("joint-iso-itu-t My-Module1 TYPE-IDENTIFIER T &ID &id.&Type"));
	}

	@Test
	public void numbers() throws InvalidInputException {
		// "-12..3" splits into number, range and number, "1." is a real, and "<..<" gives three
		// tokens.
		assertEquals("950:0 950:-12 850:.. 950:3 990:1.5 990:-2E10 990:1. 830:< 850:.. 830:< 950:7",
				tokens("0 -12..3 1.5 -2E10 1. <..<7"));
	}

	@Test
	public void strings() throws InvalidInputException {
		// A doubled quote stands for a quote inside the string, and "" is the empty string.
		assertEquals("960:'0101'B 970:'CA FE'H 980:\"say \"\"hi\"\"\" 980:\"\"",
				tokens("'0101'B 'CA FE'H \"say \"\"hi\"\"\" \"\""));
	}

	@Test
	public void punctuation() throws InvalidInputException {
		// The longest match wins: "::=" is one token, "..." comes before "..", and "[[" is not
		// joined.
		assertEquals("870:::= 880:: 840:... 850:.. 860:. 770:[ 770:[ 780:] 780:] 750:{ 760:} 730:( 740:) 790:, 800:; 810:| 820:^ 830:< 890:! 900:& 910:@ 1001:=",
				tokens("::= : ... .. . [[ ]] { } ( ) , ; | ^ < ! & @ ="));
	}

	@Test
	public void comments() throws InvalidInputException {
		// A second "--" closes a line comment early, block comments nest, "---- rule ----" is one
		// comment, and "--" directly after a name still starts one.
		assertEquals("930:a 1005:-- inline -- 930:b 1004:-- to end 930:c 1003:/* x /* nested */ */ 1004:---- rule ---- 930:d 1004:-- last",
				tokens("a -- inline -- b -- to end\nc /* x /* nested */ */ ---- rule ----\nd-- last"));
	}

	@Test
	public void lineEnds() throws InvalidInputException {
		tokens("a\nb\r\nc\r\"d\ne\" /*\n*/");
		// Offsets 1, 4, 6, 9 and 15: \r\n counts once at its \n, a lone \r counts, and breaks
		// inside a string or comment count as well.
		assertArrayEquals(new int[] { 1, 4, 6, 9, 15 }, this.scanner.getLineEnds());
	}

	@Test
	public void resetToScansTheInclusiveRange() throws InvalidInputException {
		scanner("a b c");
		// Start and end are inclusive, so only "b" at offset 2 is scanned before EOF.
		this.scanner.resetTo(2, 2);
		assertEquals(TerminalTokens.TokenIdentifierName, this.scanner.getNextToken());
		assertEquals("b", this.scanner.getCurrentTokenString());
		assertEquals(TerminalTokens.TokenNameEOF, this.scanner.getNextToken());
	}

	@Test
	public void unterminatedString() {
		// The range starts at the opening quote and ends at the line break at offset 5; "'01" ends
		// at the last character.
		assertEquals("Unterminated_String@2-5", error("a \"bc\n"));
		assertEquals("Unterminated_String@0-2", error("'01"));
	}

	@Test
	public void unterminatedComment() {
		assertEquals("Unterminated_Comment@2-13", error("a /* b /* c */"));
	}

	@Test
	public void invalidInput() {
		// Each range covers the literal up to its last character: a bad digit, an unknown suffix,
		// digits joined to letters, or a name ending in a hyphen.
		assertEquals("Invalid_Bin_Literal@0-4", error("'12'B"));
		assertEquals("Invalid_Hexa_Literal@0-4", error("'0g'H"));
		assertEquals("Invalid_Character_Literal@0-3", error("'01'X"));
		assertEquals("Invalid_Digit@0-3", error("12ab"));
		assertEquals("Invalid_Name@0-3", error("foo- x"));
	}

	@Test
	public void readingPastTheEndThrows() throws InvalidInputException {
		assertEquals("180:END", tokens("END"));
		// After the last token, the next read throws with start 3, past the end, and end 2.
		assertEquals("End_Of_Source@3-2", error("END"));
	}
}
