package org.alvidor.asndt.core.dom;

import java.util.List;

/**
 * The base for object class bodies. Every subclass shares the memSize of 72 and answers for
 * properties through its own propertyDescriptors.
 */
public abstract class ObjectClass extends ASTNode {

	ObjectClass(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	abstract List propertyDescriptors();

	@Override
	int memSize() {
		return 72;
	}
	
	public abstract String name();
}
