package org.alvidor.asndt.core.dom;

/**
 * Presence keyword of a component constraint; null when none is given.
 */
public enum PresenceConstraint {
  PRESENT, ABSENT, OPTIONAL
}
