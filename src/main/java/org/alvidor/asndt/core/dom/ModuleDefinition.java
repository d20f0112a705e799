package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Common properties of modules. A module definition has a name, an optional
 * definitive object identifier (as an additional syntax), a default tagging
 * context, some optional import and export declarations, and an arbitrarily
 * large list of assignments.
 */
public class ModuleDefinition extends ASTNode {
	
	/** Tagging property code, indicating global tags are undefined. */
	public static final int NO_GLOBAL_TAGS = -1;
	
	/** Tagging property code, indicating global explict tags. */
	public static final int EXPLICIT_TAGS = 0;
	
	/** Tagging property code, indicating global implicit tags. */
	public static final int IMPLICIT_TAGS = 1;
	
	/** Tagging property code, indicating global automatic tags. */
	public static final int AUTOMATIC_TAGS = 2;
	
	/** Name property. */
	public static final ChildPropertyDescriptor NAME_PROPERTY;
	
	/** Definitive Identifier property. */
	public static final ChildPropertyDescriptor DEFINITIVE_IDENTIFIER_PROPERTY;
	
	/** Tagging property. */
	public static final SimplePropertyDescriptor TAGGING_PROPERTY;
	
	/** Extensibility implied property. */
	public static final SimplePropertyDescriptor EXTENSIBILITY_IMPLIED_PROPERTY;
	
	/** Exports property. */
	public static final ChildPropertyDescriptor EXPORTS_PROPERTY;
	
	/** Imports property. */
	public static final ChildPropertyDescriptor IMPORTS_PROPERTY;
	
	/** Assignments property. */
	public static final ChildListPropertyDescriptor ASSIGNMENTS_PROPERTY;
	
	static {
		// Name is the only child descriptor here passed true in this position. Definitive
		// identifier, exports and imports pass false and may stay at their null default.
		NAME_PROPERTY = new ChildPropertyDescriptor(ModuleDefinition.class, "name", Name.class, true, false);
		DEFINITIVE_IDENTIFIER_PROPERTY = new ChildPropertyDescriptor(ModuleDefinition.class, "definitiveIdentifier", ObjectIdentifierValue.class, false, false);
		// Tagging is a plain int meant to hold one of the four tagging codes above. setTagging
		// stores whatever int it is given.
		TAGGING_PROPERTY = new SimplePropertyDescriptor(ModuleDefinition.class, "tagging", Integer.TYPE, false);
		EXTENSIBILITY_IMPLIED_PROPERTY = new SimplePropertyDescriptor(ModuleDefinition.class,
				"extensibilityImplied", Boolean.TYPE, false);
		EXPORTS_PROPERTY = new ChildPropertyDescriptor(ModuleDefinition.class, "exports", Exports.class, false, false);
		IMPORTS_PROPERTY = new ChildPropertyDescriptor(ModuleDefinition.class, "imports", Imports.class, false, false);
		ASSIGNMENTS_PROPERTY = new ChildListPropertyDescriptor(ModuleDefinition.class, "assignments", Assignment.class, true);
	}
	
	/** property descriptors. */
	private static final List PROPERTY_DESCRIPTORS;
	static {
		List properyList = new ArrayList(4);
		// The order of the addProperty calls fixes the order propertyDescriptors() reports them
		// in, from name first to assignments last.
		createPropertyList(ModuleDefinition.class, properyList);
		addProperty(NAME_PROPERTY, properyList);
		addProperty(DEFINITIVE_IDENTIFIER_PROPERTY, properyList);
		addProperty(TAGGING_PROPERTY, properyList);
		addProperty(EXTENSIBILITY_IMPLIED_PROPERTY, properyList);
		addProperty(EXPORTS_PROPERTY, properyList);
		addProperty(IMPORTS_PROPERTY, properyList);
		addProperty(ASSIGNMENTS_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}
	
	/** Returns the list of structural property descriptors. */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	/**
	 * The module name; defaults to <code>null</code>.
	 */
	private Name name;
	
	/**
	 * The definitive identifier; defaults to <code>null</code>.
	 */
	private ObjectIdentifierValue definitiveIdentifier;
	
	/**
	 * The tagging; defaults to NO_GLOBAL_TAGS.
	 */
	private int tagging = NO_GLOBAL_TAGS;
	
	/**
	 * The extensibility implied flag; defaults to <code>false</code>.
	 */
	private boolean extensibilityImplied = false;
	
	/**
	 * The exports; defaults to <code>null</code>.
	 */
	private Exports exports;
	
	/**
	 * The imports; defaults to <code>null</code>.
	 */
	private Imports imports;
	
	/**
	 * The assignment list; defaults to an empty list.
	 */
	private ASTNode.NodeList assignments = new ASTNode.NodeList(
			ASSIGNMENTS_PROPERTY);
	
	/**
	 * Creates a new unparented module definition node owned by the given AST.
	 * By default, the node has no name, no definitive identifier,
	 * NO_GLOBAL_TAGS, extensibility not implied, no exports, no imports, and
	 * an empty list of assignments.
	 * 
	 * @param ast
	 *            the AST that is to own this node
	 */
	ModuleDefinition(AST ast) {
		super(ast);
	}
	
	/** Accept the element, then the name, definitive identifier, exports and imports, then the assignments. */
	void accept0(ASTVisitor visitor) {
		// Only child nodes reach the visitor. Tagging and the extensibility flag are plain values
		// and are never visited.
		boolean visitChildren = visitor.visit(this);
		if(visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, name);
			acceptChild(visitor, definitiveIdentifier);
			acceptChild(visitor, exports);
			acceptChild(visitor, imports);
			// Assignments are visited in list order, after the imports.
			acceptChildren(visitor, assignments);
		}
		visitor.endVisit(this);
	}
	
