/*
 * Builds the model element for one ASN.1 type from its syntax-tree node and checks whether a value
 * fits that type. Construction strips tags and constraints, records whether the type is
 * parameterized and resolved, and turns components, alternatives and named bits, numbers or
 * enumerations into child elements; list kinds get a nested Type kept in componenType. resolve
 * follows defined-type and selection-type references through the declaring module until it reaches
 * a resolved type. isInstance resolves both sides and dispatches on the underlying type's node
 * type, recursing into components and list elements, with thread-local identity sets stopping the
 * search on recursive definitions. A mismatch is reported either as false or as one of the nested
 * runtime exceptions.
 */
package org.alvidor.asndt.internal.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.Assignment;
import org.alvidor.asndt.core.dom.BitStringType;
import org.alvidor.asndt.core.dom.CharacterStringLiteral;
import org.alvidor.asndt.core.dom.ChoiceType;
import org.alvidor.asndt.core.dom.ComponentsOfType;
import org.alvidor.asndt.core.dom.CompositeType;
import org.alvidor.asndt.core.dom.ConstrainedType;
import org.alvidor.asndt.core.dom.DefinedType;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.EnumeratedType;
import org.alvidor.asndt.core.dom.ExtensionAdditionAlternative;
import org.alvidor.asndt.core.dom.ExtensionAdditionComponent;
import org.alvidor.asndt.core.dom.IntegerLiteral;
import org.alvidor.asndt.core.dom.IntegerType;
import org.alvidor.asndt.core.dom.ListType;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.NamedNumber;
import org.alvidor.asndt.core.dom.NamedType;
import org.alvidor.asndt.core.dom.ObjIdComponent;
import org.alvidor.asndt.core.dom.ObjectIdentifierValue;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.core.dom.SelectionType;
import org.alvidor.asndt.core.dom.SimpleComponentType;
import org.alvidor.asndt.core.dom.TaggedType;
import org.alvidor.asndt.core.dom.TypeAssignment;
import org.alvidor.asndt.internal.compiler.util.RegistrationTree;
import org.alvidor.asndt.internal.core.util.Util;

public class Type extends NamedMember implements IType {
	
	/**
	 * Set only from an assignment's parameter list in computeParameters, so it stays false for
	 * types built from a bare type node or from a name.
	 */
	protected boolean isParameterized;
	
	/**
	 * computeChildren sets this true only in its default branch. Choice and the two composite
	 * kinds set it false, and the kinds with named bits, numbers or enumerations set it false only
	 * when such entries exist.
	 */
	protected boolean isPrimitive;
	
	/**
	 * False when the underlying node type is 32 or 76, true otherwise. It also stays false when
	 * computeChildren never reaches that check, as with the Name constructor, so resolve then
	 * takes the slow path.
	 */
	protected boolean isResolved;
	
	/**
	 * Builds a type known only by its name. The name node becomes the AST and no children,
	 * parameters or flags are computed here.
	 */
	protected Type(IAsnElement parent, Name name) {
		super(parent, name.getIdentifier());
		ast = name;
		updateNameRange(name);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
	}

	/**
	 * The element name is passed as null and only the name range comes from the assignment.
	 * computeChildren runs last because it reads ast, which must already be set.
	 */
	protected Type(IAsnElement parent, TypeAssignment ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren();
	}
	
	/**
	 * The name range covers the whole node, since a type node given here has no separate name
	 * node.
	 */
	protected Type(IAsnElement parent, org.alvidor.asndt.core.dom.Type ast) {
		super(parent, ast.name());
		this.ast = ast;
		updateNameRange(ast.sourceStart, ast.sourceEnd);
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		computeChildren();
	}
	
	/**
	 * Unwraps an assignment to its right-hand type, returns the node itself when it is already a
	 * type, and returns null for any other AST kind.
	 */
	public org.alvidor.asndt.core.dom.Type getAstType() {
		
		if (ast instanceof TypeAssignment) {
			return ((TypeAssignment) ast).getType();
		}
		
		if (ast instanceof org.alvidor.asndt.core.dom.Type) {
			return (org.alvidor.asndt.core.dom.Type) ast;
		}
		
		return null;
	}
	
	/**
	 * The same code, 10, for every Type. Children are filtered by such codes elsewhere, as
	 * getComponentTypes does with 15 and getValues with 11.
	 */
	public int getElementType() {
		return 10;
	}
	
