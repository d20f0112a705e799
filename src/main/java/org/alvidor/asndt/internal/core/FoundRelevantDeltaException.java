package org.alvidor.asndt.internal.core;

/**
 * Exception thrown to stop the traversal of resource deltas, upon
 * discovering a relevant change.
 */
class FoundRelevantDeltaException extends RuntimeException {
	private static final long serialVersionUID = 7137113252936111022L;
	/** 
	 * Context for this exception 
	 */
	final DeltaProcessor deltaProcessor;
	
	/**
	 * Unchecked so it can leave IResourceDeltaVisitor.visit, where isAffectedBy catches it to stop
	 * traversal.
	 */
	FoundRelevantDeltaException(DeltaProcessor deltaProcessor) {
		super();
		this.deltaProcessor = deltaProcessor;
	}
}
