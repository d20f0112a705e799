/*
 * Runs semantic checks over each module definition of a parsed compilation unit and sends every
 * problem it finds to a problem reporter. check walks the modules and, for each one, runs a fixed
 * sequence of passes: duplicate assignment and component names, circular value references, object
 * and value compatibility with their class or type, default values, and unresolved references. The
 * unresolved pass uses an AST visitor over exports, imports, types and values. That visitor
 * resolves each referenced name through the enclosing module, the imported module's exportable
 * definitions, or a type's own values and assignment parameters. Mismatch reports carry the
 * offending source text, cut from the unit's contents by node offsets.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IExportContainer;
import org.alvidor.asndt.core.IImportContainer;
import org.alvidor.asndt.core.IInformationObject;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.IObjectSet;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.IValueSet;
import org.alvidor.asndt.core.ObjectIdComponent;
import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.ASTVisitor;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.ComponentsOfType;
import org.alvidor.asndt.core.dom.DefinedType;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.Exports;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjectAssignment;
import org.alvidor.asndt.core.dom.SimpleComponentType;
import org.alvidor.asndt.core.dom.TableConstraint;
import org.alvidor.asndt.core.dom.TypeValueExceptionSpec;
import org.alvidor.asndt.core.dom.ValueAssignment;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Holds only the unit and reporter given at creation; every pass builds its own maps and sets
 * locally.
 */
public class SemanticChecker {
	/**
	 * Source of module definitions, contents and element lookup by offset; a null unit makes check
	 * do nothing.
	 */
	private CompilationUnit	compilationUnit;
	/**
	 * Receives every problem found; a null reporter also makes check return at once.
	 */
	private ProblemReporter	problemReporter;

	/**
	 * The only way to create a checker, since the constructor is private; null arguments are
	 * accepted here and only tested in check.
	 */
	public static SemanticChecker newSemanticChecker(CompilationUnit compilationUnit, ProblemReporter problemReporter) {
		return new SemanticChecker(compilationUnit, problemReporter);
	}

	private SemanticChecker(CompilationUnit compilationUnit, ProblemReporter problemReporter) {
		this.compilationUnit = compilationUnit;
		this.problemReporter = problemReporter;
	}

	/**
	 * Runs all passes for each module of the unit. Nothing happens when the unit or reporter is
	 * null or the parse recorded a syntax error, so semantic checks only run on input that parsed
	 * without error.
	 */
	public void check(IProgressMonitor monitor) throws AsnModelException {
		if (compilationUnit == null || problemReporter == null
				|| compilationUnit.compilationResult.hasSyntaxError)
			return;

		IModuleDefinition[] moduleDefinitions = compilationUnit.getModuleDefinitions();
		for (IModuleDefinition moduleDefinition : moduleDefinitions) {
			// The passes for one module share this try: a failure in one stops the remaining
			// passes of that module, but the loop goes on with the next module. Problems reported
			// before the failure stay reported, since the reporter is called as soon as each is
			// found.
			try {
				checkDuplicateAssignment(moduleDefinition);
				checkDuplicateComponent(moduleDefinition);
				checkRecursiveReferenceOfValues(moduleDefinition);
				checkObjectClassCompatibility(moduleDefinition);
				checkValueTypeCompatibility(moduleDefinition);
				checkDefaultValueTypeCompatibility(moduleDefinition);
				checkUnresolvedTypesAndValues(moduleDefinition);

			} catch (OperationCanceledException e) {
			// when cancel the corresponding semantic check, ignore it
			} catch (Exception e) {
				// Any other failure, an AsnModelException included, is printed and logged, not
				// rethrown.
				e.printStackTrace();
				Util.log(e, "Semantic check exception");
			}
		}
	}

