package org.alvidor.asndt.core.dom;

/**
 * Base of values that refer to another definition (defined values, object field values).
 */
public abstract class ReferencedValue extends Value {

  ReferencedValue(AST ast) {
    super(ast);
  }
}
