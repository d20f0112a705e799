package org.alvidor.asndt.core.dom;

/**
 * An element of a WITH SYNTAX spec or optional group: a literal token, a primitive field name or
 * an optional group. An interface because LiteralToken is also a SyntaxToken; implementors are
 * ASTNodes.
 */
public interface TokenOrGroupSpec {

  void accept(ASTVisitor visitor);
}
