package org.alvidor.asndt.internal.core.util;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A map whose array keys (such as resolved object identifiers) compare element by element; other
 * keys compare by equals. Null values are kept.
 */
public class FastLookupTable {

	private final HashMap<Object, Object> map = new HashMap<Object, Object>();

	public Object get(Object key) {
		return map.get(wrap(key));
	}

	public Object put(Object key, Object value) {
		return map.put(wrap(key), value);
	}

	private static Object wrap(Object key) {
		return key instanceof Object[] ? Arrays.asList((Object[]) key) : key;
	}
}
