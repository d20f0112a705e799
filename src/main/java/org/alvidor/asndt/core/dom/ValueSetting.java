/*
 * Represents a setting node that carries a single Value child. It uses a shared static descriptor
 * list, get and set dispatch keyed on the descriptor, and a setter that wraps each field write in
 * the replace hooks. Visiting, cloning and sizing each deal with that one child.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class ValueSetting extends Setting {

	public static final ChildPropertyDescriptor VALUE_PROPERTY = new ChildPropertyDescriptor(
			ValueSetting.class, "Value", Value.class, true, false); //$NON-NLS-1$

	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(2);
		createPropertyList(ValueSetting.class, properyList);
		addProperty(VALUE_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private Value value;

	ValueSetting(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.value);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		ValueSetting result = new ValueSetting(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// The copied child is passed through setValue rather than written to the field, so the
		// clone's change stays under the replace hooks.
		result.setValue((Value) ASTNode.copySubtree(target, getValue()));
		return result;
	}

	@Override
	List internalStructuralPropertiesForType() {
		return this.propertyDescriptors();
	}

	@Override
	int getNodeType0() {
		return 68;
	}

	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		// Only VALUE_PROPERTY is handled here; on a set, the cast to Value runs before the setter
		// is called.
		if (property == VALUE_PROPERTY) {
			if (get) {
				return getValue();
			} else {
				setValue((Value) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		ASTNode oldChild = this.value;
		preReplaceChild(oldChild, value, VALUE_PROPERTY);
		this.value = value;
		postReplaceChild(oldChild, value, VALUE_PROPERTY);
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
		// A missing value adds nothing, so an empty setting reports just 72; a value reporting 24
		// makes the total 96.
		return memSize() //
				+ (value == null ? 0 : value.treeSize());
	}
}
