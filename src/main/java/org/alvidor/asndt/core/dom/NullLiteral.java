package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A leaf value node. No addProperty call is made, so it has no child properties, and visitors only
 * ever see visit and endVisit for it.
 */
public class NullLiteral extends BuiltinValue {

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(1);
		createPropertyList(NullLiteral.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	NullLiteral(AST ast) {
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
		NullLiteral result;
		result = new NullLiteral(target);
		// Only the source range is carried over, because the node has no children or other state
		// to copy. The new node is built with target, so it belongs to that AST.
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	final int getNodeType0() {
		return 50;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	final boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#memSize()
	 */
	@Override
	int memSize() {
		// A fixed size for this node. treeSize returns just this value, since there are no
		// children to add.
		return 40;
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#treeSize()
	 */
	@Override
	int treeSize() {
		return memSize();
	}

	@Override
	public String name() {
		// This is the same text that NullType.name() returns. The two are told apart by class and
		// by node type code (50 here, 27 there).
		return "NULL";
	}

}
