/*
 * Models a field specification with a primitive field name, a referenced field name, an optional
 * flag and a default value set. Three child descriptors and one boolean descriptor are built once
 * in a static block. They let generic code reach every part through internalGetSetChildProperty
 * and internalGetSetBooleanProperty, which match descriptors by identity and call the typed
 * accessors. Setters bracket each write with pre and post hooks. Visiting, cloning and sizing all
 * take the children in the order name, field name, default value set; of these three, only cloning
 * handles the flag.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class VariableTypeValueSetFieldSpec extends FieldSpec {

	public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueSetFieldSpec.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
	public static final ChildPropertyDescriptor FIELD_NAME_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueSetFieldSpec.class, "TypeFieldName", FieldName.class, true, false); //$NON-NLS-1$
	public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
			VariableTypeValueSetFieldSpec.class, "optional", Boolean.TYPE, true); //$NON-NLS-1$
	/**
	 * This is the only child descriptor here whose first boolean argument is false.
	 */
	public static final ChildPropertyDescriptor DEFAULT_VALUE_SET_PROPERTY = new ChildPropertyDescriptor(
			VariableTypeValueSetFieldSpec.class, "defaultValueSet", ValueSet.class, false, false); //$NON-NLS-1$

	private static final List PROPERTY_DESCRIPTORS;

	static {
		// The initial capacity is just a hint to ArrayList; the list grows if createPropertyList
		// and the four addProperty calls need more room.
		List properyList = new ArrayList(6);
		createPropertyList(VariableTypeValueSetFieldSpec.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(FIELD_NAME_PROPERTY, properyList);
		addProperty(OPTIONAL_PROPERTY, properyList);
		addProperty(DEFAULT_VALUE_SET_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	private PrimitiveFieldName name;
	private FieldName typeFieldName;
	private boolean optional;
	/**
	 * The default value set stays null until setDefaultValueSet is called.
	 */
	private ValueSet defaultValueSet;

	VariableTypeValueSetFieldSpec(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.name);
			acceptChild(visitor, this.typeFieldName);
			// The optional flag is not a node, so only the three child fields are visited.
			acceptChild(visitor, this.defaultValueSet);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		VariableTypeValueSetFieldSpec result = new VariableTypeValueSetFieldSpec(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
		result.setTypeFieldName((FieldName) ASTNode.copySubtree(target, getTypeFieldName()));
		// The flag is copied by value through the setter, so the clone's flag change also passes
		// through the value-change hooks.
		result.setOptional(isOptional());
		result.setDefaultValueSet((ValueSet) ASTNode.copySubtree(target, getDefaultValueSet()));
		return result;
	}

	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	@Override
	int getNodeType0() {
		return 90;
	}

	@Override
	boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get,
			boolean value) {
		// A set returns false only because the method signature requires a boolean.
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
		// A descriptor from another node type, or OPTIONAL_PROPERTY, matches none of these checks
		// and reaches the superclass.
		if (property == DEFAULT_VALUE_SET_PROPERTY) {
			if (get) {
				return getDefaultValueSet();
			} else {
				setDefaultValueSet((ValueSet) child);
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
		ASTNode oldChild = this.typeFieldName;
		// The parameter is stored in typeFieldName; the
		// hooks get the old child captured before the change.
		preReplaceChild(oldChild, typeFieldName, FIELD_NAME_PROPERTY);
		this.typeFieldName = typeFieldName;
		postReplaceChild(oldChild, typeFieldName, FIELD_NAME_PROPERTY);
	}

	@Override
	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		// The hooks take only the descriptor; there is no previous node to hand over, as there is
		// when a child is replaced.
		preValueChange(OPTIONAL_PROPERTY);
		this.optional = optional;
		postValueChange(OPTIONAL_PROPERTY);
	}

	public ValueSet getDefaultValueSet() {
		return defaultValueSet;
	}

	public void setDefaultValueSet(ValueSet defaultValueSet) {
		// Capturing the old child before the write lets both hooks receive the previous and the
		// new value set; reading the field after the assignment would give only the new one.
		ASTNode oldChild = this.defaultValueSet;
		preReplaceChild(oldChild, defaultValueSet, DEFAULT_VALUE_SET_PROPERTY);
		this.defaultValueSet = defaultValueSet;
		postReplaceChild(oldChild, defaultValueSet, DEFAULT_VALUE_SET_PROPERTY);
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
		// A spec holding only a name of 20 reports 72 + 20 = 92; absent children add nothing.
		return memSize() + (name == null ? 0 : name.treeSize()) //
				+ (typeFieldName == null ? 0 : typeFieldName.treeSize()) //
				+ (defaultValueSet == null ? 0 : defaultValueSet.treeSize());
	}
}
