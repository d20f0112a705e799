package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A named number in ASN.1 enumeration type definition. A named number has an
 * name and a number.
 */
public class NamedNumber extends Value {
	/** The "name" structural property of this node type (child type: {@link Name}). */
	public static final ChildPropertyDescriptor NAME_PROPERTY;
	
	/** The "number" structural property of this node type (child type: {@link IntegerLiteral}). */
	public static final ChildPropertyDescriptor NUMBER_PROPERTY;
	
	static {
		NAME_PROPERTY = new ChildPropertyDescriptor(NamedNumber.class, "name", Name.class, true, false);
		// The number is held as an IntegerLiteral child node, not as a raw int, so it is copied,
		// visited and sized like the name.
		NUMBER_PROPERTY = new ChildPropertyDescriptor(NamedNumber.class, "number", IntegerLiteral.class, true, false);
	}
	
	/** Return list property descriptors. */
	private static final List PROPERTY_DESCRIPTORS;
	
	static {
		List properyList = new ArrayList(3);
		createPropertyList(NamedNumber.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(NUMBER_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}
	
	/** Returns the list of structural property descriptors. */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	/** The name property; default value <code>null</code>. */
	private Name name;
	
	/** The number property; default value <code>null</code>. */
	private IntegerLiteral number;
	
	/** Creates a new unparented ASTNode of the given type owned by the given AST. */
	NamedNumber(AST ast) {
		super(ast);
	}
	
	/** Accept the visitor. And will call the last visitor.endVisit(this). */
	void accept0(ASTVisitor visitor) {
		// Name is visited before number. endVisit runs even when visit declines the children.
		if(visitor.visit(this)) {
			acceptChild(visitor, name);
			acceptChild(visitor, number);
		}
		visitor.endVisit(this);
	}
	
	/** Return a deep copy of this AST node subtree. */
	ASTNode clone0(AST target) {
		NamedNumber result = new NamedNumber(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		// Each child is copied into target after the source range, so the setters leave the range
		// untouched.
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setNumber((IntegerLiteral) ASTNode.copySubtree(target, getNumber()));
		return result;
	}
	
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}
	
	int getNodeType0() {
		return 13;
	}
	
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		if(property == NAME_PROPERTY) {
			if(get) {
				return getName();
			} else {
				setName((Name) child);
				return null;
			}
		}
		// This is a separate if rather than else-if, but the branch above always returns, so only
		// one branch handles a given descriptor.
		if(property == NUMBER_PROPERTY) {
			if(get) {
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
	 * Gets the name of this named number.
	 * 
	 * @return the name node
	 */
	public Name getName() {
		return this.name;
	}
	
	/**
	 * Sets the name of this named number to the given name.
	 * 
	 * @param name
	 *            the name node
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// The pre and post hooks bracket the field write, so both see the old and the new child.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}
	
	/**
	 * Gets the number of this named number.
	 * 
	 * @return the number node
	 */
	public IntegerLiteral getNumber() {
		return this.number;
	}
	
	/**
	 * Sets the number of this named number to the given number.
	 * 
	 * @param number
	 *            the number node
	 */
	public void setNumber(IntegerLiteral number) {
		ASTNode oldChild = this.number;
		preReplaceChild(oldChild, number, NUMBER_PROPERTY);
		this.number = number;
		postReplaceChild(oldChild, number, NUMBER_PROPERTY);
	}
	
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}
	
	int memSize() {
		return 72;
	}
	
	int treeSize() {
		// Unset children count as zero, so a partly built node can still be sized.
		return memSize() + (this.name == null ? 0 : this.name.treeSize()) + (this.number == null
				? 0
				: this.number.treeSize());
	}
	
	public String name() {
		// Requires the name child to be set; a null name throws NullPointerException here. The
		// returned identifier may itself be null.
		return this.name.getIdentifier();
	}
}
