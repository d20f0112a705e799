package org.alvidor.asndt.core.formatter;

import java.util.Map;

import org.alvidor.asndt.internal.formatter.CodeFormatterOptions;

/**
 * Access to the settings of the ASN.1 code formatter.
 */
public class CodeFormatterConstants {

	/**
	 * A fresh map of the formatter's default settings: option name to String value.
	 */
	public static Map getDefaultSettings() {
		return new CodeFormatterOptions(null).getMap();
	}
}