	/**
	 * Groups every assignment name of the module by identifier, then reports each member of any
	 * group of two or more, so all occurrences are flagged, not only the later ones. For example,
	 * two assignments named Foo give two reports, one on each name. Report order follows the hash
	 * map, not source order.
	 */
	private void checkDuplicateAssignment(IModuleDefinition moduleDefinition) throws AsnModelException {
		org.alvidor.asndt.core.dom.ModuleDefinition module = (org.alvidor.asndt.core.dom.ModuleDefinition) moduleDefinition
				.getAst();
		Map<String, List<Name>> namesCache = new HashMap<String, List<Name>>();
		for (Iterator it = module.assignments().iterator(); it.hasNext();) {
			Assignment assignment = (Assignment) it.next();
			Name name = assignment.getName();
			String identifier = name.getIdentifier();
			List<Name> names = namesCache.get(identifier);
			if (names == null) {
				names = new ArrayList<Name>(1);
				namesCache.put(identifier, names);
			}
			names.add(name);
		}

		for (List<Name> names : namesCache.values()) {
			if (names.size() > 1)
				for (Name name : names)
					problemReporter.semanticErrorDuplicateAssignment(name);
		}
	}

	/**
	 * Applies the same grouping as checkDuplicateAssignment, but within the components of each
	 * type and of each value separately, so equal component names in different types or values are
	 * allowed.
	 */
	private void checkDuplicateComponent(IModuleDefinition moduleDefinition) throws AsnModelException {
		IType[] types = moduleDefinition.getTypes();
		for (IType type : types) {
			IComponentType[] componentTypes = type.getComponentTypes();
			if (componentTypes.length > 0) {
				// A fresh map per type keeps component names of one type apart from those of
				// another.
				Map<String, List<Name>> typeCache = new HashMap<String, List<Name>>();
				for (IComponentType componentType : componentTypes) {
					String name = componentType.getElementName();
					List<Name> names = typeCache.get(name);
					if (names == null) {
						names = new ArrayList<Name>(1);
						typeCache.put(name, names);
					}
					// Only simple components add a name; other AST kinds still leave an entry with
					// an empty list, which can never reach the size needed for a report.
					Object ast = componentType.getAst();
					if (ast instanceof SimpleComponentType) {
						names.add(((SimpleComponentType) ast).getName());
					} else if (ast instanceof ComponentsOfType) {
						// COMPONENTS OF entries contribute no name here
					}
				}

				for (List<Name> names : typeCache.values()) {
					if (names.size() > 1)
						for (Name name : names)
							problemReporter.semanticErrorDuplicateComponent(name);
				}
			}
		}

		// Value components are checked the same way; only ComponentValue AST nodes add a name.
		IValue[] values = moduleDefinition.getValues();
		for (IValue value : values) {
			IComponentValue[] componentValues = value.getComponentValues();
			if (componentValues.length > 0) {
				Map<String, List<Name>> valueCache = new HashMap<String, List<Name>>();
				for (IComponentValue componentValue : componentValues) {
					String name = componentValue.getElementName();
					List<Name> names = valueCache.get(name);
					if (names == null) {
						names = new ArrayList<Name>(1);
						valueCache.put(name, names);
					}
					Object ast = componentValue.getAst();
					if (ast instanceof org.alvidor.asndt.core.dom.ComponentValue)
						names.add(((org.alvidor.asndt.core.dom.ComponentValue) ast).getName());
				}

				for (List<Name> names : valueCache.values()) {
					if (names.size() > 1)
						for (Name name : names)
							problemReporter.semanticErrorDuplicateComponent(name);
				}
			}
		}
	}

	/**
	 * Reports each non-primitive value that takes part in a reference cycle, starting a fresh path
	 * set for each value. Every value on a cycle is reported on its own, since each one starts its
	 * own search.
	 */
	private void checkRecursiveReferenceOfValues(IModuleDefinition moduleDefinition)
			throws AsnModelException {
		IValue[] values = moduleDefinition.getValues();
		for (IValue value : values) {
			if (!value.isPrimitive()) {
				HashSet<String> dejaVu = new HashSet<String>();
				if (circularReferenceOfValue(value, dejaVu)) {
					org.alvidor.asndt.core.dom.Value astValue = value.getAstValue();
					problemReporter.semanticErrorRecursiveValues(astValue);
				}
			}
		}
	}

