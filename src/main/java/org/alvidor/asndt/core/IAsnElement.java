package org.alvidor.asndt.core;

import org.alvidor.asndt.core.dom.ASTNode;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * Common protocol of all elements of the ASN.1 model. Element types: 1 model, 2 project, 4 source
 * folder, 5 compilation unit, 6 module definition, 7 object class, 8 information object, 9 object
 * set, 10 type, 11 value, 12 value set, 13 class field, 15 component type, 16 component value,
 * 17 export container, 18 import container, 19 symbols from module, 20 symbol.
 */
public interface IAsnElement extends IAdaptable {

	IAsnElement[] NO_ELEMENTS = new IAsnElement[0];

	String getElementName();

	int getElementType();

	IAsnElement getParent();

	boolean exists();

	/** The first element of the given type on the way from this element up, itself included. */
	IAsnElement getAncestor(int ancestorType);

	/** The first element on the way up whose AST node is an instance of the given class. */
	IAsnElement getAncestorOfAstType(Class ancestorAstType);

	IAsnProject getAsnProject();

	ASTNode getAst();

	IPath getPath();

	IResource getResource();

	IResource getUnderlyingResource() throws AsnModelException;
}
