package org.alvidor.asndt.core;

/**
 * A tree of the changes of ASN.1 elements; each node names the element, its kind of change and
 * flags that tell more.
 */
public interface IAsnElementDelta {

	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	int F_CONTENT = 0x1;
	int F_CHILDREN = 0x8;
	int F_MOVED_FROM = 0x10;
	int F_MOVED_TO = 0x20;
	int F_OPENED = 0x200;
	int F_CLOSED = 0x400;
	int F_PRIMARY_WORKING_COPY = 0x10000;

	IAsnElement getElement();

	int getKind();

	int getFlags();

	IAsnElementDelta[] getAffectedChildren();
}
