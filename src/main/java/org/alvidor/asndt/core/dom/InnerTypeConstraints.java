package org.alvidor.asndt.core.dom;

/**
 * Base of WITH COMPONENT and WITH COMPONENTS constraints.
 */
public abstract class InnerTypeConstraints extends SubtypeElements {

  InnerTypeConstraints(AST ast) {
    super(ast);
  }
}
