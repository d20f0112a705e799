package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in MIN value.
 */
public class MinLiteral extends BuiltinValue {
	/** Property descriptors. */
	static final private List PROPERTY_DESCRIPTORS;
	
	static {
		List propertyList = new ArrayList(1);
		// Only the inherited descriptor setup is registered; this node has no structural
		// properties of its own.
		createPropertyList(MinLiteral.class, propertyList);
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
	MinLiteral(AST ast) {
		super(ast);
	}
	
	void accept0(ASTVisitor visitor) {
		// The visit result is ignored because there are no children to descend into.
		visitor.visit(this);
		visitor.endVisit(this);
	}
	
	/**
	 * clone the MinLiteral
	 * 
	 * @param target
	 */
	ASTNode clone0(AST target) {
		MinLiteral result = new MinLiteral(target);
		// The source range is the only per-instance state, so the clone needs nothing else.
		result.setSourceRange(getSourceStart(), getSourceEnd());
		return result;
	}
	
	final int getNodeType0() {
		return 48;
	}
	
	final boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		return matcher.match(this, other);
	}
	
	int memSize() {
		return 40;
	}
	
	int treeSize() {
		return memSize();
	}
	
	public String name() {
		return "MIN";
	}
}
