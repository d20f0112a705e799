/*
 * Wraps one named component of an ASN value, built either from a component-value syntax node or
 * from a choice-value node, and holds the nested value parsed from that node. The nested value is
 * created in the constructor, and child queries pass straight through to it, so the component adds
 * no children of its own.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.dom.ChoiceValue;

/**
 * Implementation of {@link IComponentValue}
 * 
 */
public class ComponentValue extends NamedMember implements IComponentValue {
	protected IValue value;

	protected ComponentValue(IAsnElement parent, org.alvidor.asndt.core.dom.ComponentValue ast) {
		super(parent, null);
		this.ast = ast;
		this.updateNameRange(ast.getName());
		this.updateSourceRange(ast.sourceStart, ast.sourceEnd);

		org.alvidor.asndt.core.dom.Value astValue = ast.getValue();
		// A node without a value leaves value null, so getValue returns null and getChildren falls
		// back to the inherited children.
		if (astValue != null) {
			this.value = new Value(this, astValue);
		}
		this.isStructureKnown = true;
	}

	public ComponentValue(Value parent, ChoiceValue ast) {
		super(parent, null);
		this.ast = ast;
		this.updateNameRange(ast.getName());
		this.updateSourceRange(ast.sourceStart, ast.sourceEnd);

		org.alvidor.asndt.core.dom.Value astValue = ast.getValue();
		if (astValue != null) {
			this.value = new Value(this, astValue);
		}
		this.isStructureKnown = true;
	}

	@Override
	public int getElementType() {
		return 16;
	}

	@Override
	public IAsnElement[] getChildren() throws AsnModelException {
		if (this.value != null) {
			return this.value.getChildren();
		}
		return super.getChildren();
	}

	@Override
	public IValue getDeclaringValue() {
		return (IValue) getParent();
	}

	@Override
	public IValue getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ComponentValue))
			return false;
		return super.equals(o);
	}
}
