package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An object class assignment made of a Name, a ParameterList and an ObjectClass body.
 */
public class ObjectClassAssignment extends Assignment {

	/**
	 * The "name" structural property of this node type (child type: 
	 * {@link Name}). 
	 */
	public static final ChildPropertyDescriptor NAME_PROPERTY =
			new ChildPropertyDescriptor(ObjectClassAssignment.class, "name", Name.class, true, false);

	public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY =
			new ChildPropertyDescriptor(ObjectClassAssignment.class, "ParameterList", ParameterList.class, false, false);

	/**
	 * The child type is the abstract ObjectClass, so any subclass, such as ObjectClassDefn, can be
	 * stored here.
	 */
	public static final ChildPropertyDescriptor OBJECT_CLASS_PROPERTY =
			new ChildPropertyDescriptor(ObjectClassAssignment.class, "ObjectClass", ObjectClass.class, true, false);

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// The capacity of 4 is only a hint. Three properties are added in the order name,
		// ParameterList, ObjectClass, which accept0 and clone0 follow as well.
		List properyList = new ArrayList(4);
		createPropertyList(ObjectClassAssignment.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(PARAMETER_LIST_PROPERTY, properyList);
		addProperty(OBJECT_CLASS_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * Returns a list of structural property descriptors for this node
	 * type. Clients must not modify the result.
	 *
	 * @return a list of property descriptors (element type: StructuralPropertyDescriptor)
	 */
	public static List propertyDescriptors() {
		// This is static, and internalStructuralPropertiesForType calls it to answer for each
		// instance.
		return PROPERTY_DESCRIPTORS;
	}


	/**
	 * The object class name.
	 */
	private Name name;

	/**
	 * The parameter list.
	 */
	private ParameterList parameterList;

	/**
	 * The object class body.
	 */
	private ObjectClass objectClass;

	/**
	 * Creates a new unparented node owned by the given AST.
	 *
	 * @param ast the AST that is to own this node
	 */
	public ObjectClassAssignment(AST ast) {
		super(ast);
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// visit children in normal left to right reading order
		boolean visitChildren = visitor.visit(this);
		// Children are skipped when visit returns false, but endVisit below always runs.
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.parameterList);
			acceptChild(visitor, this.objectClass);
		}
		visitor.endVisit(this);
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		ObjectClassAssignment result = new ObjectClassAssignment(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
		// The body is copied as a whole subtree. The cast does not change the concrete subclass
		// that copySubtree returns.
		result.setObjectClass((ObjectClass) ASTNode.copySubtree(target, getObjectClass()));
		return result;
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 122;
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	/**
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property,
			boolean get, ASTNode child) {
		// Dispatch is by identity on the static descriptors. A get returns the field, a set
		// returns null, and other descriptors go to the superclass.
		if (property == NAME_PROPERTY) {
			if (get) {
				return getName();
			} else {
				setName((Name) child);
				return null;
			}
		}
		if (property == PARAMETER_LIST_PROPERTY) {
			if (get) {
				return getParameterList();
			} else {
				setParameterList((ParameterList) child);
				return null;
			}
		}
		if (property == OBJECT_CLASS_PROPERTY) {
			if (get) {
				return getObjectClass();
			} else {
				// A child that is not an ObjectClass fails this cast with a ClassCastException
				// before the setter runs.
				setObjectClass((ObjectClass) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	/**
	 * Returns the name of the object class.
	 * 
	 * @return the name of the object class
	 */
	@Override
	public Name getName() {
		return this.name;
	}

	/**
	 * Sets the name of the object class to the given value.
	 * 
	 * @param name the new name of the object class
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// oldChild is captured before the assignment so both hooks see the previous name. If
		// preReplaceChild throws, the field keeps its old value.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	/**
	 * Returns the parameter list.
	 * 
	 * @return the parameter list
	 */
	@Override
	public ParameterList getParameterList() {
		return this.parameterList;
	}

	/**
	 * Sets the parameter list to the given value.
	 * 
	 * @param parameterList the new parameter list
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setParameterList(ParameterList parameterList) {
		ASTNode oldChild = this.parameterList;
		// Same pre-assign-post order as setName.
		preReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
		this.parameterList = parameterList;
		postReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
	}

	/**
	 * Returns the object class.
	 * 
	 * @return the object class body
	 */
	public ObjectClass getObjectClass() {
		return this.objectClass;
	}

	/**
	 * Sets the object class body to the given value.
	 * 
	 * @param objectClass the new object class body
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setObjectClass(ObjectClass objectClass) {
		ASTNode oldChild = this.objectClass;
		// Same pre-assign-post order, using OBJECT_CLASS_PROPERTY.
		preReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
		this.objectClass = objectClass;
		postReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int treeSize() {
		// memSize is not overridden here, so the base size comes from the superclass. A null child
		// adds 0.
		return memSize()
				+ (this.name == null ? 0 : this.name.treeSize())
				+ (this.parameterList == null ? 0 : this.parameterList.treeSize())
				+ (this.objectClass == null ? 0 : this.objectClass.treeSize());
	}

}
