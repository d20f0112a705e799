/*
 * Base for editable model members, supplying the search for the module that encloses a member by
 * walking up its parents.
 */
package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IMember;
import org.alvidor.asndt.core.IModuleDefinition;

public abstract class Member extends SourceRefElement implements IMember {
	protected Member(IAsnElement parent) {
		super(parent);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public IModuleDefinition getDeclaringModule() {
		// 6 is the element type of a module definition
		if (this.getElementType() == 6)
			return (IModuleDefinition) this;

		IAsnElement parentElement = this.getParent();
		// If no ancestor is a module definition, the loop ends at null and null is returned.
		while (parentElement != null && parentElement.getElementType() != 6) {
			parentElement = parentElement.getParent();
		}
		return (IModuleDefinition) parentElement;
	}
}
