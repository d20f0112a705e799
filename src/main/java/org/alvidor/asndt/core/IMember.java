package org.alvidor.asndt.core;

/**
 * An element declared inside a compilation unit.
 */
public interface IMember extends IAsnElement, ISourceReference, IParent {

	ISourceRange getNameRange() throws AsnModelException;

	IModuleDefinition getDeclaringModule();
}
