package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class DateType extends BuiltinType {

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}) of this node type.
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(1);
		createPropertyList(DateType.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	/**
	 * Returns a list of property descriptors for this node type. Clients must
	 * not modify the result.
	 * 
	 * @return a list of property descriptors (element type:
	 *         {@link StructuralPropertyDescriptor})
	 */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	DateType(AST ast) {
		super(ast);
	}

	/**
	 * Visitors get visit and endVisit back to back with no children in between, so this node is a
	 * leaf.
	 */
	void accept0(ASTVisitor visitor) {
		visitor.visit(this);
		visitor.endVisit(this);
	}

	/**
	 * The new node belongs to the target AST and keeps only the original source start and end.
	 */
	ASTNode clone0(AST target) {
		DateType result = new DateType(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		return result;
	}

	final int getNodeType0() {
		return 143;
	}

	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}

	/**
	 * With no children to add, the tree size is just this node's own memory size.
	 */
	int treeSize() {
		return memSize();
	}

	public String name() {
		return "DATE";
	}

}
