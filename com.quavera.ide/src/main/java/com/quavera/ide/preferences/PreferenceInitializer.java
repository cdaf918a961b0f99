/*
 * Registers default values for the three preference keys in the plug-in's preference store; a
 * default is returned only while no user value is stored for that key, and setting it does not
 * write a user value.
 */
package com.quavera.ide.preferences;

import com.quavera.ide.QuaveRaPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = QuaveRaPlugin.getDefault().getPreferenceStore();
		// The default executable location is an absolute Windows path, the same on every platform.
		store.setDefault(PreferenceConstants.P_PATH_CONFIG2PDB,
				"C:/Program Files/QuaveRa/IDE/config2pdb.exe"); //$NON-NLS-1$
		// The default output directory is a relative path.
		store.setDefault(PreferenceConstants.P_PATH_OUT, "./bin"); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.P_FILENAME_OUT, "PO_Configuration.pdb"); //$NON-NLS-1$
	}

}
