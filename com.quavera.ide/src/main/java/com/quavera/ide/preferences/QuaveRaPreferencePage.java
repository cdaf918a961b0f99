package com.quavera.ide.preferences;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.PluginStrings;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage </samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 */

public class QuaveRaPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Directory editor that accepts any text as valid.
	 */
	private class NoValidationDFE extends DirectoryFieldEditor {

		public NoValidationDFE(String name, String labelText, Composite parent) {
			super(name, labelText, parent);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.preference.DirectoryFieldEditor#doCheckState()
		 */
		@Override
		protected boolean doCheckState() {
			// The stock check rejects directories that do not exist yet, so a relative default
			// like "./bin" would block OK.
			return true;
		}
	}

	/**
	 * Constructor
	 */
	public QuaveRaPreferencePage() {
		// GRID lays each editor's label and controls out in aligned columns.
		super(GRID);
		// The store must be set before the field editors load their values, or they would read and
		// write another store.
		setPreferenceStore(QuaveRaPlugin.getDefault().getPreferenceStore());
		setDescription(PluginStrings.PREFS_DESCRIPTION);
	}

	/**
	 * Creates the field editors. Field editors are abstractions of the common
	 * GUI blocks needed to manipulate various types of preferences. Each field
	 * editor knows how to save and restore itself.
	 */
	public void createFieldEditors() {
		// Stock file editor, so this path keeps the normal validation that the output directory
		// skips.
		addField(new FileFieldEditor(PreferenceConstants.P_PATH_CONFIG2PDB, 
				PluginStrings.PREFS_CONFIG2PDB_LOCATION, getFieldEditorParent()));

		addField(new NoValidationDFE(PreferenceConstants.P_PATH_OUT, 
				PluginStrings.PREFS_OUT_LOCATION, getFieldEditorParent()));
		
		addField(new StringFieldEditor(PreferenceConstants.P_FILENAME_OUT, 
				PluginStrings.PREFS_OUT_FILENAME, getFieldEditorParent()));
		
	}

	/**
	 * This method is required by <code>IWorkbenchPreferencePage</code>
	 */
	public void init(IWorkbench workbench) {
	}
}
