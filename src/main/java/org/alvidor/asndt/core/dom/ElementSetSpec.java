package org.alvidor.asndt.core.dom;

/**
 * Base of element set specifications (unions, all-exclusions).
 */
public abstract class ElementSetSpec extends ASTNode {

  ElementSetSpec(AST ast) {
    super(ast);
  }
}