	/**
	 * Depth-first search along component values. The set holds the element names on the current
	 * path only: a name is added before descending and removed on the way back, so a value reached
	 * twice through different branches is not a cycle. For example, with A ::= {x B} and B ::= {y
	 * A}, A is added, then B, then A is met again, so the result is true.
	 */
	private boolean circularReferenceOfValue(IValue value, HashSet<String> dejaVu)
			throws AsnModelException {
		if (value == null)
			return false;

		// References are followed to the value they name before testing, so a chain through
		// defined values is traced; a primitive or unresolvable value ends the path.
		value = value.resolve();
		if (value == null || value.isPrimitive())
			return false;

		if (dejaVu.contains(value.getElementName()))
			return true;
		dejaVu.add(value.getElementName());

		IComponentValue[] componentValues = value.getComponentValues();
		for (IComponentValue componentValue : componentValues) {
			IValue component = componentValue.getValue();
			if (circularReferenceOfValue(component, dejaVu))
				return true;
		}

		// Backtracking lets sibling branches start from the same path.
		dejaVu.remove(value.getElementName());
		return false;
	}

	/**
	 * Feeds the export clause, the import clause and every non-parameterized type and value of the
	 * module to one visitor that reports names it cannot resolve. Parameterized types and values
	 * are not visited.
	 */
	private void checkUnresolvedTypesAndValues(IModuleDefinition moduleDefinition)
			throws AsnModelException {
		IType[] types = moduleDefinition.getTypes();

		UnresolvedTypesAndValuesChecker unresolvedTypesAndValuesChecker = new UnresolvedTypesAndValuesChecker();
		IExportContainer exportContainer = moduleDefinition.getExportContainer();
		if (exportContainer != null)
			exportContainer.getAst().accept(unresolvedTypesAndValuesChecker);

		IImportContainer importContainer = moduleDefinition.getImportContainer();
		if (importContainer != null)
			importContainer.getAst().accept(unresolvedTypesAndValuesChecker);

		for (IType type : types) {
			if (type.isParameterized())
				continue;

			type.getAst().accept(unresolvedTypesAndValuesChecker);
		}

		IValue[] values = moduleDefinition.getValues();
		for (IValue value : values) {
			if (value.isParameterized())
				continue;

			value.getAst().accept(unresolvedTypesAndValuesChecker);
		}

		moduleDefinition.getValueSets();

	}

	/**
	 * These visit methods return false after handling a node, so its children are not traversed.
	 * True is returned only when getElementAt finds no element at the node's offset, which lets
	 * the default traversal go on into children. An AsnModelException from a lookup ends the check
	 * of that node without a report.
	 */
	class UnresolvedTypesAndValuesChecker extends ASTVisitor {

		/**
		 * Checks each exported symbol against the definitions of the module that encloses the
		 * exports clause.
		 */
		public boolean visit(Exports node) {
			try {
				IAsnElement element = compilationUnit.getElementAt(node.sourceStart);
				if (element == null)
					return true;

				// The element's ancestor is cast to a module definition; without one no symbol is
				// checked.
				IModuleDefinition module = (IModuleDefinition) element.getAncestor(6);
				if (module == null)
					return false;

				for (Iterator it = node.symbols().iterator(); it.hasNext();) {
					org.alvidor.asndt.core.dom.Symbol symbol = (org.alvidor.asndt.core.dom.Symbol) it.next();
					Name name = symbol.getName();
					checkUndefineExportSymbol(module, name);
				}
			} catch (AsnModelException e) {
			}
			return false;
		}

