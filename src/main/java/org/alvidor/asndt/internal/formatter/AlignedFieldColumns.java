/*
 * Holds two aligned-field start columns, each -1 until computeColumns fills them.
 */
package org.alvidor.asndt.internal.formatter;

public class AlignedFieldColumns {

    public int governorColumn = -1;
    public int fieldNameColumn = -1;

}
