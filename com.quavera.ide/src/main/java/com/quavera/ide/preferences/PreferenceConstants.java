/*
 * Keys the preference store uses for the config2pdb executable path, output directory and output
 * file name.
 */
package com.quavera.ide.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {
	
	public static final String P_PATH_CONFIG2PDB = "pathConfig2pdb";	
	
	public static final String P_PATH_OUT = "pathOut";
	
	public static final String P_FILENAME_OUT = "fileNameOut";

}
