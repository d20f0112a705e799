package org.alvidor.asndt.core;

/**
 * The EXPORTS clause of a module definition.
 */
public interface IExportContainer extends IMember {

	boolean isExportAll();

	ISymbol[] getExportSymbols() throws AsnModelException;

	ISymbol getExportSymbol(String name);
}
