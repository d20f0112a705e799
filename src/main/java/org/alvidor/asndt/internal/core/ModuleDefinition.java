/*
 * Builds the model element for one module from its syntax tree and answers name lookups within and
 * across modules. The constructor takes the name from the tree, converts the definitive identifier
 * into components, and wraps the EXPORTS and IMPORTS clauses. It then turns each assignment into a
 * child element of the matching kind. Lookups for object classes, objects, object sets, types,
 * values and value sets all take the same path: this module's own children, then the module the
 * name is imported from, then a module of the given name anywhere in the project. Other modules
 * enter through the findExportable* methods, which check the export list and call back into find*
 * with a null module name. The resolved identifier is computed on first use and cached.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IExportContainer;
import org.alvidor.asndt.core.IImportContainer;
import org.alvidor.asndt.core.IInformationObject;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.IObjectSet;
import org.alvidor.asndt.core.ISymbol;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.IValueSet;
import org.alvidor.asndt.core.ObjectIdComponent;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.Exports;
import org.alvidor.asndt.core.dom.Imports;
import org.alvidor.asndt.core.dom.IntegerLiteral;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjIdComponent;
import org.alvidor.asndt.core.dom.ObjectAssignment;
import org.alvidor.asndt.core.dom.ObjectClassAssignment;
import org.alvidor.asndt.core.dom.ObjectIdentifierValue;
import org.alvidor.asndt.core.dom.ObjectSetAssignment;
import org.alvidor.asndt.core.dom.TypeAssignment;
import org.alvidor.asndt.core.dom.ValueAssignment;
import org.alvidor.asndt.core.dom.ValueSetTypeAssignment;
import org.alvidor.asndt.internal.compiler.util.RegistrationTree;
import org.alvidor.asndt.internal.core.util.Util;

/**
 * @see IModuleDefinition
 */
public class ModuleDefinition extends NamedMember implements IModuleDefinition {

	/**
	 * Unresolved components of the definitive identifier, in source order, or DEFAULT_IDENTIFIER
	 * when the module has none; it stays null only if the syntax tree was null.
	 */
	public ObjectIdComponent[] identifier;
	protected boolean exportAll;
	/**
	 * Null both when there is no EXPORTS clause and for EXPORTS ALL; either way the
	 * findExportable* methods then treat every name as exported.
	 */
	public IExportContainer exportContainer;
	/**
	 * Null when the module has no IMPORTS clause, in which case no import lookup finds anything.
	 */
	protected IImportContainer importContainer;

	/** 
	 * The resolved identifier. 
	 * @see #getResolvedIdentifier 
	 */
	public ObjectIdComponent[] resolvedIdentifier;

	/** The (module, name) pairs whose import is being followed on this thread. */
	private static final ThreadLocal<Set<List<Object>>> FOLLOWED_IMPORTS = ThreadLocal.withInitial(HashSet::new);

	/**
	 * The name passed to the superclass is null until updateNameRange copies it from the tree, and
	 * ast must be set before computeChildren, which reads it.
	 */
	public ModuleDefinition(CompilationUnit parent, org.alvidor.asndt.core.dom.ModuleDefinition ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren();
	}

	/**
	 * Element-type code for modules; the child kinds below are fetched with codes 7 to 12, where 7
	 * gives object classes and 12 value sets.
	 */
	public int getElementType() {
		return 6;
	}

