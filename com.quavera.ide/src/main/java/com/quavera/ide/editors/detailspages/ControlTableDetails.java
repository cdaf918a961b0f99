/*
 * Builds and fills the type-specific section for a table control: a font combo and horizontal and
 * vertical scroll checkboxes. Each widget is bound to its subattribute key in
 * createSubattrsContent. fillSubattrs reads the same keys back, and because it uses these widgets
 * it must run after createSubattrsContent.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlTableDetails extends FormControlDetails {

	private Button tableHScroll;
	private Button tableVScroll;
	private CCombo tableFont;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		toolkit.createLabel(composite, PluginStrings.FONT + ":");
		tableFont = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		tableFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(tableFont, true, true);
		setGridDataText(tableFont);
		addComboListener(tableFont, "font", TYPE_SUBATTRS);

		tableHScroll = toolkit.createButton(composite, PluginStrings.HSCROLL, SWT.CHECK);
		tableVScroll = toolkit.createButton(composite, PluginStrings.VSCROLL, SWT.CHECK);

		addCheckbuttonListener(tableHScroll, "hscroll", TYPE_SUBATTRS);
		addCheckbuttonListener(tableVScroll, "vscroll", TYPE_SUBATTRS);

		setGridDataFill2(tableHScroll);
		setGridDataFill2(tableVScroll);
	}

	@Override
	protected void fillSubattrs() {
		tableFont.select(FormControl.getFontNum(control.getSubattr("font")));
		// A checkbox shows checked only when its subattribute is exactly "true". For example, a
		// missing "hscroll" or a value of "1" leaves it unchecked.
		tableHScroll.setSelection("true".equals(control.getSubattr("hscroll")));
		tableVScroll.setSelection("true".equals(control.getSubattr("vscroll")));
	}

	@Override
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.TABLE;
	}

}
