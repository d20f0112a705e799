/*
 * Models a field specification with a primitive field name, a referenced field name, an optional
 * flag and a default value. Child descriptors cover the three node-valued parts, and a simple
 * boolean descriptor covers the flag. internalGetSetChildProperty and
 * internalGetSetBooleanProperty route generic access, by descriptor identity, to the typed
 * accessors. Each setter wraps its field write in hooks: replace hooks for children and
 * value-change hooks for the flag. The flag is not a child node, so accept0 and treeSize skip it,
 * while clone0 copies it directly.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class VariableTypeValueFieldSpec extends FieldSpec {

	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueFieldSpec.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
	public static final ChildPropertyDescriptor FIELD_NAME_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueFieldSpec.class, "TypeFieldName", FieldName.class, true, false); //$NON-NLS-1$
	public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
			VariableTypeValueFieldSpec.class, "optional", Boolean.TYPE, true); //$NON-NLS-1$
	/**
	 * The default value is the only child descriptor here built with false as its first boolean
	 * argument.
	 */
	public static final ChildPropertyDescriptor DEFAULT_VALUE_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueFieldSpec.class, "defaultValue", Value.class, false, false); //$NON-NLS-1$

	/**
	 * Built once at class load in the order name, field name, optional flag, default value, and
	 * shared by all instances.
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(5);
		createPropertyList(VariableTypeValueFieldSpec.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(FIELD_NAME_PROPERTY, properyList);
		addProperty(OPTIONAL_PROPERTY, properyList);
		addProperty(DEFAULT_VALUE_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private PrimitiveFieldName name;
	private FieldName typeFieldName;
	/**
	 * A plain boolean, so it stays false until setOptional is called.
	 */
	private boolean optional;
	private Value defaultValue;

	VariableTypeValueFieldSpec(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.typeFieldName);
			// The optional flag sits between these in the descriptor list but has no node to
			// visit, so the default value follows the field name directly.
			acceptChild(visitor, this.defaultValue);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		VariableTypeValueFieldSpec result = new VariableTypeValueFieldSpec(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
		result.setTypeFieldName((FieldName) ASTNode.copySubtree(target, getTypeFieldName()));
		// The flag is a primitive and is copied by value; going through the setter still fires the
		// value-change hooks on the clone.
		result.setOptional(isOptional());
		result.setDefaultValue((Value) ASTNode.copySubtree(target, getDefaultValue()));
		return result;
	}

	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	@Override
	int getNodeType0() {
		return 86;
	}

	@Override
	boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get,
			boolean value) {
		// On a set, the returned false is only a placeholder, because the method has to return a
		// boolean either way.
		if (property == OPTIONAL_PROPERTY) {
			if (get) {
				return isOptional();
			} else {
				setOptional(value);
				return false;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetBooleanProperty(property, get, value);
	}

	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get,
			ASTNode child) {
		if (property == NAME_PROPERTY) {
			if (get) {
				return getName();
			} else {
				setName((PrimitiveFieldName) child);
				return null;
			}
		}
		if (property == FIELD_NAME_PROPERTY) {
			if (get) {
				return getTypeFieldName();
			} else {
				setTypeFieldName((FieldName) child);
				return null;
			}
		}
		// Any descriptor that none of the three checks match, including OPTIONAL_PROPERTY, falls
		// through to the superclass.
		if (property == DEFAULT_VALUE_PROPERTY) {
			if (get) {
				return getDefaultValue();
			} else {
				setDefaultValue((Value) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}

	@Override
	public PrimitiveFieldName getName() {
		return name;
	}

	public void setName(PrimitiveFieldName name) {
		ASTNode oldChild = this.name;
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}

	public FieldName getTypeFieldName() {
		return typeFieldName;
	}

	public void setTypeFieldName(FieldName typeFieldName) {
		// The parameter is stored in typeFieldName under
		// FIELD_NAME_PROPERTY; the getter, the dispatch and clone0 all use that field.
		ASTNode oldChild = this.typeFieldName;
		preReplaceChild(oldChild, typeFieldName, FIELD_NAME_PROPERTY);
		this.typeFieldName = typeFieldName;
		postReplaceChild(oldChild, typeFieldName, FIELD_NAME_PROPERTY);
	}

	@Override
	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		// Unlike the child setters, there is no old node to pass here; the hooks receive only the
		// descriptor.
		preValueChange(OPTIONAL_PROPERTY);
		this.optional = optional;
		postValueChange(OPTIONAL_PROPERTY);
	}

	public Value getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Value defaultValue) {
		ASTNode oldChild = this.defaultValue;
		preReplaceChild(oldChild, defaultValue, DEFAULT_VALUE_PROPERTY);
		this.defaultValue = defaultValue;
		postReplaceChild(oldChild, defaultValue, DEFAULT_VALUE_PROPERTY);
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
		// Only the three children count toward the total; with a name of 20, a field name of 30
		// and no default value, this gives 72 + 20 + 30 = 122.
		return memSize() + (name == null ? 0 : name.treeSize()) //
				+ (typeFieldName == null ? 0 : typeFieldName.treeSize()) //
				+ (defaultValue == null ? 0 : defaultValue.treeSize());
	}
}
