package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.WorkingCopyOwner;

/**
 * The owner of the primary compilation units; its buffers come from the default buffer manager.
 */
public class DefaultWorkingCopyOwner extends WorkingCopyOwner {

	public static final DefaultWorkingCopyOwner PRIMARY = new DefaultWorkingCopyOwner();

	private DefaultWorkingCopyOwner() {
	}
}