		/**
		 * Checks one import clause. Its module identifier must resolve fully before any symbol is
		 * checked.
		 */
		public boolean visit(org.alvidor.asndt.core.dom.SymbolsFromModule node) {
			try {
				IAsnElement element = compilationUnit.getElementAt(node.sourceStart);
				if (element == null)
					return true;

				ISymbolsFromModule symbolsFromModule = (ISymbolsFromModule) element.getAncestor(19);
				ObjectIdComponent[] resolvedIdentifier = symbolsFromModule
						.getResolvedIdentifier();
				// The first unresolved identifier component gives one report on the assigned
				// identifier and skips all symbol checks for this clause.
				for (ObjectIdComponent objectIdComponent : resolvedIdentifier) {
					if (!objectIdComponent.isResolved()) {
						problemReporter.semanticErrorUnresolvedObjectIdentifier(node
								.getAssignedIdentifier());
						return false;
					}
				}

				String moduleName = node.getName().getIdentifier();
				// The imported module is looked up by its name together with the resolved
				// identifier.
				IModuleDefinition module = compilationUnit.getAsnProject()
						.findModuleDefinition(moduleName, resolvedIdentifier);

				List symbols = node.symbols();
				// When the module exists, each symbol must be found through its exportable
				// lookups.
				if (module != null) {
					for (Iterator it = symbols.iterator(); it.hasNext();) {
						org.alvidor.asndt.core.dom.Symbol symbol = (org.alvidor.asndt.core.dom.Symbol) it.next();
						Name name = symbol.getName();
						checkUndefineImportSymbol(module, name);
					}
				} else {
					// With no module found, every symbol is reported by its lexical kind: a word
					// as an unresolved class, a reference as an unresolved type, an identifier as
					// an unresolved value. A name of none of these kinds gets no report.
					for (Iterator it = symbols.iterator(); it.hasNext();) {
						org.alvidor.asndt.core.dom.Symbol symbol = (org.alvidor.asndt.core.dom.Symbol) it.next();
						Name name = symbol.getName();
						if (name.isWord())
							problemReporter.semanticErrorUnresolvedClass(name);
						else if (name.isReference())
							problemReporter.semanticErrorUnresolvedType(name);
						else if (name.isIdentifier())
							problemReporter.semanticErrorUnresolvedValue(name);
					}
				}
			} catch (AsnModelException e) {
			}
			return false;
		}

		/**
		 * Table constraints are never entered, so names inside them are not checked by this
		 * visitor.
		 */
		public boolean visit(TableConstraint node) {
			return false;
		}

		/**
		 * Exception specifications are skipped in the same way.
		 */
		public boolean visit(TypeValueExceptionSpec node) {
			return false;
		}

		/**
		 * A type reference is checked here and its children are skipped.
		 */
		public boolean visit(DefinedType referencedType) {
			try {
				checkUndefineType(referencedType);
			} catch (AsnModelException e) {
			}
			return false;
		}

		/**
		 * Value references are checked the same way.
		 */
		public boolean visit(DefinedValue referencedValue) {
			try {
				checkUndefineValue(referencedValue);
			} catch (AsnModelException e) {
			}
			return false;
		}
	}

	/**
	 * Resolves an exported symbol inside its own module by unqualified lookups with a null module
	 * name. Each lexical kind tries a fixed chain and reports only when every step fails: a word
	 * may be an object class or a type; a reference a type, object set or value set; an identifier
	 * a value or an information object.
	 */
	private void checkUndefineExportSymbol(IModuleDefinition module, Name name) {
		String identifier = name.getIdentifier();
		if (name.isWord()) {
			IObjectClass objectClass = module.findObjectClass(null, identifier);
			if (objectClass == null) {
				IType type = module.findType(null, identifier);
				if (type == null)
					problemReporter.semanticErrorUnresolvedClass(name);
			}
		} else if (name.isReference()) {
			IType type = module.findType(null, identifier);
			if (type == null) {
				IObjectSet objectSet = module.findObjectSet(null, identifier);
				if (objectSet == null) {
					IValueSet valueSet = module.findValueSet(null, identifier);
					if (valueSet == null)
						problemReporter.semanticErrorUnresolvedType(name);
				}
			}
		} else if (name.isIdentifier()) {
			IValue value = module.findValue(null, identifier);
			if (value == null) {
				IInformationObject object = module.findObject(null, identifier);
				if (object == null)
					problemReporter.semanticErrorUnresolvedValue(name);
			}
		}
	}

