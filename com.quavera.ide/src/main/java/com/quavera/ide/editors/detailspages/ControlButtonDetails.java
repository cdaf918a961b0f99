/*
 * Details page for a button form control, with frame type and type combos plus two alternative
 * field groups. The text group holds the text and font, and the graph group holds the normal and
 * selected bitmap IDs. Each group sits in its own composite. fillSubattrs loads only the group
 * that matches the stored type and then calls switchSubSubattrs with that type's index.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlButtonDetails extends ControlSubSubattrsDetails {
	private CCombo buttonType;
	private CCombo buttonFrameType;
	private CCombo buttonFont;
	private Text buttonText;
	private Text buttonBitmapId;
	private Text buttonSelectedBitmapId;
	
	private Composite textComposite;
	private Composite graphComposite;

	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);
		Label label = toolkit.createLabel(composite, PluginStrings.FRAMETYPE+":");
		// The frame type label's width is the minimum width for the first label of each group, so
		// the nested columns line up. For example, if that label is 70 px wide and "Text:" is 30
		// px, the "Text:" label gets a widthHint of 70.
		int columnWidth = label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		buttonFrameType = new CCombo(composite, SWT.READ_ONLY | SWT.FLAT | SWT.SINGLE);
		toolkit.adapt(buttonFrameType , true, true);
		setGridDataText(buttonFrameType);
		addComboListener(buttonFrameType, "frameType", TYPE_SUBATTRS);
		toolkit.createLabel(composite, PluginStrings.TYPE+":");
		buttonType = new CCombo(composite, SWT.READ_ONLY | SWT.FLAT | SWT.SINGLE);
		buttonType.setItems(FormControl.getButtonTypesViews());
		toolkit.adapt(buttonType, true, true);
		setGridDataText(buttonType);
		addSubattrTypeComboListener(buttonType);
		//Composites with subattr type description (text or graph)
		textComposite = addComposite(composite);
		label=toolkit.createLabel(textComposite, PluginStrings.TEXT+":");
		GridData gd = new GridData();
		if (label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x < columnWidth)
			gd.widthHint = columnWidth;
		label.setLayoutData(gd);
		buttonText = toolkit.createText(textComposite, "", SWT.SINGLE);
		// Group fields are stored as sub-subattributes keyed by group name and field, for example
		// text/font or graph/bitmapID.
		addSubSubattrTextListener(buttonText, "text", "text");
		setGridDataText(buttonText);
		toolkit.createLabel(textComposite, PluginStrings.FONT+":");
		buttonFont = new CCombo(textComposite, SWT.READ_ONLY | SWT.FLAT | SWT.SINGLE);
		buttonFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(buttonFont, true, true);
		addSubSubattrComboListener(buttonFont, "text", "font");
		setGridDataText(buttonFont);
		graphComposite=addComposite(composite);
		label = toolkit.createLabel(graphComposite, PluginStrings.BITMAPID+":");
		gd = new GridData();
		if (label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x < columnWidth)
			gd.widthHint = columnWidth;
		label.setLayoutData(gd);
		buttonBitmapId = toolkit.createText(graphComposite, "", SWT.SINGLE);
		addSubSubattrTextListener(buttonBitmapId, "graph", "bitmapID");
		setGridDataText(buttonBitmapId);
		toolkit.createLabel(graphComposite, PluginStrings.SELECTEDBITMAPID+":");
		buttonSelectedBitmapId = toolkit.createText(graphComposite, "", SWT.SINGLE);
		addSubSubattrTextListener(buttonSelectedBitmapId, "graph", "selectedBitmapID");
		setGridDataText(buttonSelectedBitmapId);
	}
	
	protected void fillSubattrs() {
		String type = control.getSubattr("type");
		// The stored type becomes one index. That index selects the type combo entry and is also
		// passed to switchSubSubattrs.
		int typeNum = FormControl.getButtonTypeNum(type);
		buttonType.select(typeNum);
		// Only the matching group is filled. The other group's widgets keep whatever text they
		// last held.
		if ("text".equals(type)) {
			buttonText.setText(control.getSubSubattr("text", "text"));
			buttonFont.select(FormControl.getFontNum(control.getSubSubattr("text", "font")));
		} else if ("graph".equals(type)) {
			buttonBitmapId.setText(control.getSubSubattr("graph", "bitmapID"));
			buttonSelectedBitmapId.setText(control.getSubSubattr("graph", "selectedBitmapID"));
		}
		switchSubSubattrs(typeNum);
	}
	
	/**
	 * Section title built as "control label: button label".
	 */
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL+ ": " + PluginStrings.BUTTON;
	}
}