	/**
	 * Parameters are recorded before the children are built. Tags are peeled before constraints,
	 * so the type passed on is whatever remains after both loops.
	 */
	private void computeChildren() {
		org.alvidor.asndt.core.dom.Type type;
		if (ast instanceof TypeAssignment) {
			TypeAssignment assignment = (TypeAssignment) ast;
			computeParameters(assignment);
			type = assignment.getType();
		} else {
			type = (org.alvidor.asndt.core.dom.Type) ast;
		}
		// strip tags and constraints to reach the underlying type
		while (type instanceof TaggedType) {
			type = ((TaggedType) type).getType();
		}
		while (type instanceof ConstrainedType) {
			type = ((ConstrainedType) type).getType();
		}
		computeChildren(type);
	}
	
	
	/**
	 * A missing parameter list means the assignment is not parameterized; otherwise the list is
	 * handed to the computeParameters overload that takes it.
	 */
	private void computeParameters(Assignment ast) {
		ParameterList parameterList = ast.getParameterList();
		isParameterized = parameterList != null;
		if (isParameterized) {
			computeParameters(parameterList);
		}
	}
	
	/**
	 * Children are collected in declaration order into a local list and installed in one
	 * setChildren call at the end, so the element never exposes a half-built child array.
	 */
	private void computeChildren(org.alvidor.asndt.core.dom.Type ast) {
		if (ast == null) {
			return;
		}
		
		ArrayList<IAsnElement> children = new ArrayList<IAsnElement>();
		
		int nodeType = ast.getNodeType();
		// Computed before the switch, so the resolved flag holds even for node types the switch
		// does not list.
		isResolved = nodeType != 32 && nodeType != 76;
		
		switch (nodeType) {
			// The node is cast to BitStringType, this type acts as its own componenType, and each
			// named bit becomes a Value child.
			case 12:
				componenType = this;
				BitStringType bst = (BitStringType) ast;
				List<NamedNumber> namedBits = bst.namedBits();
				if (namedBits.size() > 0) {
					isPrimitive = false;
					for (NamedNumber namedBit : namedBits) {
						children.add(new Value(this, namedBit));
					}
				}
				break;

			// Only marks this type as its own componenType; no children are added.
			case 15:
				componenType = this;
				break;

			// Alternatives are taken root first, then each extension group in order. For example,
			// root alternatives a and b plus one extension group holding c give the children a, b,
			// c, each wrapped as a ComponentType.
			case 16:
				isPrimitive = false;
				ChoiceType ct = (ChoiceType) ast;
				
				List<NamedType> alternatives = new ArrayList<NamedType>();
				alternatives.addAll(ct.rootAlternativeTypeList());
				
				List<ExtensionAdditionAlternative> extensionsAlternatives = ct.extensionsAlternatives();
				for (ExtensionAdditionAlternative eaa : extensionsAlternatives) {
					alternatives.addAll(eaa.alternativeTypeList());
				}
				for (NamedType alternative : alternatives) {
					children.add(new ComponentType(this, alternative));
				}
				break;

			// The element type becomes both a nested Type child and the componenType that the list
			// case of checkValueTypeCompatibility checks each element against.
			case 34:
			case 35:
				ListType lt = (ListType) ast;
				componenType = new Type(this, lt.getType());
				children.add(componenType);
				break;

			// Components come from the first root list, then the second root list, then every
			// extension group. Entries that are neither a SimpleComponentType nor a
			// ComponentsOfType are skipped without error.
			case 20:
			case 21:
				isPrimitive = false;
				CompositeType st = (CompositeType) ast;
				
				// Sized for both root lists; the extension additions are added straight to
				// children later and need no room here.
				List<Object> components = new ArrayList<Object>(st.rootComponentTypeList1().size() + st.rootComponentTypeList2().size());
				components.addAll(st.rootComponentTypeList1());
				components.addAll(st.rootComponentTypeList2());
				for (Object component : components) {
					if (component instanceof SimpleComponentType) {
						children.add(new ComponentType(this, (SimpleComponentType) component));
					} else if (component instanceof ComponentsOfType) {
						children.add(new ComponentType(this, (ComponentsOfType) component));
					}
				}
				
				List<ExtensionAdditionComponent> extensionsAdditions = st.extensionsAdditions();
				for (ExtensionAdditionComponent eac : extensionsAdditions) {
					List<Object> ecomponents = eac.componentTypeList();
					for (Object component : ecomponents) {
						if (component instanceof SimpleComponentType) {
							children.add(new ComponentType(this, (SimpleComponentType) component));
						} else if (component instanceof ComponentsOfType) {
							children.add(new ComponentType(this, (ComponentsOfType) component));
						}
					}
				}
				break;

			// Only the root enumeration is read, so enumerations that appear only in an extension
			// produce no Value children.
			case 22:
				EnumeratedType et = (EnumeratedType) ast;
				List<NamedNumber> enums = et.rootEnumeration();
				if (enums.size() > 0) {
					isPrimitive = false;
					for (NamedNumber enumeration : enums) {
						children.add(new Value(this, enumeration));
					}
				}
				break;

			// Named numbers of an integer type become Value children, which lets findValue locate
			// them by name.
			case 25:
				IntegerType it = (IntegerType)ast;
				List<NamedNumber> nns = it.namedNumbers();
				if (nns.size() > 0) {
					isPrimitive = false;
					for (NamedNumber n : nns) {
						children.add(new Value(this, n));
					}
				}
				break;

			// Any node type not listed above, including what is left after a tag under a
			// constraint, counts as primitive and gets no children.
			default:
				isPrimitive = true;
				break;
		}
		
		// setChildren is not called for an empty list.
		if (children.size() > 0) {
			setChildren(children.toArray(new IAsnElement[children.size()]));
		}
		// Reached only for a non-null type; the early return above leaves the structure unmarked.
		isStructureKnown = true;
	}

