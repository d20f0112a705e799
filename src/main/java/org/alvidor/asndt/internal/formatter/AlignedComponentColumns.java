/*
 * Holds three aligned-component start columns, each -1 until computeColumns fills them.
 */
package org.alvidor.asndt.internal.formatter;

public class AlignedComponentColumns {

    public int tagColumn = -1;
    public int taggingColumn = -1;
    public int componentColumn = -1;

}