	private void computeChildren() {
		// Leaves identifier null and no children set, which getResolvedIdentifier answers with
		// DEFAULT_IDENTIFIER.
		if (ast == null) return;

		ObjectIdentifierValue definitiveIdentifier = ((org.alvidor.asndt.core.dom.ModuleDefinition) ast)
				.getDefinitiveIdentifier();
		if (definitiveIdentifier != null) {
			List definitiveObjectIdComponents = definitiveIdentifier.objIdComponents();
			identifier = new ObjectIdComponent[definitiveObjectIdComponents.size()];
			for (int i = 0; i < identifier.length; i++) {
				identifier[i] = convert(((ObjIdComponent) definitiveObjectIdComponents.get(i)));
			}
		}
		else {
			// Both branches leave identifier non-null, so getResolvedIdentifier resolves
			// components from here on.
			identifier = DEFAULT_IDENTIFIER;
		}

		// Children are kept in this order: export container, import container, then assignments in
		// source order, which is the order the get* arrays return.
		ArrayList<IAsnElement> children = new ArrayList<IAsnElement>();

		Exports astExports = ((org.alvidor.asndt.core.dom.ModuleDefinition) ast).getExports();
		// For EXPORTS ALL no container is made, so exportContainer stays null just as when there
		// is no clause.
		if (astExports != null && !astExports.isExportAll()) {
			exportContainer = new ExportContainer(this, astExports);
			children.add(exportContainer);
		}

		Imports astImports = ((org.alvidor.asndt.core.dom.ModuleDefinition) ast).getImports();
		if (astImports != null) {
			importContainer = new ImportContainer(this, astImports);
			children.add(importContainer);
		}

		List<Assignment> astAssignments = ((org.alvidor.asndt.core.dom.ModuleDefinition) ast).assignments();
		// Assignments of any other kind are dropped without a child element.
		for (Assignment astAssignment : astAssignments) {
			if (astAssignment instanceof ObjectClassAssignment) {
				children.add(new ObjectClass(this, (ObjectClassAssignment) astAssignment));
			}
			else if (astAssignment instanceof ObjectAssignment) {
				children.add(new InformationObject(this, (ObjectAssignment) astAssignment));
			}
			else if (astAssignment instanceof ObjectSetAssignment) {
				children.add(new ObjectSet(this, (ObjectSetAssignment) astAssignment));
			}
			else if (astAssignment instanceof TypeAssignment) {
				children.add(new Type(this, (TypeAssignment) astAssignment));
			}
			else if (astAssignment instanceof ValueAssignment) {
				children.add(new Value(this, (ValueAssignment) astAssignment));
			}
			else if (astAssignment instanceof ValueSetTypeAssignment) {
				children.add(new ValueSet(this, (ValueSetTypeAssignment) astAssignment));
			}
		}

		setChildren(children.toArray(new IAsnElement[children.size()]));
		// Marks the children as already known after they are built in one pass.
		isStructureKnown = true;
	}

	/**
	 * A component may carry a name, a number, or both; a missing name leaves identifier null and a
	 * missing number leaves number unset.
	 */
	private ObjectIdComponent convert(ObjIdComponent definitiveObjectIdComponent) {
		ObjectIdComponent component = new ObjectIdComponent();
		Name componentIdentifier = definitiveObjectIdComponent.getName();
		component.identifier = componentIdentifier == null ? null : componentIdentifier.getIdentifier();
		IntegerLiteral number = definitiveObjectIdComponent.getNumber();
		if (number != null) {
			component.number = number.asInteger();
		}
		return component;
	}

	/**
	 * Returns the components as written, without resolution.
	 */
	public ObjectIdComponent[] getModuleIdentfier() {
		return identifier;
	}

	/**
	 * Each component is resolved against the list built so far, so a name-only component is looked
	 * up by the full path of names before it; for components x and then y the lookups use ["x"]
	 * and then ["x", "y"].
	 */
	public ObjectIdComponent[] getResolvedIdentifier() {
		if (identifier == null) {
			return DEFAULT_IDENTIFIER;
		}

		// The result is cached, so later changes to identifier are not reflected once this has
		// run.
		if (resolvedIdentifier == null) {
			IModuleDefinition module = getDeclaringModule();
			ArrayList<ObjectIdComponent> result = new ArrayList<ObjectIdComponent>();
			for (ObjectIdComponent component : identifier) {
				resolveObjectIdComponent(module, component, result);
			}
			resolvedIdentifier = new ObjectIdComponent[result.size()];
			result.toArray(resolvedIdentifier);
		}
		return resolvedIdentifier;
	}

	/**
	 * resolve objectIdComponent to absolute objId. Also add a new
	 * ObjectIdComponent to the result list.
	 */
	public static void resolveObjectIdComponent(IModuleDefinition module,
			ObjectIdComponent objectIdComponent, ArrayList<ObjectIdComponent> result) {
		// Components that already count as resolved are copied as they are; the others are
		// resolved by their name.
		if (objectIdComponent.isResolved()) {
			result.add(objectIdComponent);
		}
		else {
			resolveObjectIdComponent(module, objectIdComponent.identifier, result);
		}
	}