	public boolean isParameterized() {
		return isParameterized;
	}
	
	public boolean isPrimitive() {
		return isPrimitive;
	}
	
	public boolean isResolved() {
		return isResolved;
	}
	
	/**
	 * Collects the children whose element type is 15, in the order computeChildren added them.
	 */
	public IComponentType[] getComponentTypes() throws AsnModelException {
		ArrayList<IComponentType> list = getChildrenOfType(15);
		IComponentType[] results = new IComponentType[list.size()];
		list.toArray(results);
		return results;
	}
	
	/**
	 * Returns the first component whose element name matches, so with duplicate names the earliest
	 * wins. A model exception is swallowed and gives null.
	 */
	public IComponentType findComponentType(String name) {
		try {
			IComponentType[] list = getComponentTypes();
			for (IComponentType component : list) {
				if ( component.getElementName().equals(name)) {
					return component;
				}
			}
		} catch (AsnModelException e) {
		}
		return null;
	}
	
	/**
	 * Collects the children whose element type is 11, that is, the Value children made from named
	 * bits, numbers or enumerations.
	 */
	public IValue[] getValues() throws AsnModelException {
		ArrayList<IValue> list = getChildrenOfType(11);
		IValue[] results = new IValue[list.size()];
		list.toArray(results);
		return results;
	}
	
	/**
	 * Each top-level call starts with a fresh identity set, so separate searches never share
	 * state.
	 */
	public IValue findValue(String name) {
		return findValue(name, Collections.newSetFromMap(new IdentityHashMap<IType, Boolean>()));
	}

	/** visited holds the types already searched, so a recursive type ends the search. */
	private IValue findValue(String name, Set<IType> visited) {
		// This type's own values are searched first, then depth-first through each component's
		// resolved type. A component whose type does not resolve is skipped, and a model exception
		// ends the search with null.
		if (!visited.add(this)) return null;
		try {
			IValue[] list = getValues();
			for (IValue value : list) {
				if ( value.getElementName().equals(name)) {
					return value;
				}
			}
			IComponentType[] componentTypes = getComponentTypes();
			for (IComponentType componentType : componentTypes) {
				IType type = componentType.getType().resolve();
				if (type == null) {
					continue;
				}
				// The resolved type is cast to Type to reach the private overload that carries the
				// visited set along.
				IValue value = ((Type) type).findValue(name, visited);
				if (value != null) {
					return value;
				}
			}
		} catch (AsnModelException e) {
		}
		return null;
	}
	
	/**
	 * Follows the chain of defined or selection types until it reaches one that is resolved. It
	 * returns null when there is no declaring module, a lookup fails, the chain leads back to one
	 * of its types, or the type is neither a defined nor a selection type.
	 */
	public synchronized IType resolve() {
		// A type that is already resolved is its own answer, and no module lookup is needed.
		if (isResolved()) return this;
		
		IModuleDefinition md = getDeclaringModule();
		if (md == null) {
			return null;
		}

		// A type built from a name has no type AST, so neither branch below matches and the result
		// is null.
		org.alvidor.asndt.core.dom.Type t = getAstType();
		while (t instanceof TaggedType) {
			t = ((TaggedType) t).getType();
		}
		while (t instanceof ConstrainedType) {
			t = ((ConstrainedType) t).getType();
		}
		
		if (t instanceof DefinedType) {
			return resolveDefinedType(md, (DefinedType) t);
		
		}
		
		if (t instanceof SelectionType) {
			return resolveSelectionType(md, (SelectionType) t);
		}
		
		return null;
	}
	
