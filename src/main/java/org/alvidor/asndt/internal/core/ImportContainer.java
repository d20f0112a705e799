/*
 * Models a module's IMPORTS clause as a child element named "imports" whose children are one
 * SymbolsFromModule per group in the syntax node, in source order. The children are built once in
 * the constructor. getSymbolsFromModules then filters the stored children by element type and
 * copies them into a new array, and the single-name lookup scans that array.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IImportContainer;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.core.dom.Imports;

public class ImportContainer extends NamedMember implements IImportContainer {
	protected ImportContainer(ModuleDefinition parent, Imports ast) {
		super(parent, "imports");
		this.ast = ast;
		// The name range is the word's seven characters from the clause start, so a clause at 40
		// gets 40 to 47.
		this.updateNameRange(ast.sourceStart, ast.sourceStart + this.name.length());
		this.updateSourceRange(ast.sourceStart, ast.sourceEnd);
		this.computeChildren();
	}

	@Override
	public int getElementType() {
		return 18;
	}

	private void computeChildren() {
		List list = ((Imports) this.ast).symbolsFromModules();
		ArrayList<ISymbolsFromModule> symbolsFromModules = new ArrayList<ISymbolsFromModule>();

		Iterator it = list.iterator();
		while (it.hasNext()) {
			org.alvidor.asndt.core.dom.SymbolsFromModule astSymbolsFromModule = (org.alvidor.asndt.core.dom.SymbolsFromModule) it
					.next();
			symbolsFromModules.add(new SymbolsFromModule(this, astSymbolsFromModule));
		}

		this.setChildren(symbolsFromModules.toArray(new ISymbolsFromModule[symbolsFromModules.size()]));
		this.isStructureKnown = true;
	}

	@Override
	public ISymbolsFromModule[] getSymbolsFromModules() throws AsnModelException {
		ArrayList<?> children = this.getChildrenOfType(19);
		ISymbolsFromModule[] symbolsFromModules = new ISymbolsFromModule[children.size()];
		children.toArray(symbolsFromModules);
		return symbolsFromModules;
	}

	@Override
	public ISymbolsFromModule getSymbolsFromModule(String name) {
		// A model exception while reading children is swallowed, so callers see null both for that
		// and for a name matching no group; with duplicate names the first in source order wins.
		try {
			ISymbolsFromModule[] symbolsFromModules = this.getSymbolsFromModules();
			for (ISymbolsFromModule symbolsFromModule : symbolsFromModules) {
				if (symbolsFromModule.getElementName().equals(name))
					return symbolsFromModule;
			}
		}
		catch (AsnModelException e) {
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImportContainer)) {
			return false;
		}
		return super.equals(o);
	}

}
