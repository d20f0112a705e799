package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A leaf type node named "ObjectDescriptor". No child properties are added.
 */
public class ObjectDescriptorType extends BuiltinType {

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(4);
		createPropertyList(ObjectDescriptorType.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	ObjectDescriptorType(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// no children to visit
		visitor.visit(this);
		visitor.endVisit(this);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		// Only the source range is copied, since a leaf has no children to carry over.
		ObjectDescriptorType result;
		result = new ObjectDescriptorType(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	final int getNodeType0() {
		return 28;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#treeSize()
	 */
	@Override
	int treeSize() {
		// memSize comes from the superclass, and no children add to it.
		return memSize();
	}

	@Override
	public String name() {
		return "ObjectDescriptor";
	}
}