	/**
	 * Looks the referenced name up through the declaring module, using the module name written in
	 * the reference, then keeps resolving the found type under the RESOLVING_TYPES guard with this
	 * type as the key.
	 */
	private IType resolveDefinedType(IModuleDefinition md, DefinedType dt) {
		String moduleName = dt.getModuleNameAsString();
		String typeName = dt.getTypeNameAsString();
		IType type = md.findType(moduleName, typeName);
		if (type == null) {
			return null;
		}
		return Util.followOnce(RESOLVING_TYPES, this, type::resolve);
	}

	/** The types whose reference is being followed on this thread, so a cycle of references ends. */
	private static final ThreadLocal<Set<IType>> RESOLVING_TYPES = ThreadLocal.withInitial(
			() -> Collections.newSetFromMap(new IdentityHashMap<IType, Boolean>()));

	
	/**
	 * Only a base written as a defined-type reference is followed. The base is resolved, the
	 * selected component is found by its identifier, and that component's type is resolved in
	 * turn. For example, selecting a from T finds T, then T's component a, then resolves a's type.
	 */
	private IType resolveSelectionType(IModuleDefinition md, SelectionType st) {
		IType type = null;
		
		org.alvidor.asndt.core.dom.Type astType = st.getType();
		if (astType instanceof DefinedType) {
			type = resolveDefinedType(md, (DefinedType) astType);
		} 
		if (type == null) {
			return null;
		}
		
		String componentName = st.getIdentifierAsString();
		IComponentType componentType = type.findComponentType(componentName);
		if (componentType == null) {
			return null;
		}
		return componentType.getType().resolve();
	}

	/** The values whose check is running, so a value that contains itself is checked once. */
	private static final ThreadLocal<Set<IValue>> CHECKED_VALUES = ThreadLocal.withInitial(
			() -> Collections.newSetFromMap(new IdentityHashMap<IValue, Boolean>()));

	/**
	 * Lenient by design. If either the value or this type cannot be resolved, or either has no AST
	 * node, the value is accepted; so is a value met again inside its own check (a recursive value).
	 */
	public boolean isInstance(IValue value) throws AsnModelException {
		// Both sides are resolved first, so references on either side are compared by their
		// targets.
		IValue rt = value.resolve();
		IType rti = resolve();
		if (rt != null && rti != null) {
			org.alvidor.asndt.core.dom.Value rtv = rt.getAstValue();
			org.alvidor.asndt.core.dom.Type rtit = rti.getAstType();
			if (rtv != null && rtit != null) {
				// Only constraints are peeled here, so the dispatch sees the node type under any
				// constraint.
				while (rtit instanceof ConstrainedType) {
					rtit = ((ConstrainedType) rtit).getType();
				}
				// add returns false when this value is already being checked further up this
				// thread's call stack; that inner check is accepted.
				if (!CHECKED_VALUES.get().add(rt)) {
					return true;
				}
				// The finally block removes the value even when an exception is thrown, so a
				// later, separate check of the same value runs in full.
				try {
					return checkValueTypeCompatibility(rt, rti, rtv, rtit);
				} finally {
					CHECKED_VALUES.get().remove(rt);
				}
			}
		}
		return true;
	}

