package org.alvidor.asndt.core.dom;

/**
 * A comment that starts and ends within one line.
 */
public class InlineComment extends Comment {
}
