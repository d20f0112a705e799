package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IBuildPathAttribute;
import org.alvidor.asndt.internal.core.util.Util;

/**
 * An extra attribute (name and value) of a build path entry; equal when both parts are equal.
 */
public class BuildPathAttribute implements IBuildPathAttribute {

	private final String name;
	private final String value;

	public BuildPathAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BuildPathAttribute))
			return false;
		BuildPathAttribute other = (BuildPathAttribute) obj;
		return name.equals(other.name) && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return Util.combineHashCodes(name.hashCode(), value.hashCode());
	}
}
