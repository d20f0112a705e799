package org.alvidor.asndt.core.dom;

/**
 * Base of subtype elements: values, types, value ranges and the other subtype constraints.
 */
public abstract class SubtypeElements extends Elements {

  SubtypeElements(AST ast) {
    super(ast);
  }
}
