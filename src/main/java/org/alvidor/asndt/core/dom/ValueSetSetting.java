/*
 * Represents a setting node that holds one value-set child and fits it into the AST framework
 * through a static descriptor list shared by every instance. The registered descriptor drives
 * generic get and set through internalGetSetChildProperty. accept0, clone0 and treeSize each
 * handle the single valueSet child. Every change to that child goes through setValueSet, so the
 * replace hooks run around it.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class ValueSetSetting extends Setting {

	public static final ChildPropertyDescriptor VALUE_SET_PROPERTY = new ChildPropertyDescriptor(
			ValueSetSetting.class, "ValueSet", ValueSet.class, true, false); //$NON-NLS-1$

	/**
	 * Built once when the class loads, from createPropertyList plus VALUE_SET_PROPERTY, and
	 * returned unchanged by propertyDescriptors.
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(2);
		createPropertyList(ValueSetSetting.class, properyList);
		addProperty(VALUE_SET_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private ValueSet valueSet;

	ValueSetSetting(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.valueSet);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		ValueSetSetting result = new ValueSetSetting(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// The copied child is attached through setValueSet rather than the field, so the clone's
		// child goes through the same replace hooks as any other change.
		result.setValueSet((ValueSet) ASTNode.copySubtree(target, getValueSet()));
		return result;
	}

	@Override
	List internalStructuralPropertiesForType() {
		return this.propertyDescriptors();
	}

	@Override
	int getNodeType0() {
		return 125;
	}

	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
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
	int memSize() {
		return 72;
	}

	@Override
	int treeSize() {
		// With no value set this is just the fixed 72; otherwise the child's own size is added, so
		// a child reporting 40 gives 112.
		return memSize() //
				+ (valueSet == null ? 0 : valueSet.treeSize());
	}
}
