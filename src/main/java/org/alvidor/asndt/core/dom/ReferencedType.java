package org.alvidor.asndt.core.dom;

/**
 * Base of types that refer to another definition (defined, selection and field types).
 */
public abstract class ReferencedType extends Type {

  ReferencedType(AST ast) {
    super(ast);
  }
}
