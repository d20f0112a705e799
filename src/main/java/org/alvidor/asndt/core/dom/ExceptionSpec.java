package org.alvidor.asndt.core.dom;

/**
 * Base of exception specifications (the part after !).
 */
public abstract class ExceptionSpec extends ASTNode {

  ExceptionSpec(AST ast) {
    super(ast);
  }
}
