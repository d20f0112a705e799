package org.alvidor.asndt.core.dom;

/**
 * A comment collected by the parser; not an AST node. The range is inclusive and token is the
 * comment text as scanned.
 */
public abstract class Comment {

  public int sourceStart;
  public int sourceEnd;
  public String token;

  public boolean isBlockComment() {
    return false;
  }

  public boolean isLinendComment() {
    return false;
  }
}
