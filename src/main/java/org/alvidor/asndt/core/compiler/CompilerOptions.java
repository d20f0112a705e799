package org.alvidor.asndt.core.compiler;

import java.util.HashMap;
import java.util.Map;

/**
 * Compiler settings: a map of option keys to String values.
 */
public class CompilerOptions {

	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Returns options holding the given settings.
	 */
	@SuppressWarnings("unchecked")
	public static CompilerOptions getCompilerOptions(Map settings) {
		CompilerOptions options = new CompilerOptions();
		options.map.putAll(settings);
		return options;
	}

	/**
	 * Returns a copy of the option map.
	 */
	public Map<String, String> getMap() {
		return new HashMap<String, String>(this.map);
	}
}
