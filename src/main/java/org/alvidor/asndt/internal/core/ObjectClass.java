/*
 * Models a named information object class as a model element built from one of three AST shapes: a
 * bare name, a class assignment or a class node. The assignment and class-node constructors run
 * computeChildren, which records parameters, marks whether the class is a reference that needs
 * resolving, and creates one ClassField child per field spec of an inline definition. resolve
 * follows references through the declaring module until it reaches a class defined in place.
 * findClassField and isInstance build on resolve to look up fields, including compound paths, and
 * to check an information object's field settings against the class.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IClassField;
import org.alvidor.asndt.core.IInformationObject;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.DefaultSyntax;
import org.alvidor.asndt.core.dom.DefinedObjectClass;
import org.alvidor.asndt.core.dom.FieldSetting;
import org.alvidor.asndt.core.dom.FieldSpec;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjectClassAssignment;
import org.alvidor.asndt.core.dom.ObjectClassDefn;
import org.alvidor.asndt.core.dom.ObjectFieldSpec;
import org.alvidor.asndt.core.dom.ObjectSetFieldSpec;
import org.alvidor.asndt.core.dom.ParameterList;
import org.eclipse.core.runtime.Assert;

/**
 * {@link IObjectClass} implementation
 * 
 */
public class ObjectClass extends NamedMember implements IObjectClass {

	/**
	 * Set only for assignments, from whether a parameter list is present; getAstClass also
	 * rewrites it on each call.
	 */
	protected boolean isParameterized;
	/**
	 * False for a defined (referenced) class and for an instance built from a bare Name, whose
	 * constructor never computes it; resolve returns this only when it is true.
	 */
	protected boolean isResolved;

	/**
	 * Builds a class known only by name: no children are computed and isStructureKnown is not set
	 * here, and the name node supplies both the name range and the source range.
	 */
	protected ObjectClass(IAsnElement parent, Name name) {
		super(parent, name.getIdentifier());
		ast = name;
		updateNameRange(name);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
	}

	/**
	 * Passes a null name to the superclass; the name range still comes from the assignment's name
	 * node.
	 */
	protected ObjectClass(IAsnElement parent, ObjectClassAssignment ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren();
	}

	protected ObjectClass(IAsnElement parent, org.alvidor.asndt.core.dom.ObjectClass ast) {
		super(parent, ast.name());
		this.ast = ast;
		updateNameRange(ast.sourceStart, ast.sourceEnd);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren();
	}

	public int getElementType() {
		return 7;
	}

	/**
	 * Picks the class node out of the stored AST. An assignment also contributes its parameters,
	 * and a class node is used directly. Any other AST leaves astClass null, so the overload
	 * returns without marking the structure known.
	 */
	private void computeChildren() {
		org.alvidor.asndt.core.dom.ObjectClass astClass = null;
		if (ast instanceof ObjectClassAssignment) {
			ObjectClassAssignment objectClassAssignment = (ObjectClassAssignment) ast;
			computeParameters(objectClassAssignment);
			astClass = objectClassAssignment.getObjectClass();
		} else if (ast instanceof org.alvidor.asndt.core.dom.ObjectClass) {
			astClass = (org.alvidor.asndt.core.dom.ObjectClass) ast;
		}
		computeChildren(astClass);
	}

	private void computeParameters(Assignment assignment) {
		ParameterList parameterList = assignment.getParameterList();
		// Only the presence of a list counts, so a non-null list marks the class parameterized
		// even if it holds no parameters.
		isParameterized = parameterList != null;
		if (isParameterized) {
			computeParameters(parameterList);
		}
	}

	private void computeChildren(org.alvidor.asndt.core.dom.ObjectClass astClass) {
		if (astClass == null) {
			return;
		}

		ArrayList<IAsnElement> list = new ArrayList<IAsnElement>();
		int nodeType = astClass.getNodeType();
		// 82: defined (referenced) object class, needs resolving
		isResolved = nodeType != 82;

		// Only an object class definition yields children; a defined class or any other node type
		// leaves the list empty, so setChildren is not called.
		switch (nodeType) {
		case 83: // object class definition
			ObjectClassDefn objectClassDefn = (ObjectClassDefn) astClass;
			List fields = objectClassDefn.fieldSpecs();

			for (Iterator it = fields.iterator(); it.hasNext();) {
				FieldSpec field = (FieldSpec) it.next();
				list.add(new ClassField(this, field));
			}
			break;
		}

		if (list.size() > 0) {
			setChildren(list.toArray(new IAsnElement[list.size()]));
		}
		// Set even when no children were found, so the element counts as built.
		isStructureKnown = true;
	}

	public boolean isParameterized() {
		return isParameterized;
	}

	public boolean isResolved() {
		return isResolved;
	}

	/**
	 * Synchronized on this element. A resolved class returns itself, and a reference is looked up
	 * by module and class name from the declaring module. The result is null when there is no
	 * declaring module, when the AST is not a DefinedObjectClass, or when the lookup fails.
	 */
	public synchronized IObjectClass resolve() {
		if (isResolved()) {
			return this;
		}

		IModuleDefinition module = getDeclaringModule();
		if (module == null) {
			return null;
		}

		org.alvidor.asndt.core.dom.ObjectClass astClass = getAstClass();

		if (astClass instanceof DefinedObjectClass) {
			return resolveDefinedObjectClass(module, (DefinedObjectClass) astClass);
		}

		return null;
	}

