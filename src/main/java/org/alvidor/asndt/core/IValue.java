package org.alvidor.asndt.core;

/**
 * An ASN.1 value: a value assignment, a value parameter, a named number or a value nested in
 * another element.
 */
public interface IValue extends IMember {

	IType getType();

	/** The value this one stands for once references are followed, null when unresolved. */
	IValue resolve();

	org.alvidor.asndt.core.dom.Value getAstValue();

	boolean isPrimitive();

	boolean isParameterized();

	IComponentValue[] getComponentValues() throws AsnModelException;

	IComponentValue getChoiceComponentValue() throws AsnModelException;

	IValue[] getListComponentValues() throws AsnModelException;
}