	/**
	 * Dispatches on the type's node code. A value of the wrong node kind gives false, a bad
	 * component or element throws one of the nested exceptions, and every case that breaks falls
	 * through to true. Type codes not listed accept any value.
	 */
	private boolean checkValueTypeCompatibility(IValue rt, IType rti,
												org.alvidor.asndt.core.dom.Value rtv,
												org.alvidor.asndt.core.dom.Type rtit)
			throws AsnModelException {

		int rtitntype = rtit.getNodeType();
		int rtvntype = rtv.getNodeType();

		switch (rtitntype) {
			// Value nodes 38 and 44 pass outright. A list value passes only when every element
			// resolves to node 13; an element that does not resolve gives false, and one of
			// another kind throws.
			case 12:
				if (rtvntype == 38 || rtvntype == 44) {
					break;
				}
				if (rtvntype == 46) {
					for (IValue v : rt.getListComponentValues()) {
						v = v.resolve();
						if (v == null) {
							return false;
						}
						org.alvidor.asndt.core.dom.Value valueAst = v.getAstValue();
						
						int vntype = valueAst.getNodeType();
						if (vntype != 13) {
							throw new ListValueComponentNotCompatibleWithListTypeComponentException(v.getAst());
						}
					}
					break;
				}
				return false;
			// Accepts only value node 39.
			case 14:
				if (rtvntype != 39) {
					return false;
				}
				break;
			// A value of node 40, the kind cast to CharacterStringLiteral elsewhere, is accepted
			// outright.
			case 15:
			case 28: {
				if (rtvntype == 40) {
					return true;
				}
				// A list is accepted first if every element is an instance of this same type.
				// Failing that, it is accepted only if it has exactly 2 or 4 elements and all of
				// them resolve to node type 45.
				if (rtvntype == 46) {
					// For example, three elements that are not instances give false on length
					// alone, while two elements that both resolve to node 45, the kind cast to
					// IntegerLiteral in case 31, give true.
					IValue[] vs = rt.getListComponentValues();
					// Every element is checked even after the first failure, so any element can
					// still throw from its own isInstance.
					boolean state = true;
					for (IValue v : vs) {
						if (!rti.isInstance(v)) {
							state = false;
						}
					}
					if (state) {
						return true;
					}
					if (vs.length != 4 && vs.length != 2) {
						return false;
					}
					for (IValue v : vs) {
						v = v.resolve();
						if (v == null) {
							return false;
						}
						org.alvidor.asndt.core.dom.Value vast = v.getAstValue();
						int vastNodeType = vast.getNodeType();
						if (vastNodeType != 45) {
							return false;
						}
					}
					return true;
				}
				return false;
			}
			// Needs value node 41. The chosen alternative is matched by name: an unknown name
			// throws ValueComponentNotDeclaredInTypeException, and a value that does not fit the
			// alternative's type throws ValueComponentNotCompatibleWithTypeComponentException.
			case 16: {
				if (rtvntype != 41) {
					return false;
				}
				IComponentValue ccv = rt.getChoiceComponentValue();
				IComponentType[] tcs = rti.getComponentTypes();
				IComponentType ctc = null;
				for (IComponentType tc : tcs) {
					if (ccv.getElementName().equals(tc.getElementName())) {
						ctc = tc;
						break;
					}
				}
				if (ctc == null) {
					throw new ValueComponentNotDeclaredInTypeException(ccv.getElementName(), ccv.getAst());
				}
				IValue childValue = ccv.getValue();
				IType childType = ctc.getType();
				if (!childType.isInstance(childValue)) {
					throw new ValueComponentNotCompatibleWithTypeComponentException(ccv.getElementName(), ccv.getAst());
				}
				break;
			}
			case 20:
			case 21: {
				// Each value component must name a declared component and fit that component's
				// type. A mandatory component is one that has neither a default value nor the
				// optional flag.
				if (rtvntype == 42) {
					IComponentValue[] vcs = rt.getComponentValues();
					IComponentType[] tcs = rti.getComponentTypes();
					for (IComponentValue vc : vcs) {
						IComponentType ctc = null;
						for (IComponentType tc : tcs) {
							if (vc.getElementName().equals(tc.getElementName())) {
								ctc = tc;
								break;
							}
						}
						if (ctc == null) {
							throw new ValueComponentNotDeclaredInTypeException(vc.getElementName(), vc.getAst());
						}
						IValue childValue = vc.getValue();
						IType childType = ctc.getType();
						if (!childType.isInstance(childValue)) {
							throw new ValueComponentNotCompatibleWithTypeComponentException(vc.getElementName(), vc.getAst());
						}
					}
					// every mandatory component must be present in the value
					for (IComponentType tc : tcs) {
						if (tc.getDefaultValue() == null && !tc.isOptional()) {
							IComponentValue cvc = null;
							for (IComponentValue vc : vcs) {
								if (vc.getElementName().equals(tc.getElementName())) {
									cvc = vc;
									break;
								}
							}
							if (cvc == null) {
								throw new MandatoryTypeComponentNotDeclaredInValueException(tc.getElementName());
							}
						}
					}
					break;
				}
				// An empty list value is accepted only when every component is optional or has a
				// default. A non-empty list is rejected and a message is printed to standard
				// error.
				if (rtvntype == 46) {
					IComponentType[] tcs = rti.getComponentTypes();
					IValue[] vcs = rt.getListComponentValues();
					if (vcs.length == 0) {
						for (IComponentType tc : tcs) {
							if (tc.getDefaultValue() == null && !tc.isOptional()) {
								throw new MandatoryTypeComponentNotDeclaredInValueException(tc.getElementName());
							}
						}
						return true;
					}
					System.err.println("[Type] Composite Type v.s. List Value (size!=0)");
					return false;
				}
				// A value of node 51, the kind cast to ObjectIdentifierValue, is accepted only
				// when it has exactly two arcs.
				if (rtvntype == 51) {
					rti.getComponentTypes();
					ObjectIdentifierValue oidv = (ObjectIdentifierValue) rt.getAstValue();
					@SuppressWarnings("unchecked")
					List<ObjIdComponent> comps = (List<ObjIdComponent>) oidv.objIdComponents();
					if (comps.size() == 2) {
						return true;
					} else {
						System.err.println("[Type] Composite Type v.s. Oid Value (size!=2)");
						return false;
					}
				}
				return false;
			}
			// Accepts only value node 13.
			case 22:
				if (rtvntype != 13) {
					return false;
				}
				break;
			// Needs a string-literal value. The token, still quoted, is trimmed and checked
			// against the GeneralizedTime formats, and a bad format throws rather than returning
			// false.
			case 24: {
				if (rtvntype != 40) {
					return false;
				}

				CharacterStringLiteral cstringAst = (CharacterStringLiteral) rtv;
				String text = cstringAst.getToken().trim();
				if (!isValidGeneralizedTime(text)) {
					throw new InvalidGeneralizedTimeFormatException(cstringAst);
				}
				break;
			}
			// Accepts value nodes 45, 13, 47 and 48.
			case 25:
				if (rtvntype != 45 &&
					rtvntype != 13 &&
					rtvntype != 47 &&
					rtvntype != 48) {
					return false;
				}
				break;
			// Accepts only value node 50.
			case 27:
				if (rtvntype != 50) {
					return false;
				}
				break;
			// A list value must have exactly one element, which must be an object identifier or
			// integer literal after resolving. An object identifier value is instead walked arc by
			// arc through the registration tree.
			case 29:
			case 33: {
				if (rtvntype == 46) {
					RegistrationTree.Node pnode = RegistrationTree.ROOT;
					IValue[] comps = rt.getListComponentValues();
					if (comps.length != 1) {
						return false;
					}
					IValue ic = comps[0];
					org.alvidor.asndt.core.dom.Value cva = ic.getAstValue();
					if (cva instanceof DefinedValue) {
						DefinedValue ref = (DefinedValue) cva;
						// If the reference cannot be resolved, its name is accepted only when it
						// is a direct child arc of the registration root.
						IValue rcva = ic.resolve();
						if (rcva == null) {
							// unknown reference: accept it only if it names a registered arc
							pnode = pnode.getChild(ref.getValueName().getIdentifier());
							if (pnode == null) {
								return false;
							} else {
								return true;
							}
						}
						cva = rcva.getAstValue();
					}
					if (cva == null) {
						return false;
					}
					int cntype = cva.getNodeType();
					if (cntype != 51 &&
					    cntype != 45) {
						return false;
					}
				} else if(rtvntype == 51) {
					
					// Numbered arcs descend by number. Once a number is not found, rnode stays
					// null and later arcs are no longer checked against the tree.
					RegistrationTree.Node rnode = RegistrationTree.ROOT; 
					ObjectIdentifierValue rtvniv = (ObjectIdentifierValue) rt.getAstValue();
					@SuppressWarnings("unchecked")
					List<ObjIdComponent> comps = (List<ObjIdComponent>) rtvniv.objIdComponents();
					for (int i = 0; i < comps.size(); i++) {
						ObjIdComponent comp = comps.get(i);
						if (comp.getNumber() != null) {
							if (rnode != null) {
								rnode = rnode.getChild(comp.getNumber().asInteger());
							}
						} else {
							// A named arc that is a value in the module decides the whole result
							// at once: its type must resolve to node 29 or 25 and the value must
							// be an instance of it, and any arcs after it are not examined.
							String defValName = comp.getName().getIdentifier();
							IModuleDefinition md = getDeclaringModule();
							// A null module name is passed, so the value is looked up by name
							// alone.
							IValue dva = md.findValue(null, defValName);
							if (dva != null) {
								IType itype = dva.getType();
								if (itype == null) {
									return false;
								}
								itype = itype.resolve();
								if (itype == null) {
									return false;
								}
								org.alvidor.asndt.core.dom.Type cit = itype.getAstType();
								if (cit == null) {
									return false;
								}
								int cittype = cit.getNodeType();
								boolean itypeok = cittype == 29 ||
													   cittype == 25;
								if (itypeok) {
									return itype.isInstance(dva);
								} else {
									return false;
								}
							} else {
								// A name that is not a module value must be a child arc of the
								// current node; a missing child gives false.
								if (rnode != null) {
									rnode = rnode.getChild(defValName);
									if (rnode == null) {
										return false;
									}
								}
							}
						}
					}

				} else {
					return false;
				}
				break;
			}
			// Accepts value nodes 38 and 44.
			case 30:
				if (rtvntype != 38 && rtvntype != 44) {
					return false;
				}
				break;
			// Accepts several value forms: integer literal 0, a three-part named value, a
			// three-element list, or one of the listed other value nodes.
			case 31:
				if (rtvntype == 45) {
					String rstr = ((IntegerLiteral) rtv).getToken().trim();
					// The trimmed token must be exactly 0, so a literal written as 00 is rejected.
					if (! "0".equals(rstr)) {
						return false;
					}
				} else if (rtvntype == 42) {
					// The three components must appear in exactly the order mantissa, base,
					// exponent, and each must resolve to node 45. For example, mantissa 5, base
					// 10, exponent 3 passes, while the same parts in another order give false.
					IComponentValue[] comps = rt.getComponentValues();
					if (comps.length != 3) {
						return false;
					}
					String[] expCompNames = {"mantissa", "base", "exponent"};
					for (int i = 0; i < 3; i++) {
						IComponentValue comp = comps[i];
						String compName = expCompNames[i];
						if (! compName.equals(comp.getElementName())) {
							return false;
						}
	
						IValue compv = comp.getValue();
						if (compv == null) {
							return false;
						}
						compv = compv.resolve();
						if (compv == null) {
							return false;
						}
						org.alvidor.asndt.core.dom.Value compva = compv.getAstValue();
						if (compva == null) {
							return false;
						}
						int compvNodeType = compva.getNodeType();
						if (compvNodeType != 45) {
							return false;
						}
					}
				} else if (rtvntype == 46) {
					// The positional form has the same rule: three elements, each resolving to
					// node 45.
					IValue[] comps = rt.getListComponentValues();
					if (comps.length != 3) {
						return false;
					}
					for (int i = 0; i < 3; i++) {
						IValue comp = comps[i];
						comp = comp.resolve();
						if (comp == null) {
							return false;
						}
						org.alvidor.asndt.core.dom.Value compa = comp.getAstValue();
						if (compa == null) {
							return false;
						}
						int compaNodeType = compa.getNodeType();
						if (compaNodeType != 45) {
							return false;
						}
					}

				} else if (rtvntype != 73 &&
						   rtvntype != 49 &&
						   rtvntype != 53 && 
						   rtvntype != 47 &&
						   rtvntype != 48) {
					return false;
				}
				break;
			// Prints a notice and accepts the value.
			case 32:
				System.err.println("[Type] Unresolved reference type");
				break;
			// Needs a list value. With no element type every list is accepted; otherwise the first
			// element that does not fit throws.
			case 34:
			case 35: {
				if (rtvntype != 46) {
					return false;
				}
				IValue[] vs = rt.getListComponentValues();
				IType ctype = rti.getComponenType();
				if (ctype == null) {
					return true;
				}
				for (IValue v : vs) {
					if (!ctype.isInstance(v)) {
						throw new ListValueComponentNotCompatibleWithListTypeComponentException(v.getAst());
					}
				}
				break;
			}
			// Like the GeneralizedTime case, but the token is checked against the UTCTime formats.
			case 36: {
				if (rtvntype != 40) {
					return false;
				}
				CharacterStringLiteral cstringAst2 = (CharacterStringLiteral) rtv;
				String text2 = cstringAst2.getToken().trim();
				if (!isValidUTCTime(text2)) {
					throw new InvalidUTCTimeFormatException(cstringAst2);
				}
				break;
			}
			// Any other type node accepts any value.
			default:
				break;
		}
		return true;
	}
	

