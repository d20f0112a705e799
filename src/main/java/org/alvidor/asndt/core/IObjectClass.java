package org.alvidor.asndt.core;

/**
 * An ASN.1 information object class.
 */
public interface IObjectClass extends IMember {

	/** The class this one stands for once references are followed, null when unresolved. */
	IObjectClass resolve();

	IClassField findClassField(String fieldName);

	/** The field reached through the given chain of field names. */
	IClassField findClassField(String[] compoundFieldName);

	boolean isInstance(IInformationObject object) throws AsnModelException;

	org.alvidor.asndt.core.dom.ObjectClass getAstClass();
}
