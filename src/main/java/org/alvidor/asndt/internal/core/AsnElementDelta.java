package org.alvidor.asndt.internal.core;

import java.util.ArrayList;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.eclipse.core.resources.IResourceDelta;

/**
 * A node of a tree of element changes. Changes recorded on a delta are inserted below it, with
 * a changed delta made for every element between; changes of the same element are merged.
 */
public class AsnElementDelta implements IAsnElementDelta {

	int kind = CHANGED;

	int changeFlags;

	private final IAsnElement element;

	private final ArrayList<AsnElementDelta> affectedChildren = new ArrayList<AsnElementDelta>();

	private ArrayList<IResourceDelta> resourceDeltas;

	public AsnElementDelta(IAsnElement element) {
		this.element = element;
	}

	public IAsnElement getElement() {
		return this.element;
	}

	public int getKind() {
		return this.kind;
	}

	public int getFlags() {
		return this.changeFlags;
	}

	public IAsnElementDelta[] getAffectedChildren() {
		return this.affectedChildren.toArray(new IAsnElementDelta[this.affectedChildren.size()]);
	}

	/** The changes of resources that are no elements, null if none. */
	public IResourceDelta[] getResourceDeltas() {
		return this.resourceDeltas == null ? null : this.resourceDeltas.toArray(new IResourceDelta[this.resourceDeltas.size()]);
	}

	public void added(IAsnElement addedElement) {
		added(addedElement, 0);
	}

	public void added(IAsnElement addedElement, int flags) {
		insert(addedElement, ADDED, flags);
	}

	public void removed(IAsnElement removedElement) {
		removed(removedElement, 0);
	}

	public void removed(IAsnElement removedElement, int flags) {
		insert(removedElement, REMOVED, flags);
	}

	public void changed(IAsnElement changedElement, int flags) {
		insert(changedElement, CHANGED, flags);
	}

	/** The element was added, moved from the other element. */
	public void movedTo(IAsnElement movedToElement, IAsnElement movedFromElement) {
		insert(movedToElement, ADDED, F_MOVED_FROM);
	}

	/** The element was removed, moved to the other element. */
	public void movedFrom(IAsnElement movedFromElement, IAsnElement movedToElement) {
		insert(movedFromElement, REMOVED, F_MOVED_TO);
	}

	public void opened(IAsnElement openedElement) {
		changed(openedElement, F_OPENED);
	}

	public void closed(IAsnElement closedElement) {
		changed(closedElement, F_CLOSED);
	}

	private void insert(IAsnElement changedElement, int changeKind, int flags) {
		AsnElementDelta delta = new AsnElementDelta(changedElement);
		delta.kind = changeKind;
		delta.changeFlags = flags;
		insertDeltaTree(changedElement, delta);
	}

	/**
	 * Puts the delta of the element below this delta, through a changed delta for each ancestor
	 * of the element below this delta's element. The delta of this very element gives this one
	 * its kind and flags.
	 */
	public void insertDeltaTree(IAsnElement changedElement, AsnElementDelta delta) {
		if (this.element.equals(changedElement)) {
			this.kind = delta.kind;
			this.changeFlags = delta.changeFlags;
			return;
		}
		AsnElementDelta child = delta;
		for (IAsnElement parent = changedElement.getParent(); parent != null; parent = parent.getParent()) {
			if (parent.equals(this.element)) {
				addAffectedChild(child);
				return;
			}
			AsnElementDelta ancestor = new AsnElementDelta(parent);
			ancestor.addAffectedChild(child);
			child = ancestor;
		}
		addAffectedChild(delta); // an element that is not below this one
	}

	/**
	 * Adds the child, merged with an existing delta of the same element: added then removed
	 * cancel out, removed then added is a change, and two changes join their children and flags.
	 */
	private void addAffectedChild(AsnElementDelta child) {
		if (this.kind != CHANGED)
			return; // an added or removed element covers its children
		this.changeFlags |= F_CHILDREN;
		int index = this.affectedChildren.size() - 1;
		while (index >= 0 && !this.affectedChildren.get(index).element.equals(child.element))
			index--;
		if (index < 0) {
			this.affectedChildren.add(child);
			return;
		}
		AsnElementDelta existing = this.affectedChildren.get(index);
		switch (existing.kind) {
			case ADDED:
				if (child.kind == REMOVED)
					this.affectedChildren.remove(index);
				break;
			case REMOVED:
				if (child.kind == ADDED) {
					child.kind = CHANGED;
					this.affectedChildren.set(index, child);
				}
				break;
			default:
				if (child.kind != CHANGED) {
					this.affectedChildren.set(index, child);
					break;
				}
				for (AsnElementDelta grandChild : child.affectedChildren)
					existing.addAffectedChild(grandChild);
				existing.changeFlags |= child.changeFlags;
				if (child.resourceDeltas != null)
					existing.resourceDeltas = child.resourceDeltas;
		}
	}

	/** Records the change of a resource below this element that is no element itself. */
	public void addResourceDelta(IResourceDelta resourceDelta) {
		if (this.kind != CHANGED)
			return;
		this.changeFlags |= F_CONTENT;
		if (this.resourceDeltas == null)
			this.resourceDeltas = new ArrayList<IResourceDelta>();
		this.resourceDeltas.add(resourceDelta);
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(this.element.getElementName());
		buffer.append(this.kind == ADDED ? "[+]" : this.kind == REMOVED ? "[-]" : "[*]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buffer.append(": {").append(Integer.toHexString(this.changeFlags)).append('}'); //$NON-NLS-1$
		for (AsnElementDelta child : this.affectedChildren)
			buffer.append("\n\t").append(child.toString().replace("\n", "\n\t")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return buffer.toString();
	}
}
