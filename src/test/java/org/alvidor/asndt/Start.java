package org.alvidor.asndt;

import java.io.File;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;

/**
 * Command line start of the example {@link Outline}: boots the headless platform with the plug-in
 * (see {@link PlatformRunner}), runs the example inside it on the folder given, and shuts it down.
 */
public class Start {

	public static void main(String[] args) throws Exception {
		Bundle plugin = PlatformRunner.boot();
		try {
			plugin.loadClass("org.alvidor.asndt.Outline").getMethod("run", String.class).invoke(null,
					new File(args[0]).getAbsolutePath());
		} finally {
			plugin.stop(); // before the workspace closes
			EclipseStarter.shutdown();
		}
	}
}
