/*
 * Builds and fills the type-specific section of the details page for a datetime form control.
 * createSubattrsContent adds a type combo, a font combo and a title field to one section and hands
 * each to an inherited listener helper with its subattribute key. fillSubattrs later copies the
 * current control's font and title into those widgets.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlDatetimeDetails extends FormControlDetails {

	private CCombo datetimeType;
	private CCombo datetimeFont;
	private Text datetimeTitle;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		toolkit.createLabel(composite, PluginStrings.TYPE + ":");
		datetimeType = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		toolkit.adapt(datetimeType, true, true);
		setGridDataText(datetimeType);
		addComboListener(datetimeType, "frameType", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.FONT + ":");
		datetimeFont = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		datetimeFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(datetimeFont, true, true);
		setGridDataText(datetimeFont);
		addComboListener(datetimeFont, "font", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.TITLE + ":");
		datetimeTitle = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(datetimeTitle);
		addTextListener(datetimeTitle, "title", TYPE_SUBATTRS);
	}

	@Override
	protected void fillSubattrs() {
		// getFontNum turns the stored "font" subattribute into a position in the items set from
		// getFontsViews, so both must list fonts in the same order.
		datetimeFont.select(FormControl.getFontNum(control.getSubattr("font")));
		datetimeTitle.setText(control.getSubattr("title"));
	}

	@Override
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.DATETIME;
	}

}
