package org.alvidor.asndt.core.dom;

/**
 * Base of the types built into ASN.1 (BOOLEAN, INTEGER, SEQUENCE, ...).
 */
public abstract class BuiltinType extends Type {

  BuiltinType(AST ast) {
    super(ast);
  }
}
