/*
 * Leaf tree node with no child properties, so visiting, cloning, matching and sizing each act on
 * this one node alone.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class ObjectIdentifierType extends BuiltinType {

	/**
	 * A list of property descriptors (element type: {@link StructuralPropertyDescriptor }).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(4);
		// No addProperty calls follow, so the list holds only what createPropertyList registers.
		createPropertyList(ObjectIdentifierType.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	ObjectIdentifierType(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// The visit result is ignored since there are no children to descend into, but endVisit
		// still pairs with visit.
		visitor.visit(this);
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		ObjectIdentifierType result = new ObjectIdentifierType(target);
		// The source range is the only state to copy.
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		return result;

	}

	@Override
	final int getNodeType0() {
		return 29;
	}

	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}

	@Override
	int treeSize() {
		// With no children, tree size equals this node's own memSize.
		return memSize();
	}

	@Override
	public String name() {
		return "ObjectIdentifier";
	}
}
