package org.alvidor.asndt.core.dom;

/**
 * Base of information object values (default syntax and variable syntax).
 */
public abstract class ObjectValue extends Value {

  ObjectValue(AST ast) {
    super(ast);
  }
}
