package org.alvidor.asndt.core;

/**
 * The symbols imported from one module in an IMPORTS clause; its name is the module's name.
 */
public interface ISymbolsFromModule extends IMember {

	ObjectIdComponent[] getResolvedIdentifier();

	ISymbol[] getImportSymbols() throws AsnModelException;

	ISymbol getImportSymbol(String name);
}
