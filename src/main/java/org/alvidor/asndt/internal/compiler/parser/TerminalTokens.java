/*
 * Integer codes for the terminal tokens of the ASN.1 grammar: keywords, punctuation, names,
 * literals, and the end-of-input, error, whitespace and comment tokens. ProblemReporter groups
 * these codes by numeric range to choose how a syntax error names the offending token. Keywords
 * are handled by an arithmetic test on the code, while identifiers and literals are matched
 * against specific constants. Changing a value can therefore move a token from one group to
 * another in error messages.
 */
package org.alvidor.asndt.internal.compiler.parser;

/**
 * Type <code>TerminalTokens</code>
 * general infos for terminal tokens
 *
 */
public interface TerminalTokens {

	/**
	 * Keyword codes run from 10 to 700 and are mostly multiples of ten. ProblemReporter.isKeyword
	 * accepts exactly the multiples of ten from 10 through 700. For 300 it computes n = 30, sees
	 * 30 * 10 == 300, and returns true.
	 */
	final static int TokenNameALL = 10;
	final static int TokenNameABSENT = 20;
	final static int TokenNameAUTOMATIC = 30;
	final static int TokenNameAPPLICATION = 40;
	final static int TokenNameBY = 50;
	final static int TokenNameBIT = 60;
	final static int TokenNameBEGIN = 70;
	final static int TokenNameBOOLEAN = 80;
	final static int TokenNameBMPString = 90;
	final static int TokenNameCLASS = 100;
	final static int TokenNameCHOICE = 110;
	final static int TokenNameCHARACTER = 120;
	/**
	 * The values 125, 155, 157, 173, 605, 607 and 615 are not multiples of ten, so isKeyword
	 * returns false for them. For 125 it computes n = 12 and compares 120 with 125.
	 */
	final static int TokenNameCOMPONENT = 125;
	final static int TokenNameCOMPONENTS = 130;
	final static int TokenNameCONTAINING = 140;
	final static int TokenNameCONSTRAINED = 150;
	final static int TokenNameDATE = 155;
	final static int TokenNameDATE_TIME = 157;
	final static int TokenNameDEFAULT = 160;
	final static int TokenNameDEFINITIONS = 170;
	final static int TokenNameDURATION = 173;
	final static int TokenNameEND = 180;
	final static int TokenNameEXCEPT = 190;
	final static int TokenNameENCODED = 200;
	final static int TokenNameEXPORTS = 210;
	final static int TokenNameEXPLICIT = 220;
	final static int TokenNameENUMERATED = 230;
	final static int TokenNameEXTENSIBILITY = 240;
	final static int TokenNameFROM = 250;
	final static int TokenNameFALSE = 260;
	final static int TokenNameGeneralString = 270;
	final static int TokenNameGraphicString = 280;
	final static int TokenNameGeneralizedTime = 290;
	final static int TokenNameINTEGER = 300;
	final static int TokenNameIMPLIED = 310;
	final static int TokenNameIMPORTS = 320;
	final static int TokenNameIMPLICIT = 330;
	final static int TokenNameIA5String = 340;
	final static int TokenNameIDENTIFIER = 350;
	final static int TokenNameINTERSECTION = 360;
	final static int TokenNameISO646String = 370;
	final static int TokenNameMAX = 380;
	final static int TokenNameMIN = 390;
	final static int TokenNameMINUS_INFINITY = 400;
	final static int TokenNameNULL = 410;
	final static int TokenNameNumericString = 420;
	final static int TokenNameOF = 430;
	final static int TokenNameOCTET = 440;
	final static int TokenNameOBJECT = 450;
	final static int TokenNameOPTIONAL = 460;
	final static int TokenNameObjectDescriptor = 470;
	final static int TokenNamePATTERN = 480;
	final static int TokenNamePRESENT = 490;
	final static int TokenNamePRIVATE = 500;
	final static int TokenNamePLUS_INFINITY = 510;
	final static int TokenNamePrintableString = 520;
	final static int TokenNameREAL = 530;
	final static int TokenNameRELATIVE_OID = 540;
	final static int TokenNameSET = 550;
	final static int TokenNameSIZE = 560;
	final static int TokenNameSTRING = 570;
	final static int TokenNameSYNTAX = 580;
	final static int TokenNameSEQUENCE = 590;
	final static int TokenNameTAGS = 600;
	final static int TokenNameTIME = 605;
	final static int TokenNameTIME_OF_DAY = 607;
	final static int TokenNameTRUE = 610;
	final static int TokenNameTYPE = 615;
	final static int TokenNameT61String = 620;
	final static int TokenNameTeletexString = 630;
	final static int TokenNameUNION = 640;
	final static int TokenNameUNIQUE = 650;
	final static int TokenNameUTCTime = 660;
	final static int TokenNameUNIVERSAL = 670;
	final static int TokenNameUTF8String = 680;
	final static int TokenNameUniversalString = 690;
	final static int TokenNameVisibleString = 700;
	final static int TokenNameVideotexString = 710;
	final static int TokenNameWITH = 720;
	/**
	 * Punctuation codes start at 730, above the keyword range, so isKeyword returns false for them
	 * even though they are multiples of ten. Syntax errors therefore name them by the token name
	 * the parser passes in.
	 */
	final static int TokenNameLPAREN = 730;
	final static int TokenNameRPAREN = 740;
	final static int TokenNameLBRACE = 750;
	final static int TokenNameRBRACE = 760;
	final static int TokenNameLBRACKET = 770;
	final static int TokenNameRBRACKET = 780;
	final static int TokenNameCOMMA = 790;
	final static int TokenNameSEMICOLON = 800;
	final static int TokenNameOR = 810;
	final static int TokenNameAND = 820;
	final static int TokenNameLESS = 830;
	final static int TokenNameELLIPSIS = 840;
	final static int TokenNameDOT_DOT = 850;
	final static int TokenNameDOT = 860;
	final static int TokenNameCOLON_COLON_EQUAL = 870;
	final static int TokenNameCOLON = 880;
	final static int TokenNameEXCLAMATION = 890;
	final static int TokenNameAMPERSAND = 900;
	final static int TokenNameAT = 910;
	/**
	 * ProblemReporter.isIdentifier matches only these two codes, and its syntax errors then quote
	 * the token's source text.
	 */
	final static int TokenReferenceName = 920;
	final static int TokenIdentifierName = 930;
	/**
	 * This code is in neither the identifier nor the literal group, so errors on it use the
	 * parser-supplied token name.
	 */
	final static int TokenWordName = 940;
	/**
	 * The five literal codes from 950 to 990 are the ones ProblemReporter.isLiteral accepts, so
	 * errors on them quote the literal's source text.
	 */
	final static int TokenIntegerLiteral = 950;
	final static int TokenBinStringLiteral = 960;
	final static int TokenHexStringLiteral = 970;
	final static int TokenCharacterStringLiteral = 980;
	final static int TokenRealLiteral = 990;
	/**
	 * From here the codes step by one instead of ten. None of them is a multiple of ten within 10
	 * to 700, so none of them counts as a keyword.
	 */
	final static int TokenNameEOF = 1000;
	final static int TokenNameERROR = 1001;
	final static int TokenNameWHITESPACE = 1002;
	final static int TokenNameCOMMENT_BLOCK = 1003;
	final static int TokenNameCOMMENT_LINEND = 1004;
	final static int TokenNameCOMMENT_INLINE = 1005;
}
