/*
 * Builds and fills the details page for a static control. createSubattrsContent creates a font
 * combo and a text field, and registers listeners that write each one back to its subattribute.
 * fillSubattrs then loads both widgets from the current control.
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
 * Details page for a static control with a font and a text subattribute.
 */
public class ControlStaticDetails extends FormControlDetails {

	private Text staticText;
	private CCombo staticFont;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		toolkit.createLabel(composite, PluginStrings.FONT + ":");
		staticFont = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		staticFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(staticFont, true, true);
		setGridDataText(staticFont);
		// The "font" key here must match the key that fillSubattrs reads, or edits and reloads
		// would use different subattributes.
		addComboListener(staticFont, "font", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.TEXT + ":");

		staticText = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(staticText);
		// The "text" key must likewise match the key that fillSubattrs reads.
		addTextListener(staticText, "text", TYPE_SUBATTRS);
	}

	@Override
	protected void fillSubattrs() {
		staticText.setText(control.getSubattr("text"));
		// The combo is selected by position, so getFontNum must follow the order of getFontsViews.
		staticFont.select(FormControl.getFontNum(control.getSubattr("font")));
	}

	@Override
	protected String getTitle() {
		// The page title joins the form control label and the static label with ": ".
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.STATIC;
	}

}
