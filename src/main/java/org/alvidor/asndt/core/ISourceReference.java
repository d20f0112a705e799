package org.alvidor.asndt.core;

/**
 * An element that has a range in the source of its compilation unit.
 */
public interface ISourceReference {

	ISourceRange getSourceRange() throws AsnModelException;
}
