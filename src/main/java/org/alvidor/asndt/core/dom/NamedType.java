package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A named type in ASN.1 sequence or set type definition. A named type has an
 * name and a type.
 */
public class NamedType extends ASTNode {
	/** The "name" structural property of this node type (child type: {@link Name}). */
	public static final ChildPropertyDescriptor NAME_PROPERTY;
	
	/** The "type" structural property of this node type (child type: {@link Type}). */
	public static final ChildPropertyDescriptor TYPE_PROPERTY;
	
	static {
		NAME_PROPERTY = new ChildPropertyDescriptor(NamedType.class, "name", Name.class, true, false);
		TYPE_PROPERTY = new ChildPropertyDescriptor(NamedType.class, "type", Type.class, true, false);
	}
	
	/** Return list property descriptors. */
	private static final List PROPERTY_DESCRIPTORS;
	
	static {
		List properyList = new ArrayList(3);
		createPropertyList(NamedType.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(TYPE_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}
	
	/** Returns the list of structural property descriptors. */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	/** The name property; default value <code>null</code>. */
	private Name name;
	
	/** The type property; default value <code>null</code>. */
	private Type type;
	
	/** Creates a new unparented ASTNode of the given type owned by the given AST. */
	NamedType(AST ast) {
		super(ast);
	}
	
	/** Accept the visitor. And will call the last visitor.endVisit(this). */
	void accept0(ASTVisitor visitor) {
		// Name is visited before type. endVisit runs whether or not the children were visited.
		boolean visitChildren = visitor.visit(this);
		if(visitChildren) {
			acceptChild(visitor, name);
			acceptChild(visitor, type);
		}
		visitor.endVisit(this);
	}
	
	/** Return a deep copy of this AST node subtree. */
	ASTNode clone0(AST target) {
		NamedType result = new NamedType(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		// This runs after setSourceRange, so setType resets the clone's end to the copied type's
		// sourceEnd.
		result.setType((Type) ASTNode.copySubtree(target, getType()));
		return result;
	}
	
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}
	
	int getNodeType0() {
		return 17;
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
		// This is a separate if, but the name branch always returns, so only one branch handles a
		// given descriptor.
		if(property == TYPE_PROPERTY) {
			if(get) {
				return getType();
			} else {
				setType((Type) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}
	
	/**
	 * Gets the name of this named type.
	 * 
	 * @return the name node
	 */
	public Name getName() {
		return this.name;
	}
	
	/**
	 * Sets the name of this named type to the given name.
	 * 
	 * @param name
	 *            the name node
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}
	
	/**
	 * Gets the type of this named type.
	 * 
	 * @return the type node
	 */
	public Type getType() {
		return this.type;
	}
	
	/**
	 * Sets the type of this named type to the given type. A non-null type
	 * also moves the end of this node's source range to the end of the type.
	 * 
	 * @param type
	 *            the type node
	 */
	public void setType(Type type) {
		ASTNode oldChild = this.type;
		preReplaceChild(oldChild, type, TYPE_PROPERTY);
		this.type = type;
		// A null type leaves the previous end in place rather than clearing it.
		if(type != null) {
			// The end is written between the pre and post hooks, so postReplaceChild already sees
			// the updated range.
			sourceEnd = type.sourceEnd;
		}
		postReplaceChild(oldChild, type, TYPE_PROPERTY);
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
		return memSize() + (this.name == null ? 0 : this.name.treeSize()) + (this.type == null
				? 0
				: this.type.treeSize());
	}
	
}
