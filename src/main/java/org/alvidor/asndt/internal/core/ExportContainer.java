/*
 * Models a module's EXPORTS clause as a child element named "exports", turning each exported
 * symbol in the syntax node into a Symbol child when the container is built. Lookups read those
 * children back, so they depend on computeChildren having run in the constructor. When the clause
 * exports everything, no children are set and the structure is not marked known.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IExportContainer;
import org.alvidor.asndt.core.ISymbol;
import org.alvidor.asndt.core.dom.Exports;
import org.alvidor.asndt.core.dom.Name;

public class ExportContainer extends NamedMember implements IExportContainer {
	public boolean exportAll;

	protected ExportContainer(ModuleDefinition parent, Exports ast) {
		super(parent, "exports");
		this.ast = ast;
		// The name range covers only the word's length from the clause start, so a sourceStart of
		// 100 gives a name range of 100 to 107.
		this.updateNameRange(ast.sourceStart, ast.sourceStart + this.name.length());
		this.updateSourceRange(ast.sourceStart, ast.sourceEnd);
		this.computeChildren();
	}

	@Override
	public int getElementType() {
		return 17;
	}

	private void computeChildren() {

		if (this.ast == null)
			return;

		this.exportAll = ((Exports) this.ast).isExportAll();
		if (this.exportAll)
			return;

		List astSymbols = ((Exports) this.ast).symbols();
		ArrayList<ISymbol> symbols = new ArrayList<ISymbol>();
		Iterator it = astSymbols.iterator();
		while (it.hasNext()) {
			org.alvidor.asndt.core.dom.Symbol symbol = (org.alvidor.asndt.core.dom.Symbol) it.next();
			Name name = symbol.getName();
			symbols.add(new Symbol(this, name));
		}
		this.setChildren(symbols.toArray(new ISymbol[symbols.size()]));
		this.isStructureKnown = true;
	}

	@Override
	public boolean isExportAll() {
		return this.exportAll;
	}

	@Override
	public ISymbol[] getExportSymbols() throws AsnModelException {
		ArrayList<?> children = this.getChildrenOfType(20);
		ISymbol[] symbols = new ISymbol[children.size()];
		children.toArray(symbols);
		return symbols;
	}

	@Override
	public ISymbol getExportSymbol(String name) {
		try {
			ISymbol[] symbols = this.getExportSymbols();
			for (ISymbol symbol : symbols) {
				// Returns the first symbol whose name matches exactly; a failed child read or no
				// match yields null.
				if (symbol.getElementName().equals(name))
					return symbol;
			}
		}
		catch (AsnModelException e) {
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ExportContainer)) {
			return false;
		}
		return super.equals(o);
	}
}
