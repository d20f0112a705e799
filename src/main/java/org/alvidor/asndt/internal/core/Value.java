package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.ChoiceValue;
import org.alvidor.asndt.core.dom.CompositeValue;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.ListValue;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.core.dom.ValueAssignment;

/**
 * Model element for one ASN.1 value: a value assignment, a value parameter, a named item of a type
 * (bit, enumeration, named number), or a value nested in a component, a default or a list. Its
 * children are the components of a composite or choice value, or the elements of a list value.
 */
public class Value extends NamedMember implements IValue {

	/** The declared type (assignment or parameter), whose parent is this value; else null. */
	protected IType type;

	protected boolean isParameterized;

	protected boolean isPrimitive;

	/** False only for a reference: a DefinedValue, or an ObjectFieldValue (an object's field, not followed). */
	protected boolean isResolved = true;

	protected Value(IAsnElement parent, org.alvidor.asndt.core.dom.Value ast) {
		super(parent, ast.name());
		this.ast = ast;
		updateNameRange(ast.sourceStart, ast.sourceEnd);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren(ast);
	}

	protected Value(IAsnElement parent, ValueAssignment ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		ParameterList parameterList = ast.getParameterList();
		isParameterized = parameterList != null;
		if (isParameterized) {
			computeParameters(parameterList);
		}
		if (ast.getType() != null) {
			type = new Type(this, ast.getType());
		}
		computeChildren(ast.getValue());
	}

	/**
	 * A value parameter: its governor type and its dummy name, with no value of its own.
	 */
	protected Value(IAsnElement parent, org.alvidor.asndt.core.dom.Type governorType, Name dummyName) {
		super(parent, dummyName.getIdentifier());
		ast = dummyName;
		updateNameRange(dummyName);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		if (governorType != null) {
			type = new Type(this, governorType);
		}
		isPrimitive = true;
		isStructureKnown = true;
	}

	public int getElementType() {
		return 11;
	}

	private void computeChildren(org.alvidor.asndt.core.dom.Value value) {
		ArrayList<IAsnElement> children = new ArrayList<IAsnElement>();
		int nodeType = value == null ? 0 : value.getNodeType();
		isResolved = nodeType != 54 && nodeType != 116;

		// Only the default branch is primitive; a reference is not, as it may lead to components.
		switch (nodeType) {
			case 41:
				children.add(new ComponentValue(this, (ChoiceValue) value));
				break;

			case 42:
				for (Object component : ((CompositeValue) value).componentValues()) {
					children.add(new ComponentValue(this, (org.alvidor.asndt.core.dom.ComponentValue) component));
				}
				break;

			case 46:
				for (Object element : ((ListValue) value).values()) {
					children.add(new Value(this, (org.alvidor.asndt.core.dom.Value) element));
				}
				break;

			case 54:
				break;

			default:
				isPrimitive = true;
				break;
		}

		if (children.size() > 0) {
			setChildren(children.toArray(new IAsnElement[children.size()]));
		}
		isStructureKnown = true;
	}

	/**
	 * Returns the value of an assignment, the AST value itself, or null for a parameter.
	 */
	public org.alvidor.asndt.core.dom.Value getAstValue() {
		if (ast instanceof ValueAssignment) {
			return ((ValueAssignment) ast).getValue();
		}
		if (ast instanceof org.alvidor.asndt.core.dom.Value) {
			return (org.alvidor.asndt.core.dom.Value) ast;
		}
		return null;
	}

	/**
	 * The declared type; without one, the type the context gives: the type declaring a named item,
	 * the component type of a default, the type of the matching component of the enclosing value's
	 * type, or the element type of the enclosing list value's type. Null when it cannot be found.
	 */
	public IType getType() {
		if (type != null) {
			return type;
		}
		if (parent instanceof IType) {
			return (IType) parent;
		}
		if (parent instanceof IComponentType) {
			return ((IComponentType) parent).getType();
		}
		if (parent instanceof IComponentValue) {
			IComponentValue component = (IComponentValue) parent;
			IType compositeType = resolve(component.getDeclaringValue().getType());
			IComponentType componentType = compositeType == null ? null : compositeType.findComponentType(component.getElementName());
			return componentType == null ? null : componentType.getType();
		}
		if (parent instanceof IValue) {
			IType listType = resolve(((IValue) parent).getType());
			return listType == null ? null : listType.getComponenType();
		}
		return null;
	}

	private static IType resolve(IType type) {
		return type == null ? null : type.resolve();
	}

	/**
	 * Follows the chain of references until it reaches a value that is not a reference. Returns
	 * null when a reference cannot be found or the chain leads back to one of its values.
	 */
	public IValue resolve() {
		Set<Value> chain = Collections.newSetFromMap(new IdentityHashMap<Value, Boolean>());
		Value value = this;
		while (!value.isResolved) {
			if (!chain.add(value)) {
				return null;
			}
			value = (Value) value.findReferencedValue();
			if (value == null) {
				return null;
			}
		}
		return value;
	}

	/**
	 * An unqualified name is looked up among the values of the governing type (enumeration items,
	 * named numbers and bits), then among the parameters of the enclosing assignment; failing that,
	 * and for a qualified name, among the values the declaring module defines or imports.
	 */
	private IValue findReferencedValue() {
		if (!(getAstValue() instanceof DefinedValue)) return null;
		DefinedValue reference = (DefinedValue) getAstValue();
		String moduleName = reference.getModuleNameAsString();
		String valueName = reference.getValueNameAsString();
		if (moduleName == null) {
			IType governingType = resolve(getType());
			IValue value = governingType == null ? null : governingType.findValue(valueName);
			if (value != null) {
				return value;
			}
			AsnElement assignment = (AsnElement) getAncestorOfAstType(Assignment.class);
			IAsnElement parameter = assignment == null ? null : assignment.findParameter(valueName);
			if (parameter instanceof IValue) {
				return (IValue) parameter;
			}
		}
		IModuleDefinition module = getDeclaringModule();
		return module == null ? null : module.findValue(moduleName, valueName);
	}

	public IComponentValue[] getComponentValues() throws AsnModelException {
		ArrayList<IComponentValue> list = getChildrenOfType(16);
		return list.toArray(new IComponentValue[list.size()]);
	}

	/**
	 * The chosen alternative of a choice value, null for any other value.
	 */
	public IComponentValue getChoiceComponentValue() throws AsnModelException {
		return getAstValue() instanceof ChoiceValue ? getComponentValues()[0] : null;
	}

	public IValue[] getListComponentValues() throws AsnModelException {
		ArrayList<IValue> list = getChildrenOfType(11);
		return list.toArray(new IValue[list.size()]);
	}

	public boolean isParameterized() {
		return isParameterized;
	}

	public boolean isPrimitive() {
		return isPrimitive;
	}

	/**
	 * Only another Value can be equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Value)) {
			return false;
		}
		return super.equals(obj);
	}
}
