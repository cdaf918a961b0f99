/*
 * Details page for a value-list control that adds a font combo and a maximum visible count field
 * to the inherited control fields. Both values are subattributes of the control: listeners tagged
 * TYPE_SUBATTRS write them, and fillSubattrs reads them back into the widgets.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlComboDetails extends FormControlDetails {
	private CCombo comboFont;
	private Text comboMaxVisibleCount;
	
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);
		toolkit.createLabel(composite, PluginStrings.FONT+":");
		comboFont = new CCombo(composite, SWT.READ_ONLY | SWT.FLAT | SWT.SINGLE);
		comboFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(comboFont, true, true);
		addComboListener(comboFont, "font", TYPE_SUBATTRS);
		setGridDataText(comboFont);
		toolkit.createLabel(composite, PluginStrings.MAXVISIBLECOUNT+":");
		// The count is kept as plain text, and nothing here checks that it is a number.
		comboMaxVisibleCount = toolkit.createText(composite, "", SWT.NONE);
		addTextListener(comboMaxVisibleCount, "maxVisibleCount", TYPE_SUBATTRS);
		setGridDataText(comboMaxVisibleCount);
	}
	
	protected void fillSubattrs() {
		// getFontNum turns the stored font value into the index that is passed to select.
		comboFont.select(FormControl.getFontNum(control.getSubattr("font")));
		comboMaxVisibleCount.setText(control.getSubattr("maxVisibleCount"));
	}
	
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL+ ": " + PluginStrings.VALUELIST;
	}
}
