package org.alvidor.asndt.core.dom;

/**
 * Base of what a constraint holds: element set specs or a general constraint.
 */
public abstract class ConstraintSpec extends ASTNode {

  ConstraintSpec(AST ast) {
    super(ast);
  }
}