	/**
	 * resolve the identifier to absolute objId. Also add a new
	 * ObjectIdComponent to the result list.
	 */
	private static void resolveObjectIdComponent(IModuleDefinition module, String identifier,
			ArrayList<ObjectIdComponent> result) {
		// Handle builtin symbol
		try {
			// Builds the path of earlier identifiers plus this name and asks the registration tree
			// for its number.
			String[] names = convert(result, identifier);
			Integer number = RegistrationTree.getKnownIdentifier(names);
			result.add(new ObjectIdComponent(identifier, number));
		} catch (Exception e) {
			Util.log(e, "");
		}
	}

	/**
	 * collect the identifiers of the components resolved so far, followed by name
	 */
	private static String[] convert(ArrayList<ObjectIdComponent> result, String name) {
		// With earlier identifiers "p" and "q" and name "r" the result is ["p", "q", "r"]; entries
		// are null for earlier components that had no name.
		String[] names = new String[result.size() + 1];
		for (int i = 0; i < result.size(); i++) {
			names[i] = result.get(i).identifier;
		}
		names[result.size()] = name;
		return names;
	}

	public IExportContainer getExportContainer() {
		return exportContainer;
	}

	public IImportContainer getImportContainer() {
		return importContainer;
	}

	/**
	 * Answers the first type in declaration order, or null when there is none or listing the types
	 * fails.
	 */
	public IType findTopLevelType() {
		try {
			IType[] types = getTypes();
			return types.length > 0 ? types[0] : null;
		} catch (Exception ex) {
			return null;
		}
	}