	private IObjectClass resolveDefinedObjectClass(IModuleDefinition module, DefinedObjectClass definedObjectClass) {
		String moduleName = definedObjectClass.getModuleNameAsString();
		String className = definedObjectClass.getClassNameAsString();
		IObjectClass objectClass = module.findObjectClass(moduleName, className);
		if (objectClass == null) {
			return null;
		}
		// Recursing into the found class's resolve follows a chain: if A refers to B and B refers
		// to an inline definition C, the result is C.
		return objectClass.resolve();
	}

	/**
	 * Collects children through getChildrenOfType into a new IClassField array on each call; the
	 * copy would throw ArrayStoreException if a selected child were not an IClassField.
	 */
	public IClassField[] getClassFields() throws AsnModelException {
		ArrayList list = getChildrenOfType(13);
		IClassField[] array = new IClassField[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Linear scan by exact, case-sensitive element name. The first match wins if names repeat, and
	 * a model exception while listing fields yields null, just like a miss.
	 */
	public IClassField findClassField(String fieldName) {
		try {
			IClassField[] fields = getClassFields();
			for (IClassField field : fields) {
				if (field.getElementName().equals(fieldName)) {
					return field;
				}
			}
		} catch (AsnModelException e) {
		}
		return null;
	}

	/**
	 * Walks every name but the last and switches to the class referenced by an object or
	 * object-set field, so the next name is looked up there; other field kinds keep the current
	 * class. For {"&obj", "&id"}, where &obj is an object field of class X, &id is looked up in X.
	 * An empty array makes the final index -1 and throws ArrayIndexOutOfBoundsException.
	 */
	public IClassField findClassField(String[] compoundFieldName) {
		IObjectClass objectClass = this;
		for (int i = 0; i < compoundFieldName.length - 1; i++) {
			IClassField classField = objectClass.findClassField(compoundFieldName[i]);
			if (classField == null) {
				return null;
			}
			FieldSpec field = (FieldSpec) classField.getAst();
			if (field instanceof ObjectFieldSpec) {
				// The reference is resolved in the module that declares the current class, which
				// is not necessarily this class's module.
				IModuleDefinition module = objectClass.getDeclaringModule();
				DefinedObjectClass astClass = ((ObjectFieldSpec) field).getObjectClass();
				objectClass = resolveDefinedObjectClass(module, astClass);
				if (objectClass == null) {
					return null;
				}
			} else if (field instanceof ObjectSetFieldSpec) {
				IModuleDefinition module = objectClass.getDeclaringModule();
				DefinedObjectClass astClass = ((ObjectSetFieldSpec) field).getObjectClass();
				objectClass = resolveDefinedObjectClass(module, astClass);
				if (objectClass == null) {
					return null;
				}
			}
		}

		return objectClass.findClassField(compoundFieldName[compoundFieldName.length - 1]);
	}

	/**
	 * Both sides are resolved first. When either cannot be resolved or has no AST the answer is
	 * true, so only fully known pairs can be rejected.
	 */
	public boolean isInstance(IInformationObject object) throws AsnModelException {
		IInformationObject resolvedObject = object.resolve();
		IObjectClass resolvedClass = resolve();
		if (resolvedObject == null || resolvedClass == null) {
			return true;
		}

		org.alvidor.asndt.core.dom.Value resolvedAstObject = resolvedObject.getAstObject();
		org.alvidor.asndt.core.dom.ObjectClass resolvedAstClass = resolvedClass.getAstClass();
		if (resolvedAstObject == null || resolvedAstClass == null) {
			return true;
		}

		return checkObjectClassCompatibility(resolvedObject, resolvedClass, resolvedAstObject, resolvedAstClass);
	}

	private boolean checkObjectClassCompatibility(IInformationObject resolvedObject, IObjectClass resolvedClass, org.alvidor.asndt.core.dom.Value resolvedAstObject, org.alvidor.asndt.core.dom.ObjectClass resolvedAstClass) {
		int classNodeType = resolvedAstClass.getNodeType();
		int objectNodeType = resolvedAstObject.getNodeType();
		// These asserts fail for any other node types; the only caller shown, isInstance, passes
		// the resolved pair.
		Assert.isTrue(classNodeType == 83, "classNodeType==ASTNode.OBJECT_CLASS_DEFN");
		Assert.isTrue(objectNodeType == 107 || objectNodeType == 113, "objectNodeType==ASTNode.DEFAULT_SYNTAX || objectNodeType==ASTNode.VARIABLE_SYNTAX");

		switch (objectNodeType) {
		case 107: // default syntax: every setting names a field of the class
			// For example, a setting named &id passes only if findClassField("&id") finds a field,
			// and a single unknown name returns false.
			for (Object setting : ((DefaultSyntax) resolvedAstObject).fieldSettings())
				if (resolvedClass.findClassField(((FieldSetting) setting).getName().getIdentifier()) == null)
					return false;
			break;
		case 113: // variable syntax
			// Variable syntax is accepted without checking its settings.
			break;
		}

		return true;
	}

	/**
	 * Returns the class node for an assignment or a direct class node, and null for any other AST.
	 * As a side effect it refreshes isParameterized for assignments.
	 */
	public org.alvidor.asndt.core.dom.ObjectClass getAstClass() {
		if (ast instanceof ObjectClassAssignment) {
			ObjectClassAssignment objectClassAssignment = (ObjectClassAssignment) ast;
			isParameterized = objectClassAssignment.getParameterList() != null;
			return objectClassAssignment.getObjectClass();
		} else if (ast instanceof org.alvidor.asndt.core.dom.ObjectClass) {
			return (org.alvidor.asndt.core.dom.ObjectClass) ast;
		}
		return null;
	}
	
	/**
	 * Rejects anything that is not an ObjectClass before deferring to the inherited comparison, so
	 * an element of another type never equals a class.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ObjectClass)) {
			return false;
		}
		return super.equals(o);
	}

}
