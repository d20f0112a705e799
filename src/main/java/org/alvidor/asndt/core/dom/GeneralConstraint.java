package org.alvidor.asndt.core.dom;

/**
 * Base of general constraints (table and contents constraints).
 */
public abstract class GeneralConstraint extends ConstraintSpec {

  GeneralConstraint(AST ast) {
    super(ast);
  }
}
