package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a Name child and an IntegerLiteral child. Either may be null, since treeSize checks both.
 */
public class ObjIdComponent extends ASTNode {

	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(ObjIdComponent.class, "name", Name.class, true, false);

	public static final ChildPropertyDescriptor NUMBER_PROPERTY = new ChildPropertyDescriptor(ObjIdComponent.class, "number", IntegerLiteral.class, false, false);

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(3);
		createPropertyList(ObjIdComponent.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		// The registration order (name, then number) matches the order in which accept0 visits and
		// clone0 copies the children.
		addProperty(NUMBER_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * Returns a list of structural property descriptors for this node
	 * type. Clients must not modify the result.
	 *
	 * @return a list of property descriptors (element type: StructuralPropertyDescriptor)
	 */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private Name name;

	private IntegerLiteral number;

	ObjIdComponent(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// visit children in normal left to right reading order
		boolean visitChildren = visitor.visit(this);
		// endVisit below runs even when visit returns false and both children are skipped.
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.number);
		}
		visitor.endVisit(this);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		ObjIdComponent result = new ObjIdComponent(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		// Each child is copied into the target AST on its own. The name is set before the number.
		result.setNumber((IntegerLiteral) ASTNode.copySubtree(target, getNumber()));
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 52;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		// Both branches compare by identity against the static descriptors. A get returns the
		// field, a set returns null, and anything else goes to the superclass.
		if (property == NAME_PROPERTY) {
			if (get) {
				return getName();
			} else {
				setName((Name) child);
				return null;
			}
		}
		if (property == NUMBER_PROPERTY) {
			if (get) {
				return getNumber();
			} else {
				setNumber((IntegerLiteral) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	/**
	 * Returns the identifier of this object identifier component node.
	 * 
	 * @return the identifier node
	 */
	public Name getName() {
		return this.name;
	}

	/**
	 * Sets the identifier of this object identifier component node.
	 * 
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// The old child is captured before the assignment so both hooks see it. If preReplaceChild
		// throws, the field is left unchanged.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	/**
	 * Returns the number of this object identifier component node.
	 * 
	 * @return the number node
	 */
	public IntegerLiteral getNumber() {
		return this.number;
	}

	/**
	 * Sets the number of this object identifier component node.
	 * 
	 */
	public void setNumber(IntegerLiteral number) {
		ASTNode oldChild = this.number;
		// Same hook order as setName. The previous number is read before the field is overwritten.
		preReplaceChild(oldChild, number, NUMBER_PROPERTY);
		this.number = number;
		postReplaceChild(oldChild, number, NUMBER_PROPERTY);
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
	 * @see org.alvidor.asndt.core.dom.ASTNode#memSize()
	 */
	@Override
	int memSize() {
		return 72;
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#treeSize()
	 */
	@Override
	int treeSize() {
		// A null child adds 0. For example, with only a name set, the result is 72 plus the name's
		// tree size.
		return memSize() + (this.name == null ? 0 : this.name.treeSize()) + (this.number == null ? 0 : this.number.treeSize());
	}
}
