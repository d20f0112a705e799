package org.alvidor.asndt.core;

/**
 * A symbol named in an EXPORTS clause or in the symbol list of an import.
 */
public interface ISymbol extends IMember {
}
