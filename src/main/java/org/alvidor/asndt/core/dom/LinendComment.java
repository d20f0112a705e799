package org.alvidor.asndt.core.dom;

/**
 * A comment that runs to the end of the line.
 */
public class LinendComment extends Comment {

  public boolean isLinendComment() {
    return true;
  }
}
