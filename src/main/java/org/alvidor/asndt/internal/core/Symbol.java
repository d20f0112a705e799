package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.ISymbol;
import org.alvidor.asndt.core.dom.Name;

/**
 * A symbol named in an EXPORTS clause or imported from a module; it covers its name.
 */
public class Symbol extends NamedMember implements ISymbol {

	protected Symbol(IAsnElement parent, Name name) {
		super(parent, null);
		ast = name;
		updateNameRange(name);
		updateSourceRange(name.sourceStart, name.sourceEnd);
		isStructureKnown = true;
	}

	public int getElementType() {
		return 20;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Symbol)) {
			return false;
		}
		return super.equals(obj);
	}
}
