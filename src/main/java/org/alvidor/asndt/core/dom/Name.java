package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A name in ASN.1 module
 */
public class Name extends ASTNode implements IName {
	/** The "identifier" structural property of this node type (type: <code>String</code>). */
	public static final SimplePropertyDescriptor IDENTIFIER_PROPERTY;
	static {
		// The identifier is a plain String value, not a child node, so it changes through the
		// value-change hooks.
		IDENTIFIER_PROPERTY = new SimplePropertyDescriptor(Name.class, "identifier", String.class, true);
	}
	
	/** property descriptors. */
	private static final List PROPERTY_DESCRIPTORS;
	static {
		List properyList = new ArrayList(2);
		createPropertyList(Name.class, properyList);
		addProperty(IDENTIFIER_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}
	
	/** Returns the list of structural property descriptors. */
	public static List propertyDescriptors() {
		// This method is static here, unlike in sibling node classes.
		// internalStructuralPropertiesForType forwards to it.
		return PROPERTY_DESCRIPTORS;
	}
	
	/** The identifier; defaults to <code>null</code>. */
	private String identifier;
	
	/**
	 * Creates a new unparented identifier node owned by the given AST. By
	 * default, the identifier is <code>null</code>.
	 * 
	 * @param ast
	 *            the AST that is to own this node
	 */
	Name(AST ast) {
		super(ast);
	}
	
	public boolean isWord() {
		return isWord(identifier);
	}
	
	public boolean isIdentifier() {
		return isIdentifier(identifier);
	}
	
	public boolean isReference() {
		return isReference(identifier);
	}
	
	public static boolean isWord(String name) {
		// True whenever upper-casing leaves the string unchanged, so "ABC", "A-1" and text with no
		// letters at all all count. null gives false.
		if(name != null && name.toUpperCase().equals(name)) {
			return true;
		}
		return false;
	}
	
	public static boolean isIdentifier(String name) {
		// Only the first character decides: "aBC" is an identifier. null or a zero-length string
		// gives false.
		if(name != null && name.length() > 0 && Character.isLowerCase(name.charAt(0))) {
			return true;
		}
		return false;
	}
	
	public static boolean isReference(String name) {
		// A first character of neither case, such as a digit, makes both this and isIdentifier
		// false. "ABC" is both a word and a reference.
		if(name != null && name.length() > 0 && Character.isUpperCase(name.charAt(0))) {
			return true;
		}
		return false;
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	void accept0(ASTVisitor visitor) {
		visitor.visit(this);
		visitor.endVisit(this);
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	ASTNode clone0(AST target) {
		Name result = new Name(target);
		result.setSourceRange(getSourceStart(), getSourceEnd());
		// The String is immutable, so sharing it with the copy is enough.
		result.setIdentifier(getIdentifier());
		return result;
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	int getNodeType0() {
		return 6;
	}
	
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}
	
	Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
		if(property == IDENTIFIER_PROPERTY) {
			if(get) {
				return getIdentifier();
			} else {
				setIdentifier((String) value);
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetObjectProperty(property, get, value);
	}
	
	/**
	 * Returns the identifier string of this node.
	 * 
	 * @return the identifier string
	 */
	public String getIdentifier() {
		return identifier;
	}
	
	/**
	 * Sets the identifier string of this name node.
	 * 
	 * @param identifier
	 *            the identifier string
	 */
	public void setIdentifier(String identifier) {
		preValueChange(IDENTIFIER_PROPERTY);
		this.identifier = identifier;
		postValueChange(IDENTIFIER_PROPERTY);
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}
	
	/* (omit javadoc for this method) Method declared on ASTNode. */
	int memSize() {
		return 72; // treat String as if light-weight
	}

	int treeSize() {
		return memSize();
	}


	
}
