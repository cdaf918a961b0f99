/*
 * Edits the name and view attributes of a MetadataObject shown as a record view: createContents
 * wires two texts through the inherited addTextListener, and selectionChanged casts the selected
 * element and fills the texts from its attributes.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.MetadataObject;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RecordViewDetails extends BaseDetails {

	private MetadataObject mObject;

	private Text name;

	private Text view;

	@Override
	public void createContents(Composite parent) {
		Composite client = createMainSection(parent, PluginStrings.RECORDVIEW);
		FormToolkit toolkit = mform.getToolkit();

		// Row [0]
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);
		
		// Row [1]
		toolkit.createLabel(client, PluginStrings.VIEW);
		view = toolkit.createText(client, "", SWT.SINGLE);
		// Each text is bound to the attribute name passed here, so the stored key and the key read
		// in selectionChanged must match.
		addTextListener(view, "view", true);
		setGridDataText(view);
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		mObject = (MetadataObject) metadataElement;

		name.setText(mObject.getAttr("name"));
		view.setText(mObject.getAttr("view"));
	}
}
