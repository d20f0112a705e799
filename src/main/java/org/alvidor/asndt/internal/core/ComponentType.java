/*
 * Model element for one component of a structured type, made from one of three syntax node kinds.
 * Each constructor copies the source ranges and wraps the node's type in a child Type when there
 * is one. Only simple components also record the optional flag and a default Value. getChildren
 * passes through to the wrapped type, so a component's children are its type's children.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.dom.ComponentsOfType;
import org.alvidor.asndt.core.dom.NamedType;
import org.alvidor.asndt.core.dom.SimpleComponentType;

public class ComponentType extends NamedMember implements IComponentType {

	protected IType type;
	public boolean isOptional;
	public IValue defaultValue;;

	/**
	 * @param parent
	 * @param ast
	 */
	protected ComponentType(IAsnElement parent, SimpleComponentType ast) {
		// Type and default value are wrapped only when the node has them, so both may stay null.
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		org.alvidor.asndt.core.dom.Type astType = ast.getType();
		if (astType != null)
			type = new Type(this, astType);
		this.isOptional = ast.isOptional();
		if (ast.getDefaultValue() != null)
			defaultValue = new Value(this, ast.getDefaultValue());
		this.isStructureKnown = true;
	}

	/**
	 * @param parent
	 * @param ast
	 */
	protected ComponentType(IAsnElement parent, ComponentsOfType ast) {
		// A COMPONENTS OF entry has no name of its own: the fixed name "COMPONENTS OF" is used,
		// and its name range covers the whole entry. It is never optional and has no default.
		super(parent, "COMPONENTS OF"); //$NON-NLS-1$
		this.ast = ast;
		updateNameRange(ast.sourceStart, ast.sourceEnd);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		org.alvidor.asndt.core.dom.Type astType = ast.getImportType();
		if (astType != null)
			type = new Type(this, astType);
		this.isStructureKnown = true;
	}

	/**
	 * @param parent
	 * @param ast
	 */
	public ComponentType(IAsnElement parent, NamedType ast) {
		// Unlike the other constructors, this one always wraps the node's type without a null
		// check.
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		this.type = new Type(this, ast.getType());
		this.isStructureKnown = true;
	}

	public int getElementType() {
		return 15;
	}

	@Override
	public IAsnElement[] getChildren() throws AsnModelException {
		// Without a type, the children come from NamedMember.
		if (type != null)
			return this.type.getChildren();
		else
			return super.getChildren();
	}

	public IType getDeclaringType() {
		return (IType) getParent();
	}

	public IType getType() {
		return this.type;
	}

	public IValue getDefaultValue() {
		return this.defaultValue;
	}

	public boolean isOptional() {
		return this.isOptional;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof check keeps a ComponentType from equalling another member kind that
		// NamedMember's own test would accept.
		if (!(o instanceof ComponentType))
			return false;
		return super.equals(o);
	}

}
