package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class VariableSyntax extends ObjectValue {

	/**
	 * The "syntaxTokens" structural property of this node type (element type:
	 * {@link SyntaxToken}).
	 */
	public static final ChildListPropertyDescriptor SYNTAX_TOKENS_PROPERTY = new ChildListPropertyDescriptor(
			VariableSyntax.class, "SyntaxTokens", SyntaxToken.class, false); //$NON-NLS-1$

	/**
	 * A list of property descriptors (element type:
	 * {@link StructuralPropertyDescriptor}).
	 */
	private static final List PROPERTY_DESCRIPTORS;

	static {
		List propertyList = new ArrayList(3);
		createPropertyList(VariableSyntax.class, propertyList);
		addProperty(SYNTAX_TOKENS_PROPERTY, propertyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
	}

	/**
	 * The syntax tokens; defaults to an empty list (element type :
	 * {@link SyntaxToken}).
	 */
	private ASTNode.NodeList syntaxTokens = new ASTNode.NodeList(SYNTAX_TOKENS_PROPERTY);

	VariableSyntax(AST ast) {
		super(ast);
	}

	@Override
	void accept0(ASTVisitor visitor) {
		boolean visitChildren = visitor.visit(this);
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChildren(visitor, this.syntaxTokens);
		}
		visitor.endVisit(this);
	}

	@Override
	ASTNode clone0(AST target) {
		VariableSyntax result = new VariableSyntax(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// Tokens are copied as subtrees and appended in their original order to the clone's empty
		// list.
		result.syntaxTokens().addAll(ASTNode.copySubtrees(target, syntaxTokens()));
		return result;
	}

	@Override
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}

	@Override
	int getNodeType0() {
		return 113;
	}

	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	@Override
	List internalGetChildListProperty(ChildListPropertyDescriptor property) {
		if (property == SYNTAX_TOKENS_PROPERTY) {
			// This returns the live list, not a copy, so edits made through the descriptor change
			// this node directly.
			return syntaxTokens();
		}
		// allow default implementation to flag the error
		return super.internalGetChildListProperty(property);
	}

	public List syntaxTokens() {
		return this.syntaxTokens;
	}

	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	@Override
	int treeSize() {
		// No null check is needed because the list always exists; listSize accounts for every
		// token in it.
		return memSize() //
				+ syntaxTokens.listSize();
	}

	@Override
	public String name() {
		return "VariableSyntax"; //$NON-NLS-1$
	}
}
