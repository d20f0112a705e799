package org.alvidor.asndt.core.dom;

/**
 * Base of the elements of an element set: subtype elements and parenthesized element set specs.
 */
public abstract class Elements extends ASTNode {

  Elements(AST ast) {
    super(ast);
  }
}
