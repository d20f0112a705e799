package org.alvidor.asndt.core;

import java.util.EventObject;

/**
 * Carries a delta of the ASN.1 model to element-changed listeners. The event types are bits, so
 * a listener's mask can select several.
 */
public class ElementChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The model changed, after a workspace change or a model operation. */
	public static final int POST_CHANGE = 1;

	/** A working copy was reconciled. */
	public static final int POST_RECONCILE = 4;

	private final int type;

	public ElementChangedEvent(IAsnElementDelta delta, int type) {
		super(delta);
		this.type = type;
	}

	public IAsnElementDelta getDelta() {
		return (IAsnElementDelta) this.source;
	}

	public int getType() {
		return this.type;
	}
}
