package org.alvidor.asndt.core.dom;

/**
 * Base of the assignments of a module (type, value, value set, class, object, object set).
 */
public abstract class Assignment extends ASTNode {

  Assignment(AST ast) {
    super(ast);
  }

  public abstract Name getName();

  public abstract ParameterList getParameterList();
}
