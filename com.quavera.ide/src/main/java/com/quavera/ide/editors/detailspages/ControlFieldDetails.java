/*
 * Builds and fills the type-specific section of the details page for a form field control.
 * createSubattrsContent creates a max-chars text, font and justification combos and four
 * checkboxes, and registers each with an inherited listener helper under a subattribute key.
 * fillSubattrs then loads the current control's values into them, reading the same keys. It
 * dereferences the widgets, so it can only run after createSubattrsContent.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlFieldDetails extends FormControlDetails {

	private Text fieldMaxChars;
	private Button fieldUnderlined;
	private Button fieldSingleLine;
	private Button fieldHasScrollbar;
	private Button fieldNumeric;
	private CCombo fieldFont;
	private CCombo fieldJustification;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		toolkit.createLabel(composite, PluginStrings.MAXCHARS + ":");
		fieldMaxChars = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(fieldMaxChars);
		// The key passed here must match the one read in fillSubattrs. "maxChars" is used in both
		// places, and a mismatch would load one attribute and edit another.
		addTextListener(fieldMaxChars, "maxChars", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.FONT + ":");
		fieldFont = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		fieldFont.setItems(FormControl.getFontsViews());

		toolkit.adapt(fieldFont, true, true);
		setGridDataText(fieldFont);
		addComboListener(fieldFont, "font", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.JUSTIFICATION + ":");
		fieldJustification = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		fieldJustification.setItems(FormControl.getJustificationsViews());

		toolkit.adapt(fieldJustification, true, true);
		setGridDataText(fieldJustification);
		addComboListener(fieldJustification, "justification", TYPE_SUBATTRS);

		// The four checkboxes are created first and bound afterwards. Each one is registered under
		// its own key, spelled as in fillSubattrs, for example "hasScrollBar".
		fieldUnderlined = toolkit.createButton(composite, PluginStrings.UNDERLINED, SWT.CHECK);
		fieldSingleLine = toolkit.createButton(composite, PluginStrings.SINGLELINE, SWT.CHECK);
		fieldHasScrollbar = toolkit.createButton(composite, PluginStrings.HAS_SCROLLBAR, SWT.CHECK);
		fieldNumeric = toolkit.createButton(composite, PluginStrings.NUMERIC, SWT.CHECK);

		addCheckbuttonListener(fieldUnderlined, "underlined", TYPE_SUBATTRS);
		addCheckbuttonListener(fieldSingleLine, "singleLine", TYPE_SUBATTRS);
		addCheckbuttonListener(fieldHasScrollbar, "hasScrollBar", TYPE_SUBATTRS);
		addCheckbuttonListener(fieldNumeric, "numeric", TYPE_SUBATTRS);
	}

	@Override
	protected void fillSubattrs() {
		fieldMaxChars.setText(control.getSubattr("maxChars"));
		fieldFont.select(FormControl.getFontNum(control.getSubattr("font")));
		// As with fonts, getJustificationNum must return positions in the order of
		// getJustificationsViews, so that the stored justification selects the right combo item.
		fieldJustification.select(FormControl.getJustificationNum(control.getSubattr("justification")));
		// Only the exact string "true" checks a box. A missing subattribute or a value such as
		// "TRUE" leaves it unchecked, because "true".equals compares case-sensitively and returns
		// false for null.
		fieldUnderlined.setSelection("true".equals(control.getSubattr("underlined")));
		fieldSingleLine.setSelection("true".equals(control.getSubattr("singleLine")));
		fieldHasScrollbar.setSelection("true".equals(control.getSubattr("hasScrollBar")));
		fieldNumeric.setSelection("true".equals(control.getSubattr("numeric")));
	}

	@Override
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.FIELD;
	}

}
