package org.alvidor.asndt.core;

/**
 * An ASN.1 type: a type assignment, a type parameter or a type nested in another element.
 */
public interface IType extends IMember {

	/** The type this one stands for once references are followed, null when unresolved. */
	IType resolve();

	boolean isParameterized();

	org.alvidor.asndt.core.dom.Type getAstType();

	IComponentType[] getComponentTypes() throws AsnModelException;

	IComponentType findComponentType(String name);

	/** The element type of a SEQUENCE OF or SET OF type. */
	IType getComponenType();

	/** A named value of this type (named number, enumeration item or named bit). */
	IValue findValue(String name);

	boolean isInstance(IValue value) throws AsnModelException;
}
