/*
 * Declares an ASN.1 information object element with its class, parameterization and resolution.
 */
package org.alvidor.asndt.core;

/**
 * An ASN.1 information object.
 */
public interface IInformationObject extends IMember {

	IObjectClass getObjectClass();

	boolean isParameterized();

	boolean isResolved();

	IInformationObject resolve();

	org.alvidor.asndt.core.dom.Value getAstObject();
}
