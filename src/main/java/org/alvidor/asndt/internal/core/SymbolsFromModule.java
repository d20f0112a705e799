package org.alvidor.asndt.internal.core;

import java.util.ArrayList;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.ISymbol;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.core.ObjectIdComponent;
import org.alvidor.asndt.core.dom.IntegerLiteral;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ObjIdComponent;
import org.alvidor.asndt.core.dom.ObjectIdentifierValue;

/**
 * The symbols an IMPORTS clause takes FROM one module. Its name is the module name and its
 * children are the imported symbols.
 */
public class SymbolsFromModule extends NamedMember implements ISymbolsFromModule {

	/** The assigned identifier of the module resolved by the registration tree; cached. */
	private ObjectIdComponent[] resolvedIdentifier;

	protected SymbolsFromModule(ImportContainer parent, org.alvidor.asndt.core.dom.SymbolsFromModule ast) {
		super(parent, null);
		this.ast = ast;
		updateNameRange(ast.getName());
		updateSourceRange(ast.sourceStart, ast.sourceEnd);
		ArrayList<IAsnElement> symbols = new ArrayList<IAsnElement>();
		for (Object symbol : ast.symbols()) {
			symbols.add(new Symbol(this, ((org.alvidor.asndt.core.dom.Symbol) symbol).getName()));
		}
		setChildren(symbols.toArray(new IAsnElement[symbols.size()]));
		isStructureKnown = true;
	}

	public int getElementType() {
		return 19;
	}

	/**
	 * The assigned object identifier after the module name, resolved component by component as
	 * ModuleDefinition resolves its own; DEFAULT_IDENTIFIER when there is none.
	 */
	public ObjectIdComponent[] getResolvedIdentifier() {
		ObjectIdentifierValue assignedIdentifier = ((org.alvidor.asndt.core.dom.SymbolsFromModule) ast).getAssignedIdentifier();
		if (assignedIdentifier == null) {
			return IModuleDefinition.DEFAULT_IDENTIFIER;
		}
		if (resolvedIdentifier == null) {
			IModuleDefinition module = getDeclaringModule();
			ArrayList<ObjectIdComponent> result = new ArrayList<ObjectIdComponent>();
			for (Object o : assignedIdentifier.objIdComponents()) {
				ObjIdComponent component = (ObjIdComponent) o;
				Name name = component.getName();
				IntegerLiteral number = component.getNumber();
				ModuleDefinition.resolveObjectIdComponent(module, new ObjectIdComponent(name == null ? null : name.getIdentifier(),
						number == null ? null : Integer.valueOf(number.asInteger())), result);
			}
			resolvedIdentifier = result.toArray(new ObjectIdComponent[result.size()]);
		}
		return resolvedIdentifier;
	}

	public ISymbol[] getImportSymbols() throws AsnModelException {
		ArrayList<ISymbol> list = getChildrenOfType(20);
		return list.toArray(new ISymbol[list.size()]);
	}

	public ISymbol getImportSymbol(String name) {
		for (IAsnElement symbol : children) {
			if (symbol.getElementName().equals(name)) {
				return (ISymbol) symbol;
			}
		}
		return null;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof SymbolsFromModule)) {
			return false;
		}
		return super.equals(obj);
	}
}
