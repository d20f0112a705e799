package org.alvidor.asndt.internal.core;

import java.util.ArrayList;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IOpenable;
import org.alvidor.asndt.core.ISourceRange;
import org.alvidor.asndt.core.ISourceReference;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An element inside a compilation unit that covers a range of its source. Members build their
 * structure in their constructors; path and resources are those of the enclosing unit.
 */
public abstract class SourceRefElement extends AsnElement implements ISourceReference {

	/** Offsets of the first and the last character (inclusive) of this element. */
	protected int sourceStart;
	protected int sourceEnd;

	protected SourceRefElement(IAsnElement parent) {
		super(parent);
	}

	protected void updateSourceRange(int sourceStart, int sourceEnd) {
		this.sourceStart = sourceStart;
		this.sourceEnd = sourceEnd;
	}

	public ISourceRange getSourceRange() throws AsnModelException {
		return new SourceRange(sourceStart, sourceEnd - sourceStart + 1);
	}

	/**
	 * Raw on purpose, so subclasses may assign the result to a list of a narrower element type.
	 */
	@Override
	public ArrayList getChildrenOfType(int type) throws AsnModelException {
		return super.getChildrenOfType(type);
	}

	/**
	 * The nearest openable ancestor, usually the compilation unit, as members may nest.
	 */
	@Override
	public IOpenable getOpenableParent() {
		IAsnElement element = parent;
		while (element != null && !(element instanceof IOpenable))
			element = element.getParent();
		return (IOpenable) element;
	}

	public IPath getPath() {
		return parent.getPath();
	}

	public IResource getResource() {
		return parent.getResource();
	}

	public IResource getUnderlyingResource() throws AsnModelException {
		return parent.getUnderlyingResource();
	}

	@Override
	protected void closing() throws AsnModelException {
	}

	/**
	 * The constructor has built the structure already; once the parent is open it is known.
	 */
	@Override
	protected void buildStructure(IProgressMonitor pm) throws AsnModelException {
		isStructureKnown = true;
	}
}
