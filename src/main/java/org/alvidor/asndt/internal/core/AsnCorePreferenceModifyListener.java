package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.PreferenceModifyListener;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Cleans up ASN core preferences before they are applied.
 */
public class AsnCorePreferenceModifyListener extends PreferenceModifyListener {

	/* prefix length */
	static int PREFIX_LENGTH = "org.alvidor.asndt.core.buildpathContainer.".length();

	/* the asn model */
	AsnModel asnModel;

	public AsnCorePreferenceModifyListener() {
		this.asnModel = AsnModelManager.getAsnModelManager().getAsnModel();
	}

	/**
	 * @see PreferenceModifyListener#preApply(IEclipsePreferences)
	 */
	@Override
	public IEclipsePreferences preApply(IEclipsePreferences node) {
		Preferences instanceNode = node.node("instance");
		Preferences asncorePreferences = instanceNode.node("org.alvidor.asndt.core");
		// Stale entries are removed before the default apply step sees the node.
		cleanAsnCore(asncorePreferences);
		return super.preApply(node);
	}

	/**
	 * Clean out values in the asn_core container variable preferences node
	 * that reference inaccessible projects.
	 *
	 * @param asncorePreferences asn_core preference node
	 */
	void cleanAsnCore(Preferences asncorePreferences) {
		// Only keys() can throw here; if the keys can't be read, nothing is removed and the
		// preferences apply unchanged.
		try {
			String[] properties = asncorePreferences.keys();
			for (int i = 0, length = properties.length; i < length; i++) {
				String propertyName = properties[i];
				/* only consider variable prefix */
				if (propertyName.startsWith("org.alvidor.asndt.core.buildpathContainer.")) {
					if (!isAsnProjectAccessible(propertyName)) {
						asncorePreferences.remove(propertyName);
					}
				}
			}
		}
		catch (BackingStoreException e) {
		}
	}

	/**
	 * Check that the given property name references an accessible ASN project.
	 *
	 * @param propertyName persisted property name.
	 * @return whether an accessible ASN project is referenced
	 */
	boolean isAsnProjectAccessible(String propertyName) {
		/* if cannot extract first project entry, then variable is malformed -> remove it */
		int index = propertyName.indexOf('|', PREFIX_LENGTH);
		// The search starts at PREFIX_LENGTH, so any hit is positive. For
		// "org.alvidor.asndt.core.buildpathContainer.P1|x", the project name is "P1". A key with no
		// '|' counts as malformed and is removed.
		if (index > 0) {
			String projectName = propertyName.substring(PREFIX_LENGTH, index).trim();
			IAsnProject asnProject = asnModel.findAsnProject(projectName);
			return asnProject.getProject().isAccessible();
		}
		return false;
	}
}
