/*
 * Model element for one field of an object class, built from its FieldSpec syntax node. The
 * constructor copies the name and source ranges and the optional flag, and works out a governor
 * name once. It marks the structure as known so nothing is parsed later. The governor depends on
 * the kind of spec: a type name, an object class name, or a type field name, or null for type
 * fields.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IClassField;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.dom.DefinedObjectClass;
import org.alvidor.asndt.core.dom.FieldName;
import org.alvidor.asndt.core.dom.FieldSpec;
import org.alvidor.asndt.core.dom.FixedTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.FixedTypeValueSetFieldSpec;
import org.alvidor.asndt.core.dom.ObjectFieldSpec;
import org.alvidor.asndt.core.dom.ObjectSetFieldSpec;
import org.alvidor.asndt.core.dom.TypeFieldSpec;
import org.alvidor.asndt.core.dom.VariableTypeValueFieldSpec;
import org.alvidor.asndt.core.dom.VariableTypeValueSetFieldSpec;

public class ClassField extends NamedMember implements IClassField {

	/**
	 * indicate if this class field is optional.
	 */
	public boolean isOptional;
	/**
	 * Name of the governor for this class field. May be null.
	 */
	public String governorName;

	/**
	 * @param parent
	 * @param ast
	 */
	protected ClassField(IObjectClass parent, FieldSpec ast) {
		// The name is passed as null to super; the name range is then set from the node's name.
		// All values are read from the node here, and the node is kept in ast.
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		this.isOptional = ast.isOptional();
		this.governorName = getGovernorName(ast);
		this.isStructureKnown = true;
	}

	/**
	 * Get the governor name for the given field spec ast node.
	 * 
	 * @param field
	 * @return the governor name, or null if the field has none
	 */
	private String getGovernorName(FieldSpec field) {
		// Fixed-type value and value-set specs give their type's name, object and object-set specs
		// give their class's name, and variable-type specs give the referenced type field's name.
		if (field instanceof FixedTypeValueFieldSpec) {
			FixedTypeValueFieldSpec fixedTypeValueFieldSpec = (FixedTypeValueFieldSpec) field;
			org.alvidor.asndt.core.dom.Type astType = fixedTypeValueFieldSpec.getType();
			return astType.name();
		} else if (field instanceof FixedTypeValueSetFieldSpec) {
			FixedTypeValueSetFieldSpec fixedTypeValueSetFieldSpec = (FixedTypeValueSetFieldSpec) field;
			org.alvidor.asndt.core.dom.Type astType = fixedTypeValueSetFieldSpec.getType();
			return astType.name();
		} else if (field instanceof ObjectFieldSpec) {
			ObjectFieldSpec objectFieldSpec = (ObjectFieldSpec) field;
			DefinedObjectClass astClass = objectFieldSpec.getObjectClass();
			return astClass.name();
		} else if (field instanceof ObjectSetFieldSpec) {
			ObjectSetFieldSpec objectSetFieldSpec = (ObjectSetFieldSpec) field;
			DefinedObjectClass astClass = objectSetFieldSpec.getObjectClass();
			return astClass.name();
		} else if (field instanceof VariableTypeValueFieldSpec) {
			VariableTypeValueFieldSpec variableTypeValueFieldSpec = (VariableTypeValueFieldSpec) field;
			FieldName fieldName = variableTypeValueFieldSpec.getTypeFieldName();
			return fieldName.name();
		} else if (field instanceof VariableTypeValueSetFieldSpec) {
			VariableTypeValueSetFieldSpec variableTypeValueSetFieldSpec = (VariableTypeValueSetFieldSpec) field;
			FieldName fieldName = variableTypeValueSetFieldSpec.getTypeFieldName();
			return fieldName.name();
		} else if (field instanceof TypeFieldSpec) {
			return null;
		}
		return null;
	}

	public int getElementType() {
		return 13;
	}

	public String getGovernorName() {
		return this.governorName;
	}

	public IObjectClass getDeclaringClass() {
		return (IObjectClass) getParent();
	}

	public boolean isOptional() {
		return this.isOptional;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof check keeps a ClassField from equalling another member kind that
		// NamedMember's own test would accept.
		if (!(o instanceof ClassField))
			return false;
		return super.equals(o);
	}
}