	/**
	 * Tried in order, and the first format that parses wins. Longer patterns come before shorter
	 * ones, so a fractional form is tried before one that stops at seconds, minutes or hours.
	 */
	private static SimpleDateFormat[] GeneralizedTimeFormats = {
		new SimpleDateFormat("yyyyMMddHHmmss,SSSS'Z'"),
		new SimpleDateFormat("yyyyMMddHHmmss.SSSS'Z'"),
		new SimpleDateFormat("yyyyMMddHHmmss,SSSSZ"),
		new SimpleDateFormat("yyyyMMddHHmmss.SSSSZ"),
		new SimpleDateFormat("yyyyMMddHHmmss,SSSS"),
		new SimpleDateFormat("yyyyMMddHHmmss.SSSS"),
		new SimpleDateFormat("yyyyMMddHHmmss'Z'"),
		new SimpleDateFormat("yyyyMMddHHmmssZ"),
		new SimpleDateFormat("yyyyMMddHHmmss"),
		new SimpleDateFormat("yyyyMMddHHmm'Z'"),
		new SimpleDateFormat("yyyyMMddHHmmZ"),
		new SimpleDateFormat("yyyyMMddHHmm"),
		new SimpleDateFormat("yyyyMMddHH'Z'"),
		new SimpleDateFormat("yyyyMMddHHZ"),
		new SimpleDateFormat("yyyyMMddHH"),
	};
	
