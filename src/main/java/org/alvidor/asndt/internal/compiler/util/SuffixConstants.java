package org.alvidor.asndt.internal.compiler.util;

/**
 * This interface defines the known suffixes of various files.
 */
public interface SuffixConstants {

	/* Java Extension */
	static final public String EXTENSION_java = "java"; //$NON-NLS-1$
	static final public String EXTENSION_JAVA = "JAVA"; //$NON-NLS-1$
	/* Java Suffix */
	static final public String SUFFIX_STRING_java = "." + EXTENSION_java; //$NON-NLS-1$
	static final public String SUFFIX_STRING_JAVA = "." + EXTENSION_JAVA; //$NON-NLS-1$
	/* ASN Extension */
	static final public String EXTENSION_asn = "asn"; //$NON-NLS-1$
	static final public String EXTENSION_ASN = "ASN"; //$NON-NLS-1$
	/* ASN Suffix */
	static final public String SUFFIX_STRING_asn = "." + EXTENSION_asn; //$NON-NLS-1$
	static final public String SUFFIX_STRING_ASN = "." + EXTENSION_ASN; //$NON-NLS-1$
	
	/* Java Suffix */
	static final public char[] SUFFIX_java = SUFFIX_STRING_java.toCharArray();
	static final public char[] SUFFIX_JAVA = SUFFIX_STRING_JAVA.toCharArray();
	/* ASN Suffix */
	static final public char[] SUFFIX_asn = SUFFIX_STRING_asn.toCharArray();
	static final public char[] SUFFIX_ASN = SUFFIX_STRING_ASN.toCharArray();

	/* Zip extension */
	public static final String EXTENSION_zip = "zip"; //$NON-NLS-1$
	public static final String EXTENSION_ZIP = "ZIP"; //$NON-NLS-1$

	/* Zip suffix */
	public static final String SUFFIX_STRING_zip = "." + EXTENSION_zip; //$NON-NLS-1$
	public static final String SUFFIX_STRING_ZIP = "." + EXTENSION_ZIP; //$NON-NLS-1$
	public static final char[] SUFFIX_zip = SUFFIX_STRING_zip.toCharArray();
	public static final char[] SUFFIX_ZIP = SUFFIX_STRING_ZIP.toCharArray();
	
}
