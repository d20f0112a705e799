package org.alvidor.asndt.core.dom;

/**
 * A comment between a pair of block comment delimiters.
 */
public class BlockComment extends Comment {

  public boolean isBlockComment() {
    return true;
  }
}
