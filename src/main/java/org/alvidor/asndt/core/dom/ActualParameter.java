package org.alvidor.asndt.core.dom;

/**
 * Base of actual parameters of a parameterized reference.
 */
public abstract class ActualParameter extends ASTNode {

  ActualParameter(AST ast) {
    super(ast);
  }
}
