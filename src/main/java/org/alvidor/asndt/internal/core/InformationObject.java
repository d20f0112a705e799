/*
 * Represents an information object, either as an assignment with its class, optional parameter
 * list and object node, or as a bare named object given with its class. Each instance owns an
 * ObjectClass element built from the class node. Resolution walks from an object that only names
 * another object to the object it names. It looks that name up through the declaring module and
 * guards against cycles with a per-thread set of objects already being followed.
 */
package org.alvidor.asndt.internal.core;

import java.util.HashSet;
import java.util.Set;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IInformationObject;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjectAssignment;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.internal.core.util.Util;

public class InformationObject extends NamedMember implements IInformationObject {
	public boolean isParameterized;

	public boolean isResolved;

	protected IObjectClass objectClass;

	/** The objects whose reference is being followed on this thread. */
	private static final ThreadLocal<Set<IInformationObject>> RESOLVING = ThreadLocal.withInitial(HashSet::new);

	/**
	 * Built from a name node, isParameterized and isResolved keep their default false, and
	 * isStructureKnown is not set here.
	 */
	protected InformationObject(IAsnElement parent, org.alvidor.asndt.core.dom.ObjectClass astClass, Name name) {
		super(parent, name.getIdentifier());
		this.ast = name;
		this.updateNameRange(name);
		this.updateSourceRange(this.ast.sourceStart, this.ast.sourceEnd);

		this.objectClass = new ObjectClass(this, astClass);
	}

	protected InformationObject(IAsnElement parent, ObjectAssignment ast) {
		super(parent, null);
		this.ast = ast;
		this.updateNameRange(ast.getName());
		this.updateSourceRange(ast.sourceStart, ast.sourceEnd);

		this.objectClass = new ObjectClass(this, ast.getObjectClass());

		ParameterList parameterList = ast.getParameterList();
		this.isParameterized = parameterList != null;
		if (this.isParameterized)
			this.computeParameters(parameterList);

		// node type 54 is a reference to another defined object
		this.isResolved = this.getAstObject().getNodeType() != 54;

		this.isStructureKnown = true;
	}

	@Override
	public int getElementType() {
		return 8;
	}

	@Override
	public IObjectClass getObjectClass() {
		return this.objectClass;
	}

	@Override
	public boolean isParameterized() {
		return this.isParameterized;
	}

	@Override
	public boolean isResolved() {
		return this.isResolved;
	}

	@Override
	public IInformationObject resolve() {
		if (this.isResolved())
			return this;

		IModuleDefinition module = this.getDeclaringModule();
		if (module == null)
			return null;

		org.alvidor.asndt.core.dom.Value astValue = this.getAstObject();

		// Reaching here means the object node is a reference, so it is read as a defined value
		// giving an optional module name and the object name.
		DefinedValue definedValue = (DefinedValue) astValue;
		String moduleName = definedValue.getModuleNameAsString();
		String objectName = definedValue.getValueNameAsString();
		IInformationObject object = module.findObject(moduleName, objectName);

		if (object == null)
			return null;
		// A lookup that finds this same object stops here instead of entering the cycle guard.
		if (object == this)
			return object;
		// Follows a chain of references until it reaches an object that is resolved, or a lookup
		// that fails; a chain that leads back to an object on it yields null.
		return Util.followOnce(RESOLVING, this, object::resolve);
	}

	/**
	 * Returns the object node of an assignment, the node itself when it is a value, and null
	 * otherwise.
	 */
	public org.alvidor.asndt.core.dom.Value getAstObject() {
		if (this.ast instanceof ObjectAssignment)
			return ((ObjectAssignment) this.ast).getObject();
		if (this.ast instanceof org.alvidor.asndt.core.dom.Value)
			return (org.alvidor.asndt.core.dom.Value) this.ast;
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof InformationObject)) {
			return false;
		}
		if (!super.equals(o) || !Util.equalOrNull(this.name, ((InformationObject) o).name))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		hash = Util.combineHashCodes(hash, this.name.hashCode());
		return hash;
	}
}
