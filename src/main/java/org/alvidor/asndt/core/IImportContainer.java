package org.alvidor.asndt.core;

/**
 * The IMPORTS clause of a module definition.
 */
public interface IImportContainer extends IMember {

	ISymbolsFromModule[] getSymbolsFromModules() throws AsnModelException;

	ISymbolsFromModule getSymbolsFromModule(String name);
}