	/**
	 * Uses the same chains as checkUndefineExportSymbol, but through the findExportable lookups of
	 * the imported module.
	 */
	private void checkUndefineImportSymbol(IModuleDefinition module, Name name) {
		String identifier = name.getIdentifier();
		if (name.isWord()) {
			IObjectClass objectClass = module.findExportableObjectClass(identifier);
			if (objectClass == null) {
				IType type = module.findExportableType(identifier);
				if (type == null)
					problemReporter.semanticErrorUnresolvedClass(name);
			}
		} else if (name.isReference()) {
			IType type = module.findExportableType(identifier);
			if (type == null) {
				IObjectSet objectSet = module.findExportableObjectSet(identifier);
				if (objectSet == null) {
					IValueSet valueSet = module.findExportableValueSet(identifier);
					if (valueSet == null)
						problemReporter.semanticErrorUnresolvedType(name);
				}
			}
		} else if (name.isIdentifier()) {
			IValue value = module.findExportableValue(identifier);
			if (value == null) {
				IInformationObject object = module.findExportableObject(identifier);
				if (object == null)
					problemReporter.semanticErrorUnresolvedValue(name);
			}
		}
	}

	/**
	 * Resolves a type reference, optionally qualified by a module name, in the module that
	 * encloses it. The name counts as defined if a type, value set, object class or object set of
	 * that name is found, tried in that order.
	 */
	private void checkUndefineType(DefinedType referencedType) throws AsnModelException {
		IAsnElement element = compilationUnit.getElementAt(referencedType.sourceStart);
		if (element == null)
			return;

		IModuleDefinition module = (IModuleDefinition) element.getAncestor(6);
		if (module == null)
			return;

		Name moduleName = referencedType.getModuleName();
		org.alvidor.asndt.core.dom.Name typeName = referencedType.getTypeName();
		IType type = module.findType(moduleName == null ? null : moduleName.getIdentifier(),
				typeName.getIdentifier());
		if (type == null) {
			IValueSet valueSet = module.findValueSet(
					moduleName == null ? null : moduleName.getIdentifier(), typeName.getIdentifier());
			if (valueSet == null) {
				IObjectClass objectClass = module.findObjectClass(moduleName == null ? null
						: moduleName.getIdentifier(), typeName.getIdentifier());
				// an object set is named like a type, e.g. in an object set or Set.&field
				if (objectClass == null && module.findObjectSet(moduleName == null ? null
						: moduleName.getIdentifier(), typeName.getIdentifier()) == null) {
					// A reference-form name is reported as an unresolved type on the whole
					// reference node, module prefix included; any other name is reported as an
					// unresolved class on the name alone.
					if (typeName.isReference())
						problemReporter.semanticErrorUnresolvedType(referencedType);
					else
						problemReporter.semanticErrorUnresolvedClass(typeName);
				}
			}
		}
	}

	/**
	 * Resolves a value reference in three steps: first a value local to the expected type or a
	 * parameter of the enclosing assignment, then a module value, then an information object. It
	 * is reported only when all three fail.
	 */
	private void checkUndefineValue(DefinedValue referencedValue) throws AsnModelException {
		IAsnElement element = compilationUnit.getElementAt(referencedValue.sourceStart);
		if (element == null)
			return;

		IModuleDefinition module = (IModuleDefinition) element.getAncestor(6);
		if (module == null)
			return;

		IValue value = SemanticChecker.findLocalVaue(element, referencedValue);
		if (value == null) {
			Name moduleName = referencedValue.getModuleName();
			org.alvidor.asndt.core.dom.Name valueName = referencedValue.getValueName();
			value = module.findValue(moduleName == null ? null : moduleName.getIdentifier(),
					valueName.getIdentifier());
			if (value == null) {
				IInformationObject object = module.findObject(
						moduleName == null ? null : moduleName.getIdentifier(),
						valueName.getIdentifier());
				if (object == null)
					problemReporter.semanticErrorUnresolvedValue(referencedValue);
			}
		}
	}

