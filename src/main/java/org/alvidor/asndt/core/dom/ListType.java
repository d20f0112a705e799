package org.alvidor.asndt.core.dom;

/**
 * Base of SEQUENCE OF and SET OF types.
 */
public abstract class ListType extends BuiltinType {

  ListType(AST ast) {
    super(ast);
  }

  public abstract Type getType();
}