	/**
	 * Returns a deep copy of this AST node subtree. The new subtree is to be
	 * owned by the given AST.
	 * 
	 * @param target
	 *            the AST that is to own this node
	 */
	ASTNode clone0(AST target) {
		ModuleDefinition result = new ModuleDefinition(target);
		// The source range is copied first. The setters below touch only children and values, so
		// the range survives.
		result.setSourceRange(getSourceStart(), getSourceEnd());
		// Each child subtree is copied into target and attached through the same setter a caller
		// would use.
		result.setName((Name) ASTNode.copySubtree(target, getName()));
		result.setDefinitiveIdentifier((ObjectIdentifierValue) ASTNode.copySubtree(target, getDefinitiveIdentifier()));
		// Simple values are copied as is; no subtree copy is needed.
		result.setTagging(getTagging());
		result.setExtensibilityImplied(isExtensibilityImplied());
		result.setExports((Exports) ASTNode.copySubtree(target, getExports()));
		result.setImports((Imports) ASTNode.copySubtree(target, getImports()));
		// The copies go into the clone's live list, so assignment order is kept.
		result.assignments().addAll(ASTNode.copySubtrees(target, assignments()));
		return result;
	}
	
	final int getNodeType0() {
		return 2;
	}
	
	/**
	 * Handles only the four child properties. Any other descriptor, including the simple ones,
	 * falls through to the superclass.
	 */
	final ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		if(property == NAME_PROPERTY) {
			if(get) {
				return getName();
			} else {
				setName((Name) child);
				return null;
			}
		} else if(property == DEFINITIVE_IDENTIFIER_PROPERTY) {
			if(get) {
				return getDefinitiveIdentifier();
			} else {
				setDefinitiveIdentifier((ObjectIdentifierValue) child);
				return null;
			}
		} else if(property == EXPORTS_PROPERTY) {
			if(get) {
				return getExports();
			} else {
				setExports((Exports) child);
				return null;
			}
		} else if(property == IMPORTS_PROPERTY) {
			if(get) {
				return getImports();
			} else {
				setImports((Imports) child);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}
	
	final Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
		if(property == TAGGING_PROPERTY) {
			if(get) {
				// The int is boxed to Integer, matching the Integer the setter branch expects.
				return getTagging();
			} else {
				// value must be a non-null Integer; anything else fails the cast or the unboxing.
				setTagging(((Integer) value).intValue());
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetObjectProperty(property, get, value);
	}
	
	final boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
		if(property == EXTENSIBILITY_IMPLIED_PROPERTY) {
			if(get) {
				return isExtensibilityImplied();
			} else {
				setExtensibilityImplied(value);
				// In set mode the returned false carries no meaning.
				return false;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetBooleanProperty(property, get, value);
	}
	
	final List internalGetChildListProperty(ChildListPropertyDescriptor property) {
		if(property == ASSIGNMENTS_PROPERTY) {
			// Returns the live list, so changes made by the caller land directly in this node.
			return assignments();
		}
		// allow default implementation to flag the error
		return super.internalGetChildListProperty(property);
	}
	
	/**
	 * Returns the module name of this module definition.
	 * <p>
	 * By default, the module name is <code>null</code>.
	 * </p>
	 * 
	 * @return the module name of this module definition
	 */
	public Name getName() {
		return name;
	}
	
	/**
	 * Sets the name of this module definition.
	 * 
	 * @param name
	 *            the new name of this module definition
	 */
	public void setName(Name name) {
		ASTNode oldChild = this.name;
		// The pre and post hooks bracket the field write, so both receive the old and the new
		// child. A null name is stored as given.
		preReplaceChild(oldChild, name, NAME_PROPERTY);
		this.name = name;
		postReplaceChild(oldChild, name, NAME_PROPERTY);
	}
	
	/**
	 * Returns the definitive identifier of this module definition.
	 * <p>
	 * By default, the definitive identifier is <code>null</code>.
	 * </p>
	 * 
	 * @return the definitive indentifier of this module definition
	 */
	public ObjectIdentifierValue getDefinitiveIdentifier() {
		return definitiveIdentifier;
	}
	
	/**
	 * Sets the definitive identifier of this module definition.
	 * 
	 * @param definitiveIdentifier
	 *            the new definitive indentifier of this module definition
	 */
	public void setDefinitiveIdentifier(ObjectIdentifierValue definitiveIdentifier) {
		ASTNode oldChild = this.definitiveIdentifier;
		// Same bracketing as setName; null clears the identifier.
		preReplaceChild(oldChild, definitiveIdentifier, DEFINITIVE_IDENTIFIER_PROPERTY);
		this.definitiveIdentifier = definitiveIdentifier;
		postReplaceChild(oldChild, definitiveIdentifier, DEFINITIVE_IDENTIFIER_PROPERTY);
	}
	
	/**
	 * Returns the tagging of this module definition.
	 * <p>
	 * By default, the tagging is NO_GLOBAL_TAGS.
	 * </p>
	 * 
	 * @return the tagging of this module definition
	 */
	public int getTagging() {
		return tagging;
	}
	
	/**
	 * Sets the tagging of this module definition.
	 * 
	 * @param tagging
	 *            the new tagging of this module definition
	 */
	public void setTagging(int tagging) {
		// Simple values use the value-change hooks around the write instead of the
		// child-replacement ones.
		preValueChange(TAGGING_PROPERTY);
		this.tagging = tagging;
		postValueChange(TAGGING_PROPERTY);
	}
	
	/**
	 * Returns the extensibility implied flag of this module definition.
	 * <p>
	 * By default, the extensibility implied flag is <code>false</code>.
	 * </p>
	 * 
	 * @return the extensibility implied flag of this module definition
	 */
	public boolean isExtensibilityImplied() {
		return extensibilityImplied;
	}
	
	/**
	 * Sets the extensibility implied flag of this module definition.
	 * 
	 * @param extensibilityImplied
	 *            the new extensibility implied flag of this module definition
	 */
	public void setExtensibilityImplied(boolean extensibilityImplied) {
		preValueChange(EXTENSIBILITY_IMPLIED_PROPERTY);
		this.extensibilityImplied = extensibilityImplied;
		postValueChange(EXTENSIBILITY_IMPLIED_PROPERTY);
	}
	
	/**
	 * Returns the exports of this module definition.
	 * <p>
	 * By default, the exports is <code>null</code>.
	 * </p>
	 * 
	 * @return the exports of this module definition
	 */
	public Exports getExports() {
		return exports;
	}
	
	/**
	 * Sets the exports of this module definition.
	 * 
	 * @param exports
	 *            the new exports of this module definition
	 */
	public void setExports(Exports exports) {
		ASTNode oldChild = this.exports;
		// Same bracketing as setName; null leaves the module with no exports.
		preReplaceChild(oldChild, exports, EXPORTS_PROPERTY);
		this.exports = exports;
		postReplaceChild(oldChild, exports, EXPORTS_PROPERTY);
	}
	
	/**
	 * Returns the imports of this module definition.
	 * <p>
	 * By default, the imports is <code>null</code>.
	 * </p>
	 * 
	 * @return the imports of this module definition
	 */
	public Imports getImports() {
		return imports;
	}
	
	/**
	 * Sets the imports of this module definition.
	 * 
	 * @param imports
	 *            the new imports of this module definition
	 */
	public void setImports(Imports imports) {
		ASTNode oldChild = this.imports;
		// Same bracketing as setName; null leaves the module with no imports.
		preReplaceChild(oldChild, imports, IMPORTS_PROPERTY);
		this.imports = imports;
		postReplaceChild(oldChild, imports, IMPORTS_PROPERTY);
	}
	
	/**
	 * Returns the live list of assignments of this module definition.
	 * 
	 * @return the live list of assignments
	 *         (element type: {@link Assignment})
	 */
	public List assignments() {
		return assignments;
	}
	
	/**
	 * Returns whether this node subtree is structurally equivalent to the given
	 * node subtree.
	 * <p>
	 * Two subtrees are structurally equivalent if they match structurally, and
	 * each of the children of the subtree roots are structurally equivalent
	 * (pairwise).
	 * </p>
	 * 
	 * @param other
	 *            the other node subtree to compare with
	 * @param matcher
	 *            the matcher object
	 * @return <code>true</code> if the subtrees are structurally equivalent,
	 *         <code>false</code> otherwise
	 */
	final boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}
	
	/*
	 * (non-Javadoc) Method declared on ASTNode.
	 */
	int memSize() {
		return 72;
	}
	
	/*
	 * (non-Javadoc) Method declared on ASTNode.
	 */
	int treeSize() {
		// Each optional child adds its own treeSize only when set. Tagging and the extensibility
		// flag add nothing beyond memSize.
		return memSize() + (name == null ? 0 : name.treeSize()) + (definitiveIdentifier == null
				? 0
				: definitiveIdentifier.treeSize()) + (exports == null ? 0 : exports.treeSize()) + (imports == null
				? 0
				: imports.treeSize()) + this.assignments.listSize();
	}
	
}
