package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Assignment node for an object set: a name, a parameter list, the defined object class, and the
 * object set held as a ValueSet.
 */
public class ObjectSetAssignment extends Assignment {

	/**
	 * The "name" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(ObjectSetAssignment.class, "name", Name.class, true, false);

	/**
	 * The "ParameterList" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY = new ChildPropertyDescriptor(ObjectSetAssignment.class, "ParameterList", ParameterList.class, false, false);

	/**
	 * The "DefinedObjectClass" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor CLASS_PROPERTY = new ChildPropertyDescriptor(ObjectSetAssignment.class, "DefinedObjectClass", DefinedObjectClass.class, true, false);

	/**
	 * The "ObjectSet" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor OBJECT_SET_PROPERTY = new ChildPropertyDescriptor(ObjectSetAssignment.class, "ObjectSet", ValueSet.class, true, false);

	/**
	 * A list of property descriptors (element type: {@link StructuralPropertyDescriptor }).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// Descriptors are registered as name, parameter list, class, object set. accept0, clone0
		// and treeSize all walk the children in that same order.
		List properyList = new ArrayList(6);
		createPropertyList(ObjectSetAssignment.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(PARAMETER_LIST_PROPERTY, properyList);
		addProperty(CLASS_PROPERTY, properyList);
		addProperty(OBJECT_SET_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public static List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private Name name;

	private ParameterList parameterList;

	private DefinedObjectClass objectClass;

	private ValueSet objectSet;

	public ObjectSetAssignment(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// endVisit runs even when the visitor declines the children.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.parameterList);
			acceptChild(visitor, this.objectClass);
			acceptChild(visitor, this.objectSet);
		}
		visitor.endVisit(this);
	}

	/* (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	ASTNode clone0(AST target) {
		ObjectSetAssignment result = new ObjectSetAssignment(target);
		// The clone keeps the source range and gets copies of all four children built in the
		// target AST.
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
		result.setObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, getObjectClass()));
		result.setObjectSet((ValueSet) ASTNode.copySubtree(target, getObjectSet()));
		return result;
	}

	@Override
	int getNodeType0() {
		return 124;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		// The same static descriptor list is returned for every instance.
		return propertyDescriptors();
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {

		// Each branch returns null after a set. Only the get path yields a child. CLASS_PROPERTY
		// maps to the objectClass field.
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
		if (property == CLASS_PROPERTY) {
			if (get) {
				return getObjectClass();
			} else {
				setObjectClass((DefinedObjectClass) child);
				return null;
			}
		}
		if (property == OBJECT_SET_PROPERTY) {
			if (get) {
				return getObjectSet();
			} else {
				setObjectSet((ValueSet) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// Each setter changes its field only between preReplaceChild and postReplaceChild, which
		// both receive the old and new child.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	public ParameterList getParameterList() {
		return parameterList;
	}

	public void setParameterList(ParameterList parameterList) {
		ASTNode oldChild = this.parameterList;
		preReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
		this.parameterList = parameterList;
		postReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
	}

	public DefinedObjectClass getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(DefinedObjectClass objectClass) {
		ASTNode oldChild = this.objectClass;
		preReplaceChild(oldChild, objectClass, CLASS_PROPERTY);
		this.objectClass = objectClass;
		postReplaceChild(oldChild, objectClass, CLASS_PROPERTY);
	}

	public ValueSet getObjectSet() {
		return objectSet;
	}

	public void setObjectSet(ValueSet objectSet) {
		ASTNode oldChild = this.objectSet;
		preReplaceChild(oldChild, objectSet, OBJECT_SET_PROPERTY);
		this.objectSet = objectSet;
		postReplaceChild(oldChild, objectSet, OBJECT_SET_PROPERTY);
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
		// This node's memSize plus the subtree size of each non-null child. Example: name 40, no
		// parameter list, class 30, set 50 gives memSize() + 120.
		return memSize() + (this.name == null ? 0 : this.name.treeSize()) + (this.parameterList == null ? 0 : this.parameterList.treeSize()) + (this.objectClass == null ? 0 : this.objectClass.treeSize()) + (this.objectSet == null ? 0 : this.objectSet.treeSize());
	}

}
