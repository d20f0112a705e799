package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in MINUS-INFINITY value, e.g.
 * 
 * <pre>
 * <code>
 * contents ANY DEFINED BY simpleimages {
 *   jpegImages | gif87Images | gif89Images | 
 *   localImages:{bitsPerPixel : 8, defaultTransparent : -infinity} |
 *   quartzImages : {bitsPerPixel : 8, 
 *                   premultipliedAlpha: FALSE, 
 *                   extensions : TRUE, 
 *                   defaultTransparent : -infinity
 *                  } }
 * </code>
 * </pre>
 */
public class MinusInfinityLiteral extends BuiltinValue {
	/** Property descriptors. */
	static final private List PROPERTY_DESCRIPTORS;
	
	static {
		List propertyList = new ArrayList(1);
		// No properties of its own are added, so the descriptor list holds only what
		// createPropertyList sets up.
		createPropertyList(MinusInfinityLiteral.class, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}
	
	/**
	 * Returns the list of structural property descriptors.
	 */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}
	
	/**
	 * Build the AST node.
	 * 
	 * @param ast
	 */
	MinusInfinityLiteral(AST ast) {
		super(ast);
	}
	
	void accept0(ASTVisitor visitor) {
		// The return of visit is ignored: there are no children, so endVisit always follows
		// directly.
		visitor.visit(this);
		visitor.endVisit(this);
	}
	
	/**
	 * clone the MinusInfinityLiteral
	 * 
	 * @param target
	 */
	ASTNode clone0(AST target) {
		MinusInfinityLiteral result = new MinusInfinityLiteral(target);
		// The source range is the only per-instance state, so the copy needs nothing more.
		result.setSourceRange(getSourceStart(), getSourceEnd());
		return result;
	}
	
	final int getNodeType0() {
		return 49;
	}
	
	final boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}
	
	int memSize() {
		return 40;
	}
	
	int treeSize() {
		// With no children, the subtree size is just this node's own size.
		return memSize();
	}
	
	public String name() {
		return "MINUS-INFINITY";
	}
}
