/*
 * Builds the checkbox control's details section: a read-only font combo and two text fields, text
 * and group, whose listeners write edits back to the selected control's subattributes of the same
 * names. When a control is selected, fillSubattrs copies its stored values into these widgets.
 * createSubattrsContent must therefore run first, or the fields are still null.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Font, text and group are all stored as plain subattributes of the control.
 */
public class ControlCheckboxDetails extends FormControlDetails {
	private Text checkboxText;
	private Text checkboxGroup;
	private CCombo checkboxFont;
	
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);
		toolkit.createLabel(composite, PluginStrings.FONT+":");
		// Read-only, so a font can only be picked from the names getFontsViews supplies, never
		// typed.
		checkboxFont = new CCombo(composite, SWT.READ_ONLY | SWT.FLAT | SWT.SINGLE);
		checkboxFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(checkboxFont, true, true);
		setGridDataText(checkboxFont);
		addComboListener(checkboxFont, "font", TYPE_SUBATTRS);
		toolkit.createLabel(composite, PluginStrings.TEXT+":");
		checkboxText = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(checkboxText);
		addTextListener(checkboxText, "text", TYPE_SUBATTRS);
		toolkit.createLabel(composite, PluginStrings.GROUP+":");
		checkboxGroup = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(checkboxGroup);
		addTextListener(checkboxGroup, "group", TYPE_SUBATTRS);
	}
	
	/**
	 * The font index from getFontNum selects from the list built by getFontsViews, so both must
	 * use the same order.
	 */
	protected void fillSubattrs() {
		checkboxFont.select(FormControl.getFontNum(control.getSubattr("font")));
		// getSubattr must return a non-null string for both fields, because SWT's Text.setText
		// throws on null.
		checkboxText.setText(control.getSubattr("text"));
		checkboxGroup.setText(control.getSubattr("group"));
	}
	
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL+ ": " + PluginStrings.CHECKBOX;
	}
}