	/**
	 * The caller passes the literal token with its quotes, so after trimming, the first and last
	 * characters are dropped before parsing.
	 */
	private boolean isValidGeneralizedTime(String text) {
		if (text == null) {
			return false;
		}
		text = text.trim();
		// drop the surrounding quotes
		text = text.substring(1, text.length()-1);
		
		// Any exception from a format just means that format did not match, and the next one is
		// tried.
		for (SimpleDateFormat sdf : GeneralizedTimeFormats) {
			try {
				sdf.parse(text);
				return true;
			} catch( Exception e ) {
				continue;
			}
		}
		return false;
	}
	
	/**
	 * Two-digit year; seconds are optional, while minutes and a zone, either Z or an offset, are
	 * required by every pattern.
	 */
	private static SimpleDateFormat[] UTCTimeFormats = {
		new SimpleDateFormat("yyMMddHHmmss'Z'"),
		new SimpleDateFormat("yyMMddHHmmssZ"),
		new SimpleDateFormat("yyMMddHHmm'Z'"),
		new SimpleDateFormat("yyMMddHHmmZ"),
	};
	
	private boolean isValidUTCTime(String text) {
		if  (text == null) {
			return false;
		}
		text = text.trim();
		text = text.substring(1, text.length() -1 );
		for (SimpleDateFormat sdf : UTCTimeFormats) {
			try {
				sdf.parse(text);
			} catch ( Exception e ) {
				continue;
			}
			// Reached only when the parse did not throw, so the first matching format settles the
			// result.
			return true;
		}
		return false;
	}

