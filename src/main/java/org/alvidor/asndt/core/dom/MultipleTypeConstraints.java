package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an ordered list of component constraints plus a partial-specification flag. The list
 * starts empty and the flag false.
 */
public class MultipleTypeConstraints extends InnerTypeConstraints {
	/**
	 * The "partialSpecification" structural property of this node type (type:
	 * <code>boolean</code>) (default value: <code>false</code>).
	 */
	public static final SimplePropertyDescriptor PARTIAL_SPECIFICATION_PROPERTY;
	
	/**
	 * The "componentConstraints" structural property of this node type (element
	 * type: {@link ComponentConstraint}).
	 */
	public static final ChildListPropertyDescriptor COMPONENT_CONSTRAINTS_PROPERTY;
	static {
		PARTIAL_SPECIFICATION_PROPERTY = new SimplePropertyDescriptor(MultipleTypeConstraints.class,
				"partialSpecification", Boolean.TYPE, true);
		COMPONENT_CONSTRAINTS_PROPERTY = new ChildListPropertyDescriptor(MultipleTypeConstraints.class,
				"componentConstraints", ComponentConstraint.class, true);
	}
	
	/** property descriptors. */
	private static final List PROPERTY_DESCRIPTORS;
	static {
		// Only the two properties declared above are added after the inherited setup.
		List propertyList = new ArrayList(6);
		createPropertyList(MultipleTypeConstraints.class, propertyList);
		addProperty(PARTIAL_SPECIFICATION_PROPERTY, propertyList);
		addProperty(COMPONENT_CONSTRAINTS_PROPERTY, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}
	
	/** Returns the list of structural property descriptors. */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	/**
	 * The partial specification flag; defaults to <code>false</code>.
	 */
	private boolean partialSpecification = false;
	
	/**
	 * The constraints with components (element type:
	 * {@link ComponentConstraint}); defaults to an empty list.
	 */
	private ASTNode.NodeList componentConstraints = new ASTNode.NodeList(
			COMPONENT_CONSTRAINTS_PROPERTY);
	
	public MultipleTypeConstraints(AST ast) {
		super(ast);
	}
	
	void accept0(ASTVisitor visitor) {
		// The partial-specification flag is a plain value and is not visited; only the component
		// constraints are.
		boolean visitChildren = visitor.visit(this);
		if(visitChildren) {
			// visit children in normal left to right reading order
			acceptChildren(visitor, componentConstraints);
		}
		visitor.endVisit(this);
	}
	
	ASTNode clone0(AST target) {
		MultipleTypeConstraints result = new MultipleTypeConstraints(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		// The flag is copied by value. The constraints are copied in order into the clone's live
		// list.
		result.setPartialSpecification(isPartialSpecification());
		result.componentConstraints().addAll(ASTNode.copySubtrees(target, componentConstraints()));
		return result;
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	int getNodeType0() {
		return 140;
	}
	
	List internalStructuralPropertiesForType() {
		// Forwards to the same static descriptor list used by propertyDescriptors().
		return propertyDescriptors();
	}
	
	final List internalGetChildListProperty(ChildListPropertyDescriptor property) {
		if(property == COMPONENT_CONSTRAINTS_PROPERTY) {
			return componentConstraints();
		}
		// allow default implementation to flag the error
		return super.internalGetChildListProperty(property);
	}
	
	/**
	 * Unlike internalGetChildListProperty, this method is not final, so a subclass may override
	 * how boolean properties are handled.
	 */
	boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
		if(property == PARTIAL_SPECIFICATION_PROPERTY) {
			if(get) {
				return isPartialSpecification();
			} else {
				setPartialSpecification(value);
				// In set mode the returned false carries no meaning.
				return false;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetBooleanProperty(property, get, value);
	}
	
	/**
	 * Returns whether this multiple type constraints has partial specification.
	 * <p>
	 * By default, the partial specification is <code>false</code>.
	 * </p>
	 * 
	 * @return the partial specification of this multiple type constraints
	 */
	public boolean isPartialSpecification() {
		return partialSpecification;
	}
	
	/**
	 * Sets the partial specification of this multiple type constraints.
	 * 
	 * @param partialSpecification
	 *            the partial specification of this multiple type constraints
	 */
	public void setPartialSpecification(boolean partialSpecification) {
		// The value-change hooks bracket the write, so observers see the old value before it
		// changes and the new one after.
		preValueChange(PARTIAL_SPECIFICATION_PROPERTY);
		this.partialSpecification = partialSpecification;
		postValueChange(PARTIAL_SPECIFICATION_PROPERTY);
	}
	
	/**
	 * Returns the live list of component constraints of the multiple type
	 * constraints.
	 * 
	 * @return the live list of component constraints
	 */
	public List componentConstraints() {
		return componentConstraints;
	}
	
	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	int memSize() {
		return 72;
	}
	
	int treeSize() {
		// The boolean flag adds no size; only the constraint list adds to memSize.
		return memSize() + this.componentConstraints.listSize();
	}
}
