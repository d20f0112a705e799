package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * AST node for one object field spec: a field name, its defined object class, an optional flag and
 * an optional default object. The name, class and default are child nodes. The optional flag is a
 * simple boolean value.
 */
public class ObjectFieldSpec extends FieldSpec {

	/**
	 * The "Name" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(ObjectFieldSpec.class, "name", PrimitiveFieldName.class, true, false);

	/**
	 * The "ObjectClass" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor OBJECT_CLASS_PROPERTY = new ChildPropertyDescriptor(ObjectFieldSpec.class, "objectClass", DefinedObjectClass.class, true, false);

	/**
	 * The "Optional" structural property of this node type.
	 */
	public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(ObjectFieldSpec.class, "optional", boolean.class, true);

	/**
	 * The "DefaultObject" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor DEFAULT_OBJECT_PROPERTY = new ChildPropertyDescriptor(ObjectFieldSpec.class, "defaultObject", Value.class, false, false);

	/**
	 * A list of property descriptors (element type: {@link StructuralPropertyDescriptor }).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// The descriptors are reported in the order the addProperty calls appear.
		// OPTIONAL_PROPERTY is listed with the child properties even though it holds no node.
		List properyList = new ArrayList(6);
		createPropertyList(ObjectFieldSpec.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(OBJECT_CLASS_PROPERTY, properyList);
		addProperty(OPTIONAL_PROPERTY, properyList);
		addProperty(DEFAULT_OBJECT_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private PrimitiveFieldName name;

	private DefinedObjectClass objectClass;

	private boolean optional;

	private Value defaultObject;

	ObjectFieldSpec(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	void accept0(ASTVisitor visitor) {
		// When the visitor returns false the children are skipped, but endVisit below still runs.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.objectClass);
			// The optional flag is not a node, so there is nothing to visit for it between the
			// class and the default object.
			acceptChild(visitor, this.defaultObject);
		}
		visitor.endVisit(this);
	}

	/* (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	ASTNode clone0(AST target) {
		ObjectFieldSpec result = new ObjectFieldSpec(target);
		// The clone takes the same source range and gets copies of the children built in the
		// target AST. The flag is copied by value.
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, this.getName()));
		result.setObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, this.getObjectClass()));
		result.setOptional(this.isOptional());
		result.setDefaultObject((Value) ASTNode.copySubtree(target, this.getDefaultObject()));
		return result;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	int getNodeType0() {
		return 91;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
		// On a set the return value is meaningless. Callers only read the result when get is true.
		if (property == OPTIONAL_PROPERTY) {
			if (get) {
				return isOptional();
			} else {
				setOptional(value);
				return false;
			}
		}
		return super.internalGetSetBooleanProperty(property, get, value);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		// Each branch returns null after a set. Only the get path yields a child.
		if (property == NAME_PROPERTY) {
			if (get) {
				return getName();
			} else {
				setName((PrimitiveFieldName) child);
				return null;
			}
		}
		if (property == OBJECT_CLASS_PROPERTY) {
			if (get) {
				return getObjectClass();
			} else {
				setObjectClass((DefinedObjectClass) child);
				return null;
			}
		}
		if (property == DEFAULT_OBJECT_PROPERTY) {
			if (get) {
				return getDefaultObject();
			} else {
				setDefaultObject((Value) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	public PrimitiveFieldName getName() {
		return name;
	}

	public void setName(PrimitiveFieldName name) {
		ASTNode oldChild = this.name;
		// Keep the assignment between preReplaceChild and postReplaceChild. Both calls receive the
		// old child, the new child and the property.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	public DefinedObjectClass getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(DefinedObjectClass objectClass) {
		ASTNode oldChild = this.objectClass;
		preReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
		this.objectClass = objectClass;
		postReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		// The boolean changes only between preValueChange and postValueChange for
		// OPTIONAL_PROPERTY.
		preValueChange(OPTIONAL_PROPERTY);
		this.optional = optional;
		postValueChange(OPTIONAL_PROPERTY);
	}

	public Value getDefaultObject() {
		return defaultObject;
	}

	public void setDefaultObject(Value defaultObject) {
		ASTNode oldChild = this.defaultObject;
		preReplaceChild(oldChild, defaultObject, DEFAULT_OBJECT_PROPERTY);
		this.defaultObject = defaultObject;
		postReplaceChild(oldChild, defaultObject, DEFAULT_OBJECT_PROPERTY);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	int memSize() {
		return 72;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	int treeSize() {
		// This node's own memSize plus the subtree size of each non-null child. The flag adds
		// nothing beyond memSize. Example: a name of size 40 and no class or default gives 72 + 40
		// = 112.
		return memSize() + (this.name == null ? 0 : this.name.treeSize()) + (this.objectClass == null ? 0 : this.objectClass.treeSize()) + (this.defaultObject == null ? 0 : this.defaultObject.treeSize());
	}

}
