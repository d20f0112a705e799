package org.alvidor.asndt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * JUnit 4 runner for tests that need the running headless platform: use {@code @RunWith(PlatformRunner.class)}.
 * Boots Equinox once per JVM with the bundle jars of the class path, the plug-in folder (target/classes)
 * and its test fragment (target/test-classes), and a fresh workspace in target/platform/workspace, then
 * runs the test class as loaded by the plug-in bundle. This class itself touches no Eclipse or plug-in
 * type but the OSGi framework.
 */
public class PlatformRunner extends BlockJUnit4ClassRunner {

	private static final String PLUGIN_ID = "org.alvidor.asndt.core";

	private static Bundle plugin;

	public PlatformRunner(Class<?> testClass) throws InitializationError {
		super(load(testClass.getName()));
	}

	private static synchronized Class<?> load(String className) throws InitializationError {
		try {
			if (plugin == null)
				plugin = boot();
			return plugin.loadClass(className);
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	/** Boots the platform (also for {@link Start}) and answers the started plug-in bundle. */
	static Bundle boot() throws Exception {
		// bundle jars are started (Declarative Services first, the content type manager needs it);
		// folder bundles (plug-in and fragment) are only installed
		StringJoiner bundles = new StringJoiner(",");
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry).getAbsoluteFile();
			String name = symbolicName(file);
			if (name != null && !name.equals("org.eclipse.osgi") && !name.equals("osgi.annotation"))
				bundles.add("reference:file:" + file
						+ (file.isDirectory() ? "" : name.equals("org.apache.felix.scr") ? "@2:start" : "@start"));
		}
		File area = new File(new File(PlatformRunner.class.getProtectionDomain().getCodeSource().getLocation()
				.toURI()).getParentFile(), "platform");
		if (area.exists())
			try (Stream<Path> paths = Files.walk(area.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.bundles", bundles.toString());
		properties.put("osgi.instance.area", new File(area, "workspace").toString());
		properties.put("osgi.configuration.area", new File(area, "configuration").toString());
		properties.put("osgi.noShutdown", "true");
		properties.put("eclipse.ignoreApp", "true");
		properties.put("eclipse.consoleLog", "true");
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "org.junit.*,org.hamcrest.*,junit.*");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		for (Bundle bundle : context.getBundles())
			if (PLUGIN_ID.equals(bundle.getSymbolicName())) {
				bundle.start();
				return bundle;
			}
		throw new IllegalStateException(PLUGIN_ID + " is not installed: " + bundles);
	}

	/** The Bundle-SymbolicName (without directives) of a jar or folder, or null. */
	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isFile() && file.getName().endsWith(".jar"))
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		else if (new File(file, "META-INF/MANIFEST.MF").isFile())
			try (InputStream in = new FileInputStream(new File(file, "META-INF/MANIFEST.MF"))) {
				manifest = new Manifest(in);
			}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		return name == null ? null : name.split(";")[0].trim();
	}
}
