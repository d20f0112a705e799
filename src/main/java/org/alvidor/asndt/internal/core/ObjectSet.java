/*
 * Models a named set of information objects together with the object class its members belong to.
 * Each constructor wraps the set's class in a child ObjectClass. A set from an assignment is
 * marked resolved and has its parameters computed, while one known only by name starts unresolved.
 * Equality and hashing extend the inherited ones with the name.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.IObjectSet;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjectSetAssignment;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.internal.core.util.Util;

/**
 * {@link IObjectSet} implementation
 * 
 */
public class ObjectSet extends NamedMember implements IObjectSet {

	/**
	 * Public and mutable, unlike the flags in ObjectClass; set only by the assignment constructor.
	 */
	public boolean isParameterized;
	public boolean isResolved;

	protected IObjectClass objectClass;

	/**
	 * Keeps isResolved false and does not set isStructureKnown; the class built from astClass has
	 * this set as its parent.
	 */
	protected ObjectSet(IAsnElement parent, org.alvidor.asndt.core.dom.ObjectClass astClass, Name name) {
		super(parent, name.getIdentifier());
		ast = name;
		updateNameRange(name);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		objectClass = new ObjectClass(this, astClass);
	}

	protected ObjectSet(IAsnElement parent, ObjectSetAssignment ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		objectClass = new ObjectClass(this, ast.getObjectClass());
		// Assignments count as resolved at once, so resolve returns this for them.
		isResolved = true;

		ParameterList parameterList = ast.getParameterList();
		isParameterized = parameterList != null;
		if (isParameterized) {
			computeParameters(parameterList);
		}
		isStructureKnown = true;
	}

	public int getElementType() {
		return 9;
	}

	public IObjectClass getObjectClass() {
		return objectClass;
	}

	public boolean isParameterized() {
		return isParameterized;
	}

	public boolean isResolved() {
		return isResolved;
	}

	public IObjectSet resolve() {
		if (isResolved()) {
			return this;
		}
		IModuleDefinition module = getDeclaringModule();
		if (module == null) {
			return null;
		}
		getAstObjectSet();
		return null;
	}

	/**
	 * Yields the assignment's object set, the AST itself when it is a value set, or null
	 * otherwise.
	 */
	public org.alvidor.asndt.core.dom.ValueSet getAstObjectSet() {
		if (ast instanceof ObjectSetAssignment) {
			return ((ObjectSetAssignment) ast).getObjectSet();
		} else if (ast instanceof org.alvidor.asndt.core.dom.ValueSet) {
			return (org.alvidor.asndt.core.dom.ValueSet) ast;
		}
		return null;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ObjectSet)) {
			return false;
		}

		// The inherited check and the name must both match; the names are compared through
		// Util.equalOrNull.
		if (super.equals(o) && Util.equalOrNull(name, ((ObjectSet) o).name)) {
			return true;
		}

		return false;
	}

	/**
	 * Combines the inherited hash with the name's hash, so sets that are equal hash alike;
	 * name.hashCode is called directly.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = Util.combineHashCodes(hash, name.hashCode());
		return hash;
	}

}
