package org.alvidor.asndt.core.dom;

/**
 * Base of the values written directly in ASN.1 notation (literals, composite and list values).
 */
public abstract class BuiltinValue extends Value {

  BuiltinValue(AST ast) {
    super(ast);
  }
}
