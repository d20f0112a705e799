/*
 * Holds a member's name and the source offsets of its name token, which subclasses fill from a
 * Name or PrimitiveFieldName node or from raw offsets.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.ISourceRange;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.PrimitiveFieldName;

/**
 * A member has a name.
 * 
 * @see AsnElement
 */
public abstract class NamedMember extends Member {
	protected String name;
	protected int nameStart;
	protected int nameEnd;

	public NamedMember(IAsnElement parent, String name) {
		super(parent);
		this.name = name;
	}

	/**
	 * @see IAsnElement
	 */
	@Override
	public String getElementName() {
		return this.name;
	}

	/**
	 * nameEnd is inclusive, so a name at offsets 10 to 14 gives a range starting at 10 with length
	 * 5.
	 */
	public ISourceRange getNameRange() throws AsnModelException {
		return new SourceRange(nameStart, nameEnd - nameStart + 1);
	}

	protected void updateNameRange(Name name) {
		this.name = name.getIdentifier();
		this.nameStart = name.sourceStart;
		this.nameEnd = name.sourceEnd;
	}

	protected void updateNameRange(PrimitiveFieldName name) {
		this.name = name.getIdentifier();
		this.nameStart = name.sourceStart;
		this.nameEnd = name.sourceEnd;
	}

	/**
	 * Only the offsets change; the current name is kept.
	 */
	protected void updateNameRange(int nameStart, int nameEnd) {
		this.nameStart = nameStart;
		this.nameEnd = nameEnd;
	}
}
