package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An object class body: a live list of FieldSpec nodes plus a WithSyntaxSpec that may be null.
 */
public class ObjectClassDefn extends ObjectClass {

	/**
	 * The "fieldSpecs" structural property of this node type (element type: 
	 * {@link FieldSpec}). 
	 */
	public static final ChildListPropertyDescriptor FIELD_SPECS =
			new ChildListPropertyDescriptor(ObjectClassDefn.class, "fieldSpecs", FieldSpec.class, false);

	/**
	 * The "withSyntaxSpec" structural property of this node type (child type: 
	 * {@link WithSyntaxSpec}). 
	 */
	public static final ChildPropertyDescriptor WITHSYNTAXSPEC_PROPERTY =
			new ChildPropertyDescriptor(ObjectClassDefn.class, "withSyntaxSpec", WithSyntaxSpec.class, false, false);

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(4);
		createPropertyList(ObjectClassDefn.class, propertyList);
		// The field specs are registered before the with-syntax spec, which matches the visit and
		// clone order.
		addProperty(FIELD_SPECS, propertyList);
		addProperty(WITHSYNTAXSPEC_PROPERTY, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	/**
	 * Returns a list of structural property descriptors for this node
	 * type. Clients must not modify the result.
	 *
	 * @return a list of property descriptors (element type: StructuralPropertyDescriptor)
	 */
	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}


	/** 
	 * The field specification.
	 */
	private ASTNode.NodeList fieldSpecs =
			new ASTNode.NodeList(FIELD_SPECS);

	/** 
	 * The with syntax specification.
	 */
	private WithSyntaxSpec withSyntaxSpec;

	/**
	 * The fieldSpecs list is created by its field initializer, so every instance starts with an
	 * empty, non-null list.
	 */
	public ObjectClassDefn(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChildren(visitor, this.fieldSpecs);
			acceptChild(visitor, this.withSyntaxSpec);
		}
		visitor.endVisit(this);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		ObjectClassDefn result = new ObjectClassDefn(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// The list has no setter, so the copies are appended to the new node's own list.
		result.fieldSpecs().addAll(ASTNode.copySubtrees(target, fieldSpecs()));
		result.setWithSyntaxSpec((WithSyntaxSpec) ASTNode.copySubtree(target, getWithSyntaxSpec()));
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 83;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	final List internalGetChildListProperty(ChildListPropertyDescriptor property) {
		// List properties are served here rather than by internalGetSetChildProperty. FIELD_SPECS
		// is the only list property, matched by identity.
		if (property == FIELD_SPECS) {
			return fieldSpecs();
		}
		// allow default implementation to flag the error
		return super.internalGetChildListProperty(property);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		if (property == WITHSYNTAXSPEC_PROPERTY) {
			if (get) {
				return getWithSyntaxSpec();
			} else {
				setWithSyntaxSpec((WithSyntaxSpec) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	/**
	 * Returns the live list of field specifications.
	 * 
	 * @return the fieldSpecs
	 */
	public List fieldSpecs() {
		// Returns the field itself, so changes made through the returned list change this node.
		return fieldSpecs;
	}

	/**
	 * Returns the with syntax specification of the object class defn.
	 * 
	 * @return the withSyntax
	 */
	public WithSyntaxSpec getWithSyntaxSpec() {
		return withSyntaxSpec;
	}

	/**
	 * Sets the withSyntaxSpec of this ClassDefn  node to the given value.
	 * 
	 * @param withSyntaxSpec the withSyntaxSpec of this object class defn
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setWithSyntaxSpec(WithSyntaxSpec withSyntaxSpec) {
		ASTNode oldChild = this.withSyntaxSpec;
		preReplaceChild(oldChild, withSyntaxSpec, WITHSYNTAXSPEC_PROPERTY);
		this.withSyntaxSpec = withSyntaxSpec;
		postReplaceChild(oldChild, withSyntaxSpec, WITHSYNTAXSPEC_PROPERTY);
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
		// The field specs are counted through listSize. A null withSyntaxSpec adds 0.
		return memSize() + this.fieldSpecs.listSize() + (this.withSyntaxSpec == null ? 0 : this.withSyntaxSpec.treeSize());
	}

	@Override
	public String name() {
		// This is the fixed text for every instance, whatever field specs it holds.
		return "CLASS";
	}
}
