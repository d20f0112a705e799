/*
 * Walks the tree with a visitor and returns the last visited node whose source start and end, both
 * inclusive, enclose the offset. Returns null if the root is null or nothing matches.
 */
package org.alvidor.asndt.core.dom;

public class ASTNodeFinder extends DefaultASTVisitor {
	
	public static ASTNode find(ASTNode root, int offset) {
		if (root == null) {
			return null;
		}
		ASTNodeFinder finder = new ASTNodeFinder(offset);
		root.accept(finder);
		return finder.found;
	}
	
	private int offset;
	private ASTNode found;
	
	private ASTNodeFinder(int offset) {
		this.offset = offset;
	}
	
	@Override
	protected boolean visitNode(ASTNode node) {
		int start = node.getSourceStart(), end = node.getSourceEnd();
		if (offset >= start && offset <= end) {
			found = node;
			return true;
		}
		return false;
	}
	
}
