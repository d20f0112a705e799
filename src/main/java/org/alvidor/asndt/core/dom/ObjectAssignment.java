package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An object assignment made of a Name, a ParameterList, a DefinedObjectClass and a Value, each
 * kept under one of the four descriptors below.
 */
public class ObjectAssignment extends Assignment {

	/**
	 * The "name" structural property of this node type (child type: 
	 * {@link Name}). 
	 */
	public static final ChildPropertyDescriptor NAME_PROPERTY =
			new ChildPropertyDescriptor(ObjectAssignment.class, "name", Name.class, true, false);

	public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY =
			new ChildPropertyDescriptor(ObjectAssignment.class, "ParameterList", ParameterList.class, false, false);

	public static final ChildPropertyDescriptor CLASS_PROPERTY =
			new ChildPropertyDescriptor(ObjectAssignment.class, "DefinedObjectClass", DefinedObjectClass.class, true, false);

	public static final ChildPropertyDescriptor OBJECT_PROPERTY =
			new ChildPropertyDescriptor(ObjectAssignment.class, "Object", Value.class, true, false);

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// The registration order is name, ParameterList, DefinedObjectClass, Object. accept0
		// visits and clone0 copies in this same order, so keep all three in step when adding a
		// property.
		List properyList = new ArrayList(6);
		createPropertyList(ObjectAssignment.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(PARAMETER_LIST_PROPERTY, properyList);
		addProperty(CLASS_PROPERTY, properyList);
		addProperty(OBJECT_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * Returns a list of structural property descriptors for this node
	 * type. Clients must not modify the result.
	 *
	 * @return a list of property descriptors (element type: StructuralPropertyDescriptor)
	 */
	public static List propertyDescriptors() {
		// This is static here, unlike the instance method in the value and type nodes.
		// internalStructuralPropertiesForType calls it to answer for each instance.
		return PROPERTY_DESCRIPTORS;
	}


	/**
	 * The object name.
	 */
	private Name name;

	/**
	 * The parameter list.
	 */
	private ParameterList parameterList;

	/**
	 * The defined object class of this object.
	 */
	private DefinedObjectClass objectClass;

	/**
	 * The object value.
	 */
	private Value object;

	/**
	 * Creates a new unparented node owned by the given AST.
	 *
	 * @param ast the AST that is to own this node
	 */
	public ObjectAssignment(AST ast) {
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
			acceptChild(visitor, this.object);
		}
		visitor.endVisit(this);
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		ObjectAssignment result = new ObjectAssignment(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// The setters run in registration order, and each one receives a fresh copy owned by
		// target.
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
		result.setObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, getObjectClass()));
		result.setObject((Value) ASTNode.copySubtree(target, getObject()));
		return result;
	}

	/**
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 123;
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
		// Dispatch is by identity on the static descriptors. Each get returns the field and each
		// set returns null.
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
		// CLASS_PROPERTY maps to the objectClass field through getObjectClass and setObjectClass.
		if (property == CLASS_PROPERTY) {
			if (get) {
				return getObjectClass();
			} else {
				setObjectClass((DefinedObjectClass) child);
				return null;
			}
		}
		if (property == OBJECT_PROPERTY) {
			if (get) {
				return getObject();
			} else {
				// A child that is not a Value fails this cast with a ClassCastException before the
				// setter runs.
				setObject((Value) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	/**
	 * Returns the name of the object.
	 * 
	 * @return the name of the object
	 */
	@Override
	public Name getName() {
		return name;
	}

	/**
	 * Sets the name of the object to the given value.
	 * 
	 * @param name the new name of the object
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// oldChild is taken before the field changes so both hooks see the previous name. A throw
		// from preReplaceChild leaves the field untouched.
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
		return parameterList;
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
	 * Returns the defined object class of the object.
	 * 
	 * @return the defined object class of the object
	 */
	public DefinedObjectClass getObjectClass() {
		return objectClass;
	}

	/**
	 * Sets the defined object class of the object to the given value.
	 * 
	 * @param objectClass the new defined object class of the object
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setObjectClass(DefinedObjectClass objectClass) {
		ASTNode oldChild = this.objectClass;
		// Same pre-assign-post order. The descriptor passed is CLASS_PROPERTY, the one registered
		// for this field.
		preReplaceChild(oldChild, objectClass, CLASS_PROPERTY);
		this.objectClass = objectClass;
		postReplaceChild(oldChild, objectClass, CLASS_PROPERTY);
	}

	/**
	 * Returns the object value.
	 * 
	 * @return the object value
	 */
	public Value getObject() {
		return object;
	}

	/**
	 * Sets the object value to the given value.
	 * 
	 * @param object the new object value
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setObject(Value object) {
		ASTNode oldChild = this.object;
		// Same pre-assign-post order as the other setters.
		preReplaceChild(oldChild, object, OBJECT_PROPERTY);
		this.object = object;
		postReplaceChild(oldChild, object, OBJECT_PROPERTY);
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
		// memSize is not overridden here, so the base size comes from the superclass. Each null
		// child adds 0.
		return memSize()
				+ (this.name == null ? 0 : this.name.treeSize())
				+ (this.parameterList == null ? 0 : this.parameterList.treeSize())
				+ (this.objectClass == null ? 0 : this.objectClass.treeSize())
				+ (this.object == null ? 0 : this.object.treeSize());
	}

}