	/**
	 * Finds the value named by a reference inside the scope of a type rather than of the module.
	 * The switch picks that type from the kind of the reference's parent node and the kind of
	 * element holding it. The resolved type's own values are then searched, and after them the
	 * parameters of the enclosing assignment. When no type is found, null is returned and
	 * parameters are not searched.
	 */
	public static IValue findLocalVaue(IAsnElement valueElement, DefinedValue definedValue) {
		String valueName = definedValue.getValueNameAsString();
		// The enclosing assignment is needed only for the parameter fallback below.
		AsnElement assignment = (AsnElement) valueElement
				.getAncestorOfAstType(Assignment.class);
		ASTNode parentNode = definedValue.getParent();
		IType type = null;
		// cases fall through to the next one when the element kind does not match
		switch (parentNode.getNodeType()) {
		// When the holder is a value, the value's own type is the scope.
		case 37:
			if (valueElement instanceof IValue) {
				type = ((IValue) valueElement).getType();
				break;
			}
		// A component type can also hold the reference; its declared type is then the scope.
		case 18:
			if (valueElement instanceof IValue) {
				type = ((IValue) valueElement).getType();
				break;
			} else if (valueElement instanceof IComponentType) {
				type = ((IComponentType) valueElement).getType();
				break;
			}
		// For a component type in this case, the scope is one level in: the result of
		// getComponenType on the resolved declared type. For example, a component declared as T,
		// where that call on T gives U, makes U the scope.
		case 46:
			if (valueElement instanceof IValue) {
				type = ((IValue) valueElement).getType();
				break;
			} else if (valueElement instanceof IComponentType) {
				type = ((IComponentType) valueElement).getType();
				if (type != null) {
					type = type.resolve();
					if (type != null)
						type = type.getComponenType();
				}
				break;
			}
		case 41: // a choice value names its alternative like a component
		case 43:
			// For a component value, the scope is the declared type of the same-named component in
			// the type of the value that declares it. For example, component c of value v of type
			// T, where T declares c as U, gives U; if T has no component c, the type is null.
			if (valueElement instanceof IComponentValue) {
				IComponentValue componentValue = (IComponentValue) valueElement;
				IValue compositeValue = componentValue.getDeclaringValue();
				IType compositeType = compositeValue.getType();
				if (compositeType != null) {
					compositeType = compositeType.resolve();
					if (compositeType != null) {
						IComponentType componentType = compositeType
								.findComponentType(componentValue.getElementName());
						type = componentType == null ? null : componentType.getType();
					}
				}
				break;
			}
		// Each case above falls through to here when the holder matches none of its kinds. The
		// nearest enclosing type from getAncestor then serves as the scope, and a message is
		// printed when there is none.
		default:
			type = (IType) valueElement.getAncestor(10);
			if (type == null)
				System.err.println("[CompilationUnit] Unknow valueElement type: "
						+ parentNode.getClass().getSimpleName());
			break;
		}

		// The scope type is resolved before the search, so a reference to another type is followed
		// to its definition.
		if (type != null) {
			type = type.resolve();
			if (type != null) {
				IValue value = type.findValue(valueName);
				if (value == null)
					value = (IValue) assignment.findParameter(valueName);

				return value;
			}
		}
		return null;
	}

	/**
	 * Reports each information object that its object class does not accept. A RuntimeException
	 * from isInstance skips that object without a report.
	 */
	private void checkObjectClassCompatibility(IModuleDefinition moduleDefinition)
			throws AsnModelException {
		IInformationObject[] objects = moduleDefinition.getObjects();
		for (IInformationObject object : objects) {
			IObjectClass objectClass = object.getObjectClass();
			ObjectAssignment objectAssignment = (ObjectAssignment) object.getAst();
			org.alvidor.asndt.core.dom.Value astObject = objectAssignment.getObject();
			org.alvidor.asndt.core.dom.ObjectClass astClass = objectAssignment
					.getObjectClass();
			try {
				if (!objectClass.isInstance(object))
					semanticErrorObjectUncompatibleWithClass(astClass, astObject);
			} catch (RuntimeException e) {
				// can be ignored
			}
		}
	}

