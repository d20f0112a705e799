package org.alvidor.asndt.core;

import java.util.Arrays;
import java.util.Hashtable;

import org.alvidor.asndt.internal.compiler.AsnCompilerRegistry;
import org.alvidor.asndt.internal.core.AsnModelManager;
import org.alvidor.asndt.internal.core.BuildPathEntry;
import org.alvidor.asndt.internal.core.DeltaProcessingState;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

/**
 * The activator of the ASN.1 core plug-in and the entry point to the ASN.1 model: elements of
 * resources, build path entries, the core options and element-changed listeners.
 */
public class AsnCore extends Plugin {

	public static final String PLUGIN_ID = "org.alvidor.asndt.core"; //$NON-NLS-1$

	private static AsnCore plugin;

	private AsnCompilerRegistry compilerRegistry;

	public AsnCore() {
		plugin = this;
	}

	public static AsnCore getAsnCore() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		AsnModelManager.getAsnModelManager().startup();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		try {
			AsnModelManager.getAsnModelManager().shutdown();
		} finally {
			super.stop(context);
		}
	}

	public synchronized AsnCompilerRegistry getCompilerRegistry() {
		if (this.compilerRegistry == null)
			this.compilerRegistry = new AsnCompilerRegistry();
		return this.compilerRegistry;
	}

	/**
	 * The element of the given resource (model, project, source folder or compilation unit), or
	 * null when it has none.
	 */
	public static IAsnElement create(IResource resource) {
		return AsnModelManager.create(resource, null);
	}

	public static IAsnProject create(IProject project) {
		return (IAsnProject) create((IResource) project);
	}

	/**
	 * The instance node, then the default node of the plug-in's preferences. The default node is
	 * made first: that runs the preference initializer, which fills the option names.
	 */
	private static IEclipsePreferences[] preferenceNodes() {
		IEclipsePreferences defaults = DefaultScope.INSTANCE.getNode(PLUGIN_ID);
		return new IEclipsePreferences[] { InstanceScope.INSTANCE.getNode(PLUGIN_ID), defaults };
	}

	/**
	 * The value of a known option, null for an unknown one.
	 */
	public static String getOption(String optionName) {
		IEclipsePreferences[] nodes = preferenceNodes();
		if (!AsnModelManager.getAsnModelManager().optionNames.contains(optionName))
			return null;
		return Platform.getPreferencesService().get(optionName, null, nodes);
	}

	/**
	 * A fresh table of the known options that have a value.
	 */
	public static Hashtable getOptions() {
		IEclipsePreferences[] nodes = preferenceNodes();
		Hashtable<String, String> options = new Hashtable<String, String>();
		for (String optionName : AsnModelManager.getAsnModelManager().optionNames) {
			String value = Platform.getPreferencesService().get(optionName, null, nodes);
			if (value != null)
				options.put(optionName, value);
		}
		return options;
	}

	public static IBuildPathEntry newSourceEntry(IPath path) {
		return newSourceEntry(path, BuildPathEntry.NO_EXTRA_ATTRIBUTES);
	}

	public static IBuildPathEntry newSourceEntry(IPath path, IBuildPathAttribute[] extraAttributes) {
		return new BuildPathEntry(IBuildPathEntry.BPE_SOURCE, path, extraAttributes);
	}

	public static IBuildPathEntry newOutputEntry(IPath path) {
		return newOutputEntry(path, BuildPathEntry.NO_EXTRA_ATTRIBUTES);
	}

	public static IBuildPathEntry newOutputEntry(IPath path, IBuildPathAttribute[] extraAttributes) {
		return new BuildPathEntry(IBuildPathEntry.BPE_OUTPUT, path, extraAttributes);
	}

	public static void addElementChangedListener(IElementChangedListener listener) {
		addElementChangedListener(listener, ElementChangedEvent.POST_CHANGE | ElementChangedEvent.POST_RECONCILE);
	}

	/**
	 * Registers the listener for exactly the event types of the mask; a listener registered
	 * before keeps its place and gets the new mask. The arrays are replaced, never changed in
	 * place, so a notification under way keeps the arrays it read.
	 */
	public static void addElementChangedListener(IElementChangedListener listener, int eventMask) {
		DeltaProcessingState state = AsnModelManager.getAsnModelManager().deltaState;
		synchronized (state) {
			int count = state.elementChangedListenerCount;
			int i = indexOf(state, listener);
			if (i < 0)
				i = count++;
			state.elementChangedListeners = Arrays.copyOf(state.elementChangedListeners, count);
			state.elementChangedListenerMasks = Arrays.copyOf(state.elementChangedListenerMasks, count);
			state.elementChangedListeners[i] = listener;
			state.elementChangedListenerMasks[i] = eventMask;
			state.elementChangedListenerCount = count;
		}
	}

	public static void removeElementChangedListener(IElementChangedListener listener) {
		DeltaProcessingState state = AsnModelManager.getAsnModelManager().deltaState;
		synchronized (state) {
			int i = indexOf(state, listener);
			if (i < 0)
				return;
			int count = state.elementChangedListenerCount - 1;
			IElementChangedListener[] listeners = Arrays.copyOf(state.elementChangedListeners, count);
			int[] masks = Arrays.copyOf(state.elementChangedListenerMasks, count);
			System.arraycopy(state.elementChangedListeners, i + 1, listeners, i, count - i);
			System.arraycopy(state.elementChangedListenerMasks, i + 1, masks, i, count - i);
			state.elementChangedListeners = listeners;
			state.elementChangedListenerMasks = masks;
			state.elementChangedListenerCount = count;
		}
	}

	private static int indexOf(DeltaProcessingState state, IElementChangedListener listener) {
		for (int i = 0; i < state.elementChangedListenerCount; i++)
			if (state.elementChangedListeners[i] == listener)
				return i;
		return -1;
	}
}
