package org.alvidor.asndt.core.dom;

/**
 * Base of the governors of a formal parameter.
 */
public abstract class ParamGovernor extends ASTNode {

  ParamGovernor(AST ast) {
    super(ast);
  }
}
