package org.alvidor.asndt.core;

/**
 * An element that has children.
 */
public interface IParent {

	IAsnElement[] getChildren() throws AsnModelException;
}
