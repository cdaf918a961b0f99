/*
 * Builds and fills the type-specific section for a push button control, whose type selects one of
 * two nested blocks. The "text" block holds text and font, and the "graph" block holds bitmap IDs.
 * createSubattrsContent registers the blocks with addComposite in that order. fillSubattrs loads
 * the group and type, fills the block for the current type, and calls switchSubSubattrs so that
 * only that block shows. The nested fields write into sub-subattributes keyed by block tag and
 * attribute name.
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

public class ControlPushbuttonDetails extends ControlSubSubattrsDetails {

	private CCombo pushbuttonType;
	private CCombo pushbuttonFont;
	private Text pushbuttonText;
	private Text pushbuttonBitmapId;
	private Text pushbuttonSelectedBitmapId;
	private Text pushbuttonGroup;
	private Composite textComposite;
	private Composite graphComposite;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		Label label = toolkit.createLabel(composite, PluginStrings.GROUP + ":");
		// The width of the "Group" label sets the label column width that the nested blocks' first
		// labels are padded to. For example, if it measures 48 px and the Text label 30 px, the
		// Text label gets widthHint 48. A label wider than 48 keeps its natural width.
		int columnWidth = label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

		pushbuttonGroup = toolkit.createText(composite, "", SWT.NONE);
		setGridDataText(pushbuttonGroup);
		addTextListener(pushbuttonGroup, "group", TYPE_SUBATTRS);

		toolkit.createLabel(composite, PluginStrings.TYPE + ":");
		pushbuttonType = new CCombo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		pushbuttonType.setItems(FormControl.getButtonTypesViews());
		toolkit.adapt(pushbuttonType, true, true);
		setGridDataText(pushbuttonType);
		addComboListener(pushbuttonType, "type", TYPE_SUBATTRS);
		// The type combo has two selection listeners. The second one also refills the page and
		// switches the visible block for the newly chosen type.
		addSubattrTypeComboListener(pushbuttonType);

		// This block is added first and so has index 0 in switchSubSubattrs, and the graph block
		// has index 1. These indices must match the positions getButtonTypeNum returns for "text"
		// and "graph".
		textComposite = addComposite(composite);

		label = toolkit.createLabel(textComposite, PluginStrings.TEXT + ":");
		// align the nested labels with the outer label column
		GridData gd = new GridData();
		if (label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x < columnWidth)
			gd.widthHint = columnWidth;
		label.setLayoutData(gd);

		pushbuttonText = toolkit.createText(textComposite, "", SWT.SINGLE);
		addSubSubattrTextListener(pushbuttonText, "text", "text");
		setGridDataText(pushbuttonText);

		toolkit.createLabel(textComposite, PluginStrings.FONT + ":");
		pushbuttonFont = new CCombo(textComposite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		pushbuttonFont.setItems(FormControl.getFontsViews());
		toolkit.adapt(pushbuttonFont, true, true);
		setGridDataText(pushbuttonFont);
		addSubSubattrComboListener(pushbuttonFont, "text", "font");

		graphComposite = addComposite(composite);
		label = toolkit.createLabel(graphComposite, PluginStrings.BITMAPID + ":");
		gd = new GridData();
		if (label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x < columnWidth)
			gd.widthHint = columnWidth;
		label.setLayoutData(gd);
		pushbuttonBitmapId = toolkit.createText(graphComposite, "", SWT.SINGLE);
		addSubSubattrTextListener(pushbuttonBitmapId, "graph", "bitmapID");
		setGridDataText(pushbuttonBitmapId);

		toolkit.createLabel(graphComposite, PluginStrings.SELECTEDBITMAPID + ":");
		pushbuttonSelectedBitmapId = toolkit.createText(graphComposite, "", SWT.SINGLE);
		addSubSubattrTextListener(pushbuttonSelectedBitmapId, "graph", "selectedBitmapID");
		setGridDataText(pushbuttonSelectedBitmapId);

	}

	@Override
	protected void fillSubattrs() {
		pushbuttonGroup.setText(control.getSubattr("group"));

		String type = control.getSubattr("type");
		int typeNum = FormControl.getButtonTypeNum(type);
		pushbuttonType.select(typeNum);

		// Only the block for the current type is loaded. The other block's fields keep their
		// previous contents, but that block is hidden.
		if ("text".equals(type)) {
			pushbuttonText.setText(control.getSubSubattr("text", "text"));
			pushbuttonFont.select(FormControl.getFontNum(control.getSubSubattr("text", "font")));
		} else if ("graph".equals(type)) {
			pushbuttonBitmapId.setText(control.getSubSubattr("graph", "bitmapID"));
			pushbuttonSelectedBitmapId.setText(control.getSubSubattr("graph", "selectedBitmapID"));
		}
		// typeNum is used both as the combo position and as the block index. A type that matches
		// neither block, say index 2 or -1, hides both blocks.
		switchSubSubattrs(typeNum);
	}

	@Override
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.PUSHBUTTON;
	}

}
