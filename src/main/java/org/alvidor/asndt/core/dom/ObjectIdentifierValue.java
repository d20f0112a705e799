package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Value node holding an ordered list of ObjIdComponent children.
 */
public class ObjectIdentifierValue extends BuiltinValue {

	/**
	 * The "objIdComponents" structural property of this node type.
	 */
	public static final ChildListPropertyDescriptor OBJID_COMPONENTS_PROPERTY = new ChildListPropertyDescriptor(ObjectIdentifierValue.class, "objIdComponents", ObjIdComponent.class, true);

	/**
	 * A list of property descriptors (element type: {@link StructuralPropertyDescriptor }).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	static {
		// This static block must stay below the OBJID_COMPONENTS_PROPERTY declaration. Static
		// initializers run in text order, so the descriptor would otherwise still be null here.
		List properyList = new ArrayList(2);
		createPropertyList(ObjectIdentifierValue.class, properyList);
		addProperty(OBJID_COMPONENTS_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * One list per instance, tied to OBJID_COMPONENTS_PROPERTY. This class never reassigns it, so
	 * callers edit components through objIdComponents().
	 */
	private ASTNode.NodeList objIdComponents = new ASTNode.NodeList(OBJID_COMPONENTS_PROPERTY);

	ObjectIdentifierValue(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChildren(visitor, this.objIdComponents);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		ObjectIdentifierValue result = new ObjectIdentifierValue(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// Component copies are appended to the clone's own list in their original order.
		result.objIdComponents().addAll(ASTNode.copySubtrees(target, this.objIdComponents()));
		return result;
	}

	@Override
	int getNodeType0() {
		return 51;
	}

	/* (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	List internalGetChildListProperty(ChildListPropertyDescriptor property) {
		// The list property is exposed here rather than through a setter. Other descriptors go to
		// the superclass.
		if (property == OBJID_COMPONENTS_PROPERTY) {
			return objIdComponents();
		}
		// allow default implementation to flag the error
		return super.internalGetChildListProperty(property);
	}

	public List objIdComponents() {
		return objIdComponents;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int treeSize() {
		// This node's memSize plus what the components list reports through listSize().
		return memSize() + objIdComponents.listSize();
	}

	@Override
	public String name() {
		// The label is "<OID>" rather than the class name.
		return "<OID>";
	}

}
