package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class DateTimeType extends BuiltinType {

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}) of this node type.
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(1);
		createPropertyList(DateTimeType.class, propertyList);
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

	DateTimeType(AST ast) {
		super(ast);
	}

	/**
	 * No child nodes are visited between visit and endVisit, so visitors always see this node as a
	 * leaf.
	 */
	void accept0(ASTVisitor visitor) {
		visitor.visit(this);
		visitor.endVisit(this);
	}

	/**
	 * Only the source range is copied; the clone is created in the target AST rather than this
	 * node's AST.
	 */
	ASTNode clone0(AST target) {
		DateTimeType result = new DateTimeType(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		return result;
	}

	final int getNodeType0() {
		return 144;
	}

	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}

	/**
	 * Tree size equals this node's own size, because no child subtrees are counted.
	 */
	int treeSize() {
		return memSize();
	}

	public String name() {
		return "DATE-TIME";
	}

}
