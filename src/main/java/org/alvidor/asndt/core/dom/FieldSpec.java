package org.alvidor.asndt.core.dom;

/**
 * Base of the field specifications of an object class.
 */
public abstract class FieldSpec extends ASTNode {

  FieldSpec(AST ast) {
    super(ast);
  }

  public abstract PrimitiveFieldName getName();

  public abstract boolean isOptional();
}