	/**
	 * Tests each typed value against its type; values with no type are skipped. isInstance returns
	 * false for a plain mismatch but throws a specific exception for finer mismatches, and each
	 * kind maps to its own report.
	 */
	private void checkValueTypeCompatibility(IModuleDefinition moduleDefinition)
			throws AsnModelException {
		IValue[] values = moduleDefinition.getValues();
		for (IValue value : values) {
			IType type = value.getType();
			if (type != null) {
				ValueAssignment valueAssignment = (ValueAssignment) value.getAst();
				org.alvidor.asndt.core.dom.Value astValue = valueAssignment.getValue();
				org.alvidor.asndt.core.dom.Type astType = valueAssignment.getType();
				try {
					boolean compatible = type.isInstance(value);
					if (!compatible)
						semanticErrorValueUncompatibleWithType(astType, astValue);

				} catch (Type.ValueComponentNotDeclaredInTypeException e) {
					semanticErrorValueComponentNotDeclaredInType(astValue, astType,
							e.componentName, astValue instanceof DefinedValue ? astValue
									: e.node);

				} catch (Type.ValueComponentNotCompatibleWithTypeComponentException e) {
					semanticErrorValueComponentNotCompatibleWithTypeComponentException(
							astValue, astType, e.componentName,
							astValue instanceof DefinedValue ? astValue : e.node);

				} catch (Type.MandatoryTypeComponentNotDeclaredInValueException e) {
					semanticErrorMandatoryTypeComponentNotDeclaredInValue(astValue,
							astType, e.componentName);

				} catch (Type.ListValueComponentNotCompatibleWithListTypeComponentException e) {
					semanticErrorListValueComponentNotCompatibleWithListTypeComponent(
							astValue, astType, astValue instanceof DefinedValue ? astValue
									: e.node);

				} catch (Type.InvalidGeneralizedTimeFormatException e) {
					semanticErrorGeneralizedTimeValue(astValue);

				} catch (Type.InvalidUTCTimeFormatException e) {
					semanticErrorInvalidUTCTimeValue(astValue);
				}
			}
		}
	}

	/**
	 * Checks default values across all types of the module.
	 */
	private void checkDefaultValueTypeCompatibility(IModuleDefinition moduleDefinition)
			throws AsnModelException {
		IType[] types = moduleDefinition.getTypes();
		for (IType type : types) {
			checkDefaultValueTypeCompatibility(type);
		}
	}

	/**
	 * For each component with a default, tests the default against the component's type, using the
	 * same exception mapping as checkValueTypeCompatibility. It then checks that component type's
	 * own components the same way, so defaults nested inside it are reached too.
	 */
	private void checkDefaultValueTypeCompatibility(IType type) throws AsnModelException {
		if (type == null)
			return;

		IComponentType[] componentTypes = type.getComponentTypes();
		for (IComponentType component : componentTypes) {
			IValue defaultValue = component.getDefaultValue();
			if (defaultValue != null) {
				IType componentType = component.getType();
				org.alvidor.asndt.core.dom.Value astValue = defaultValue.getAstValue();
				org.alvidor.asndt.core.dom.Type astType = componentType.getAstType();
				try {
					if (!componentType.isInstance(defaultValue))
						semanticErrorValueUncompatibleWithType(astType, astValue);

				} catch (Type.ValueComponentNotDeclaredInTypeException e) {
					semanticErrorValueComponentNotDeclaredInType(astValue, astType,
							e.componentName, astValue instanceof DefinedValue ? astValue
									: e.node);

				} catch (Type.ValueComponentNotCompatibleWithTypeComponentException e) {
					semanticErrorValueComponentNotCompatibleWithTypeComponentException(
							astValue, astType, e.componentName,
							astValue instanceof DefinedValue ? astValue : e.node);

				} catch (Type.MandatoryTypeComponentNotDeclaredInValueException e) {
					semanticErrorMandatoryTypeComponentNotDeclaredInValue(astValue,
							astType, e.componentName);

				} catch (Type.ListValueComponentNotCompatibleWithListTypeComponentException e) {
					semanticErrorListValueComponentNotCompatibleWithListTypeComponent(
							astValue, astType, astValue instanceof DefinedValue ? astValue
									: e.node);

				} catch (Type.InvalidGeneralizedTimeFormatException e) {
					semanticErrorGeneralizedTimeValue(astValue);

				} catch (Type.InvalidUTCTimeFormatException e) {
					semanticErrorInvalidUTCTimeValue(astValue);
				}
				checkDefaultValueTypeCompatibility(componentType);
			}
		}
	}

