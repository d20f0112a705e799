package org.alvidor.asndt.core.dom;

/**
 * Base of the settings of an information object: type, value and value set settings.
 */
public abstract class Setting extends SyntaxToken {

  Setting(AST ast) {
    super(ast);
  }
}
