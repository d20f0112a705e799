package org.alvidor.asndt.core;

/**
 * A name-value pair attached to a build path entry.
 */
public interface IBuildPathAttribute {

	String getName();

	String getValue();
}
