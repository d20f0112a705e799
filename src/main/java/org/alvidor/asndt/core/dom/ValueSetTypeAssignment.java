/*
 * Models an assignment node that binds a name, a parameter list, a type and a value set. Four
 * child descriptors are registered in a static block. Generic code reads and replaces children
 * through internalGetSetChildProperty, which matches the descriptor by identity and calls the
 * typed getter or setter. Each setter captures the old child first and then brackets the field
 * write with preReplaceChild and postReplaceChild. accept0, clone0 and treeSize all take the
 * children in the same order: name, parameter list, type, value set.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class ValueSetTypeAssignment extends Assignment {

	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
			ValueSetTypeAssignment.class, "Name", Name.class, true, false); //$NON-NLS-1$
	/**
	 * This is the only descriptor here whose first boolean argument is false; the other three pass
	 * true.
	 */
	public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY = new ChildPropertyDescriptor(
			ValueSetTypeAssignment.class, "ParameterList", ParameterList.class, false, false); //$NON-NLS-1$
	public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
			ValueSetTypeAssignment.class, "Type", Type.class, true, false); //$NON-NLS-1$
	public static final ChildPropertyDescriptor VALUE_SET_PROPERTY = new ChildPropertyDescriptor(
			ValueSetTypeAssignment.class, "ValueSet", ValueSet.class, true, false); //$NON-NLS-1$

	/**
	 * Holds the descriptors in registration order (name, parameter list, type, value set), which
	 * is also the order accept0 visits the children.
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(5);
		createPropertyList(ValueSetTypeAssignment.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(PARAMETER_LIST_PROPERTY, properyList);
		addProperty(TYPE_PROPERTY, properyList);
		addProperty(VALUE_SET_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * This method is static, so the descriptor list can be read without an instance;
	 * internalStructuralPropertiesForType returns the same list.
	 */
	public static List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private Name name;
	private ParameterList parameterList;
	private Type type;
	private ValueSet valueSet;

	public ValueSetTypeAssignment(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		// endVisit is reached whether or not visit asked for the children, so every visit call is
		// paired with an end call.
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.parameterList);
			acceptChild(visitor, this.type);
			acceptChild(visitor, this.valueSet);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		// The clone is created in the target AST, takes the same source range, and gets each child
		// through copySubtree for that AST before the matching setter attaches it.
		ValueSetTypeAssignment result = new ValueSetTypeAssignment(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
		result.setType((Type) ASTNode.copySubtree(target, getType()));
		result.setValueSet((ValueSet) ASTNode.copySubtree(target, getValueSet()));
		return result;
	}

	@Override
	int getNodeType0() {
		return 121;
	}
	
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get,
			ASTNode child) {
		// Descriptors are compared by identity; a set returns null because only a get has a result
		// to hand back.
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
		if (property == TYPE_PROPERTY) {
			if (get) {
				return getType();
			} else {
				setType((Type) child);
				return null;
			}
		}
		if (property == VALUE_SET_PROPERTY) {
			if (get) {
				return getValueSet();
			} else {
				setValueSet((ValueSet) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	@Override
	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		ASTNode oldChild = this.name;
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	@Override
	public ParameterList getParameterList() {
		return parameterList;
	}

	public void setParameterList(ParameterList parameterList) {
		ASTNode oldChild = this.parameterList;
		preReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
		this.parameterList = parameterList;
		postReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		ASTNode oldChild = this.type;
		preReplaceChild(oldChild, type, TYPE_PROPERTY);
		this.type = type;
		postReplaceChild(oldChild, type, TYPE_PROPERTY);
	}

	public ValueSet getValueSet() {
		return valueSet;
	}

	public void setValueSet(ValueSet valueSet) {
		ASTNode oldChild = this.valueSet;
		preReplaceChild(oldChild, valueSet, VALUE_SET_PROPERTY);
		this.valueSet = valueSet;
		postReplaceChild(oldChild, valueSet, VALUE_SET_PROPERTY);
	}

	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}

	@Override
	int treeSize() {
		// Sums this node's memSize with the treeSize of each non-null child; for example, a name
		// of 40 and a type of 30, with no parameter list or value set, gives memSize() + 70.
		return memSize()//
				+ (name == null ? 0 : name.treeSize()) //
				+ (parameterList == null ? 0 : parameterList.treeSize()) //
				+ (type == null ? 0 : type.treeSize()) //
				+ (valueSet == null ? 0 : valueSet.treeSize());
	}
}
