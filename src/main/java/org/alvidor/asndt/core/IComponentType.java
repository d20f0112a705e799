package org.alvidor.asndt.core;

/**
 * A component of a SEQUENCE, SET or CHOICE type.
 */
public interface IComponentType extends IMember {

	IType getType();

	IValue getDefaultValue();

	boolean isOptional();
}
