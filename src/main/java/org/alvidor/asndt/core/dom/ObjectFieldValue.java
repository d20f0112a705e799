package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Value node made of a defined object followed by a field name, the value-side twin of
 * ObjectFieldType.
 */
public class ObjectFieldValue extends ReferencedValue {

	/**
	 * The "DefinedObject" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor DEFINED_OBJECT_PROPERTY = new ChildPropertyDescriptor(ObjectFieldValue.class, "DefinedObject", DefinedValue.class, true, false);

	/**
	 * The "FieldName" structural property of this node type.
	 */
	public static final ChildPropertyDescriptor FIELD_NAME_PROPERTY = new ChildPropertyDescriptor(ObjectFieldValue.class, "FieldName", FieldName.class, true, false);

	/**
	 * A list of property descriptors (element type: {@link StructuralPropertyDescriptor }).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		// Registration order is defined object, then field name, matching the visit order in
		// accept0.
		List propertyList = new ArrayList(4);
		createPropertyList(ObjectFieldValue.class, propertyList);
		addProperty(DEFINED_OBJECT_PROPERTY, propertyList);
		addProperty(FIELD_NAME_PROPERTY, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private DefinedValue definedObject;

	private FieldName fieldName;

	public ObjectFieldValue(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// endVisit runs whether or not the children were visited.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.definedObject);
			acceptChild(visitor, this.fieldName);
		}
		visitor.endVisit(this);
	}

	/* (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		ObjectFieldValue result = new ObjectFieldValue(target);
		// The clone keeps the source range and receives copies of both children built in the
		// target AST.
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setDefinedObject((DefinedValue) ASTNode.copySubtree(target, this.getDefinedObject()));
		result.setFieldName((FieldName) ASTNode.copySubtree(target, this.getFieldName()));
		return result;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 116;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	final ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		if (property == DEFINED_OBJECT_PROPERTY) {
			if (get) {
				return getDefinedObject();
			} else {
				setDefinedObject((DefinedValue) child);
				return null;
			}
		}
		if (property == FIELD_NAME_PROPERTY) {
			if (get) {
				return getFieldName();
			} else {
				setFieldName((FieldName) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	public DefinedValue getDefinedObject() {
		return definedObject;
	}

	/**
	 * Sets the defined object child.
	 */
	public void setDefinedObject(DefinedValue definedObject) {
		ASTNode oldChild = this.definedObject;
		// The field changes only between preReplaceChild and postReplaceChild, which both receive
		// the old and new child.
		preReplaceChild(oldChild, definedObject, DEFINED_OBJECT_PROPERTY);
		this.definedObject = definedObject;
		postReplaceChild(oldChild, definedObject, DEFINED_OBJECT_PROPERTY);
	}

	public FieldName getFieldName() {
		return fieldName;
	}

	public void setFieldName(FieldName fieldName) {
		ASTNode oldChild = this.fieldName;
		preReplaceChild(oldChild, fieldName, FIELD_NAME_PROPERTY);
		this.fieldName = fieldName;
		postReplaceChild(oldChild, fieldName, FIELD_NAME_PROPERTY);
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
	int memSize() {
		return 72;
	}

	/*
	 * (omit javadoc for this method)
	 * Method declared on ASTNode.
	 */
	@Override
	int treeSize() {
		// A null child adds nothing. Example: children of size 30 and 20 give 72 + 30 + 20 = 122.
		int size = memSize();
		if (definedObject != null) {
			size += definedObject.treeSize();
		}
		if (fieldName != null) {
			size += fieldName.treeSize();
		}
		return size;
	}

	@Override
	public String name() {
		return "ObjectFieldValue";
	}

}
