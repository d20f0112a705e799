package org.alvidor.asndt.core;

/**
 * A named component of a SEQUENCE, SET or CHOICE value.
 */
public interface IComponentValue extends IMember {

	IValue getDeclaringValue();

	IValue getValue();
}