	public IType getComponenType() {
		return componenType;
	}
	
	/**
	 * Set to this for node types 12 and 15 and to the nested element Type for the list kinds; null
	 * otherwise. The list case of checkValueTypeCompatibility reads it through getComponenType.
	 */
	public IType componenType;   
	

	/**
	 * A type whose element name is empty counts as anonymous.
	 */
	public boolean isAnonymous() {
		if (name.length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Requires the other object to be a Type, then defers to the inherited equality.
	 */
	public boolean equals(Object obj) {
		if ( ! (obj instanceof Type)) {
			return false;
		}
		return super.equals(obj);
	}


	/**
	 * Thrown when a choice or composite value names a component the type does not declare. It is
	 * an inner, non-static class, so each instance holds a reference to the Type that threw it.
	 */
	public class ValueComponentNotDeclaredInTypeException extends RuntimeException {
		private static final long serialVersionUID = 1L; 
		public String componentName;
		public ASTNode node;
		public ValueComponentNotDeclaredInTypeException(String componentName, ASTNode node) {
			this.componentName = componentName;
			this.node = node;
		}
	}
	
	/**
	 * Thrown when a value component's value is not an instance of the matching type component's
	 * type; node points at the value component.
	 */
	public class ValueComponentNotCompatibleWithTypeComponentException extends RuntimeException {
		private static final long serialVersionUID = 1L; 
		public String componentName;
		public ASTNode node;
		public ValueComponentNotCompatibleWithTypeComponentException(String componentName, ASTNode node) {
			this.componentName = componentName;
			this.node = node;
		}
	}
	
	/**
	 * Thrown when a mandatory component, one with neither a default value nor the optional flag,
	 * is missing from a composite value.
	 */
	public class MandatoryTypeComponentNotDeclaredInValueException extends RuntimeException {
		private static final long serialVersionUID = 1L; 
		public String componentName;
		public MandatoryTypeComponentNotDeclaredInValueException(String componentName) {
			this.componentName = componentName;
		}
	}
	
	/**
	 * Thrown for a list element that does not fit the element type, or for a bit-string list
	 * element that is not of node 13.
	 */
	public class ListValueComponentNotCompatibleWithListTypeComponentException extends RuntimeException {
		private static final long serialVersionUID = 1L; 
		public ASTNode node;
		public ListValueComponentNotCompatibleWithListTypeComponentException(ASTNode node) {
			this.node = node;
		}
	}
	
	/**
	 * Carries the string literal whose text matched none of the GeneralizedTime formats.
	 */
	public class InvalidGeneralizedTimeFormatException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public CharacterStringLiteral stringLiteral;

		public InvalidGeneralizedTimeFormatException(CharacterStringLiteral stringLiteral) {
			this.stringLiteral = stringLiteral;
		}
	}
	
	/**
	 * Carries the string literal whose text matched none of the UTCTime formats.
	 */
	public class InvalidUTCTimeFormatException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public CharacterStringLiteral stringLiteral;

		public InvalidUTCTimeFormatException(CharacterStringLiteral stringLiteral) {
			this.stringLiteral = stringLiteral;
		}
	}
}
