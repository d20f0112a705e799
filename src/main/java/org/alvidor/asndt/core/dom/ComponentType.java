package org.alvidor.asndt.core.dom;

/**
 * Base of the components of a SEQUENCE or SET: named components and COMPONENTS OF.
 */
public abstract class ComponentType extends ASTNode {

  ComponentType(AST ast) {
    super(ast);
  }
}
