package org.alvidor.asndt.core;

import java.util.Objects;

/**
 * One arc of an object identifier: a name, a number or both. A component is resolved once its
 * number is known; resolved components compare by number, unresolved ones by name.
 */
public class ObjectIdComponent {

	public String identifier;
	public Integer number;

	public ObjectIdComponent() {
	}

	public ObjectIdComponent(String identifier, Integer number) {
		this.identifier = identifier;
		this.number = number;
	}

	public boolean isResolved() {
		return this.number != null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ObjectIdComponent))
			return false;
		ObjectIdComponent other = (ObjectIdComponent) o;
		return isResolved() ? this.number.equals(other.number)
				: !other.isResolved() && Objects.equals(this.identifier, other.identifier);
	}

	@Override
	public int hashCode() {
		return isResolved() ? this.number.hashCode() : Objects.hashCode(this.identifier);
	}

	/** identifier(number), or the one part that is known. */
	@Override
	public String toString() {
		if (this.identifier == null)
			return String.valueOf(this.number);
		return isResolved() ? this.identifier + "(" + this.number + ")" : this.identifier;
	}
}
