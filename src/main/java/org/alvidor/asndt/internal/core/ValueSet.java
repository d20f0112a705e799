package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValueSet;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.core.dom.ValueSetTypeAssignment;

/**
 * Model element for an ASN.1 value set: a value set type assignment or a value set parameter.
 */
public class ValueSet extends NamedMember implements IValueSet {

	/** The type of the set, whose parent is this value set. */
	protected IType type;

	protected ValueSet(IAsnElement parent, ValueSetTypeAssignment ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		ParameterList parameterList = ast.getParameterList();
		if (parameterList != null) {
			computeParameters(parameterList);
		}
		if (ast.getType() != null) {
			type = new Type(this, ast.getType());
		}
		isStructureKnown = true;
	}

	/**
	 * A value set parameter: its governor type and its dummy name.
	 */
	protected ValueSet(IAsnElement parent, org.alvidor.asndt.core.dom.Type governorType, Name dummyName) {
		super(parent, dummyName.getIdentifier());
		ast = dummyName;
		updateNameRange(dummyName);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		if (governorType != null) {
			type = new Type(this, governorType);
		}
		isStructureKnown = true;
	}

	public int getElementType() {
		return 12;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ValueSet)) {
			return false;
		}
		return super.equals(obj);
	}
}