	public IObjectClass[] getObjectClasses() throws AsnModelException {
		ArrayList list = getChildrenOfType(7);
		IObjectClass[] array = new IObjectClass[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * A null moduleName, or this module's own name, searches the local object classes first; a
	 * failed local search is ignored and the lookup falls through to imports.
	 */
	public IObjectClass findObjectClass(String moduleName, String className) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IObjectClass[] classes = getObjectClasses();
				for (IObjectClass c : classes) {
					if (c.getElementName().equals(className)) {
						return c;
					}
				}
			} catch (AsnModelException e) {
			}
		}
		// With a null moduleName the source module is the first import clause that lists
		// className.
		IModuleDefinition module = findImportModule(moduleName, className);
		if (module != null) {
			// Goes through followImport, so each module-and-name pair is followed at most once per
			// thread while the lookup runs.
			IObjectClass c = followImport(className, () -> module.findExportableObjectClass(className));
			if (c != null) {
				return c;
			}
		}
		// Last resort when the name is qualified but not found through imports; this step goes
		// straight to the project and is not recorded by followImport.
		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IObjectClass c = moduleDef.findExportableObjectClass(className);
				return c;
			}
		}
		return null;
	}

	/**
	 * With an explicit export list only listed names resolve, and they are searched with a null
	 * module so a name this module itself imports is followed onward; with no list every name is
	 * searched.
	 */
	public IObjectClass findExportableObjectClass(String className) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(className)) {
						IObjectClass c = findObjectClass(null, className);
						return c;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findObjectClass(null, className);
		}
	}

	public IInformationObject[] getObjects() throws AsnModelException {
		ArrayList list = getChildrenOfType(8);
		IInformationObject[] array = new IInformationObject[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Same three-step search as findObjectClass, applied to information objects.
	 */
	public IInformationObject findObject(String moduleName, String objectName) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IInformationObject[] objects = getObjects();
				for (IInformationObject o : objects) {
					if (o.getElementName().equals(objectName)) {
						return o;
					}
				}
			} catch (AsnModelException e) {
			}
		}
		IModuleDefinition module = findImportModule(moduleName, objectName);
		if (module != null) {
			IInformationObject o = followImport(objectName, () -> module.findExportableObject(objectName));
			if (o != null) {
				return o;
			}
		}

		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IInformationObject o = moduleDef.findExportableObject(objectName);
				return o;
			}
		}
		return null;
	}

	/**
	 * Same export-list check as findExportableObjectClass, applied to information objects.
	 */
	public IInformationObject findExportableObject(String objectName) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(objectName)) {
						IInformationObject o = findObject(null, objectName);
						return o;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findObject(null, objectName);
		}
	}

	public IObjectSet[] getObjectSets() throws AsnModelException {
		ArrayList list = getChildrenOfType(9);
		IObjectSet[] array = new IObjectSet[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Same three-step search as findObjectClass, applied to object sets.
	 */
	public IObjectSet findObjectSet(String moduleName, String objectSetName) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IObjectSet[] objectSets = getObjectSets();
				for (IObjectSet s : objectSets) {
					if (s.getElementName().equals(objectSetName)) {
						return s;
					}
				}
			} catch (AsnModelException e) {
			}
		}
		IModuleDefinition module = findImportModule(moduleName, objectSetName);
		if (module != null) {
			IObjectSet s = followImport(objectSetName, () -> module.findExportableObjectSet(objectSetName));
			if (s != null) {
				return s;
			}
		}

		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IObjectSet s = moduleDef.findExportableObjectSet(objectSetName);
				return s;
			}
		}
		return null;
	}

	/**
	 * Same export-list check as findExportableObjectClass, applied to object sets.
	 */
	public IObjectSet findExportableObjectSet(String objectSetName) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(objectSetName)) {
						IObjectSet s = findObjectSet(null, objectSetName);
						return s;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findObjectSet(null, objectSetName);
		}
	}

	public IType[] getTypes() throws AsnModelException {
		ArrayList list = getChildrenOfType(10);
		IType[] array = new IType[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Same three-step search as findObjectClass, applied to types.
	 */
	public IType findType(String moduleName, String typeName) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IType[] types = getTypes();
				for (IType t : types) {
					if (t.getElementName().equals(typeName)) {
						return t;
					}
				}
			} catch (AsnModelException e) {
			}
		}
		IModuleDefinition module = findImportModule(moduleName, typeName);
		if (module != null) {
			IType t = followImport(typeName, () -> module.findExportableType(typeName));
			if (t != null) {
				return t;
			}
		}
		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IType t = moduleDef.findExportableType(typeName);
				return t;
			}
		}
		return null;
	}

	/**
	 * Same export-list check as findExportableObjectClass, applied to types.
	 */
	public IType findExportableType(String typeName) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(typeName)) {
						IType t = findType(null, typeName);
						return t;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findType(null, typeName);
		}
	}

	public IValue[] getValues() throws AsnModelException {
		ArrayList list = getChildrenOfType(11);
		IValue[] array = new IValue[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Same three-step search as findObjectClass, except that the local search swallows any
	 * Exception, not only AsnModelException, before falling through to imports.
	 */
	public IValue findValue(String moduleName, String valueName) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IValue[] values = getValues();
				for (IValue v : values) {
					if (v.getElementName().equals(valueName)) {
						return v;
					}
				}
			} catch (Exception e) {
			}
		}
		IModuleDefinition module = findImportModule(moduleName, valueName);
		if (module != null) {
			IValue v = followImport(valueName, () -> module.findExportableValue(valueName));
			if (v != null) {
				return v;
			}
		}

		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IValue v = moduleDef.findExportableValue(valueName);
				return v;
			}
		}
		return null;
	}

	/**
	 * Same export-list check as findExportableObjectClass, applied to values.
	 */
	public IValue findExportableValue(String valueName) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(valueName)) {
						IValue v = findValue(null, valueName);
						return v;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findValue(null, valueName);
		}
	}

	public IValueSet[] getValueSets() throws AsnModelException {
		ArrayList list = getChildrenOfType(12);
		IValueSet[] array = new IValueSet[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Same three-step search as findValue, applied to value sets, with the same broad catch in the
	 * local search.
	 */
	public IValueSet findValueSet(String moduleName, String valueSetName) {
		if (moduleName == null || moduleName.equals(this.getElementName())) {
			try {
				IValueSet[] valueSets = getValueSets();
				for (IValueSet v : valueSets) {
					if (v.getElementName().equals(valueSetName)) {
						return v;
					}
				}
			} catch (Exception e) {
			}
		}
		IModuleDefinition module = findImportModule(moduleName, valueSetName);
		if (module != null) {
			IValueSet v = followImport(valueSetName, () -> module.findExportableValueSet(valueSetName));
			if (v != null) {
				return v;
			}
		}
		if (moduleName != null) {
			IModuleDefinition moduleDef = getAsnProject().findModuleDefinition(moduleName, null);
			if (moduleDef != null) {
				IValueSet v = moduleDef.findExportableValueSet(valueSetName);
				return v;
			}
		}
		return null;
	}

	/**
	 * Same export-list check as findExportableObjectClass, applied to value sets.
	 */
	public IValueSet findExportableValueSet(String valueSetName) {
		if (exportContainer != null) {
			try {
				for (ISymbol symbol : exportContainer.getExportSymbols()) {
					if (symbol.getElementName().equals(valueSetName)) {
						IValueSet v = findValueSet(null, valueSetName);
						return v;
					}
				}
			} catch (AsnModelException e) {
			}
			return null;
		}
		else {
			return findValueSet(null, valueSetName);
		}
	}

	/**
	 * Looks a name up in the module it is imported from, or answers null when that lookup
	 * already passes through this module's imports of the name on this thread, as it does for
	 * modules that import the name from each other or from themselves.
	 */
	private <T> T followImport(String symbolName, Supplier<T> lookup) {
		// Arrays.asList compares element-wise, so the same module and name on the same thread give
		// equal keys in the thread-local set.
		return Util.followOnce(FOLLOWED_IMPORTS, Arrays.asList(this, symbolName), lookup);
	}

	/**
	 * Answers null when no import clause names the module; otherwise the project lookup gets both
	 * the name and the clause's resolved identifier.
	 */
	public IModuleDefinition findImportModule(String moduleName) {
		ISymbolsFromModule symbolsFromModule = findSymbolsFromModuleByModuleName(moduleName);
		if (symbolsFromModule == null) {
			return null;
		}
		ObjectIdComponent[] resolvedIdentifier = symbolsFromModule.getResolvedIdentifier();
		IModuleDefinition module = getAsnProject().findModuleDefinition(
				moduleName, resolvedIdentifier);
		return module;
	}

	private IModuleDefinition findImportModule(String moduleName, String symbolName) {
		ISymbolsFromModule symbolsFromModule;
		symbolsFromModule = (moduleName != null) ? findSymbolsFromModuleByModuleName(moduleName)
				: findSymbolsFromModuleBySymbolName(symbolName);
		if (symbolsFromModule == null) {
			return null;
		}
		// When the clause was found by symbol name, the module name is taken from that clause.
		if (moduleName == null) {
			moduleName = symbolsFromModule.getElementName();
		}
		ObjectIdComponent[] resolvedIdentifier = symbolsFromModule.getResolvedIdentifier();
		IModuleDefinition module = getAsnProject().findModuleDefinition(
				moduleName, resolvedIdentifier);
		return module;
	}

	/**
	 * The first import clause with this module name wins; a model failure while listing clauses
	 * gives null.
	 */
	public ISymbolsFromModule findSymbolsFromModuleByModuleName(String moduleName) {
		IImportContainer importContainer = getImportContainer();
		if (importContainer == null) {
			return null;
		}
		try {
			for (ISymbolsFromModule importModule : importContainer.getSymbolsFromModules()) {
				if (importModule.getElementName().equals(moduleName)) {
					return importModule;
				}
			}
		} catch (AsnModelException e) {
		}
		return null;
	}

	/**
	 * Clauses are scanned in import order, and the first one that lists the symbol wins.
	 */
	private ISymbolsFromModule findSymbolsFromModuleBySymbolName(String symbolName) {
		IImportContainer importContainer = getImportContainer();
		if (importContainer == null) {
			return null;
		}
		try {
			for (ISymbolsFromModule importModule : importContainer.getSymbolsFromModules()) {
				for (ISymbol importSymbol : importModule.getImportSymbols()) {
					if (importSymbol.getElementName().equals(symbolName)) {
						return importModule;
					}
				}
			}
		} catch (AsnModelException e) {
		}
		return null;
	}

	@Override
	public String toString() {
		// Calling this resolves and caches the identifier as a side effect.
		return name + "{" + getIdentifierString() + "}";
	}

	/**
	 * The string starts with a space and every component is followed by one, so two components
	 * give " c1 c2 " and an empty identifier gives " ".
	 */
	public String getIdentifierString() {
		ObjectIdComponent[] oid = getResolvedIdentifier();
		String s = " ";
		for (ObjectIdComponent component : oid) {
			s += component + " ";
		}
		return s;
	}
}
