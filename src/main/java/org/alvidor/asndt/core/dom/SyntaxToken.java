package org.alvidor.asndt.core.dom;

/**
 * Base of the tokens of a variable-syntax object: literal tokens and settings.
 */
public abstract class SyntaxToken extends ASTNode {

  SyntaxToken(AST ast) {
    super(ast);
  }
}
