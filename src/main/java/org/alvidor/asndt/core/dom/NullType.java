package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A leaf type node. No addProperty call is made, so it has no child properties.
 */
public class NullType extends BuiltinType {

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// The capacity of 4 is only a sizing hint. The list holds only what createPropertyList
		// puts in it.
		List propertyList = new ArrayList(4);
		createPropertyList(NullType.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	NullType(AST ast) {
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
		NullType result;
		result = new NullType(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 27;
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
		// memSize is not overridden here, so the value comes from the superclass. With no
		// children, the tree size equals that value.
		return memSize();
	}

	@Override
	public String name() {
		return "NULL";
	}
}