	/**
	 * Builds the reported texts from the unit's contents. A node spans sourceStart to sourceEnd
	 * inclusive, so its length is end minus start plus one: a start of 10 and an end of 14 give 5
	 * characters. With no contents, both texts stay empty.
	 */
	private void semanticErrorObjectUncompatibleWithClass(
			org.alvidor.asndt.core.dom.ObjectClass astClass,
			org.alvidor.asndt.core.dom.Value astObject) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astObject.sourceStart, astObject.sourceEnd
					- astObject.sourceStart + 1);
			typeSource = new String(contents, astClass.sourceStart, astClass.sourceEnd
					- astClass.sourceStart + 1);
		}
		problemReporter.semanticErrorObjectUncompatibleWithClass(astObject, valueSource,
				typeSource);
	}

	/**
	 * Uses the same text extraction; the problem is placed on the value node.
	 */
	private void semanticErrorValueUncompatibleWithType(org.alvidor.asndt.core.dom.Type astType,
			org.alvidor.asndt.core.dom.Value astValue) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
			typeSource = new String(contents, astType.sourceStart, astType.sourceEnd
					- astType.sourceStart + 1);
		}
		problemReporter.semanticErrorValueUnCompatibleWithType(astValue, valueSource,
				typeSource);
	}

	/**
	 * The report goes on the node passed in, which may differ from astValue, while the texts are
	 * always those of the whole value and type.
	 */
	private void semanticErrorValueComponentNotDeclaredInType(
			org.alvidor.asndt.core.dom.Value astValue, org.alvidor.asndt.core.dom.Type astType,
			String componentName, ASTNode node) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
			typeSource = new String(contents, astType.sourceStart, astType.sourceEnd
					- astType.sourceStart + 1);
		}
		problemReporter.semanticErrorValueComponentNotDeclaredInType(componentName, node,
				valueSource, typeSource);
	}

	/**
	 * Works as above, for a component whose value does not fit the declared component type.
	 */
	private void semanticErrorValueComponentNotCompatibleWithTypeComponentException(
			org.alvidor.asndt.core.dom.Value astValue, org.alvidor.asndt.core.dom.Type astType,
			String componentName, ASTNode node) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
			typeSource = new String(contents, astType.sourceStart, astType.sourceEnd
					- astType.sourceStart + 1);
		}
		problemReporter.semanticErrorValueComponentNotCompatibleWithTypeComponent(
				componentName, node, valueSource, typeSource);
	}

	/**
	 * The problem is placed on the whole value, and the missing component is named.
	 */
	private void semanticErrorMandatoryTypeComponentNotDeclaredInValue(
			org.alvidor.asndt.core.dom.Value astValue, org.alvidor.asndt.core.dom.Type astType,
			String componentName) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
			typeSource = new String(contents, astType.sourceStart, astType.sourceEnd
					- astType.sourceStart + 1);
		}
		problemReporter.semanticErrorMandatoryTypeComponentNotDeclaredInValue(astValue,
				componentName, valueSource, typeSource);
	}

	/**
	 * The problem is placed on the given node; no component name is passed.
	 */
	private void semanticErrorListValueComponentNotCompatibleWithListTypeComponent(
			org.alvidor.asndt.core.dom.Value astValue, org.alvidor.asndt.core.dom.Type astType,
			ASTNode node) {
		String valueSource = "";
		String typeSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
			typeSource = new String(contents, astType.sourceStart, astType.sourceEnd
					- astType.sourceStart + 1);
		}
		problemReporter.semanticErrorListValueComponentNotCompatibleWithListTypeComponent(
				node, valueSource, typeSource);
	}

	/**
	 * A time format report needs only the value text, so no type text is built.
	 */
	private void semanticErrorGeneralizedTimeValue(org.alvidor.asndt.core.dom.Value astValue) {
		String valueSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
		}
		problemReporter.semanticErrorInvalidGeneralizedTimeValue(astValue, valueSource);
	}

	/**
	 * Works the same way for a UTC time value.
	 */
	private void semanticErrorInvalidUTCTimeValue(org.alvidor.asndt.core.dom.Value astValue) {
		String valueSource = "";
		char[] contents = compilationUnit.getContents();
		if (contents != null) {
			valueSource = new String(contents, astValue.sourceStart, astValue.sourceEnd
					- astValue.sourceStart + 1);
		}
		problemReporter.semanticErrorInvalidUTCTimeValue(astValue, valueSource);
	}

}
