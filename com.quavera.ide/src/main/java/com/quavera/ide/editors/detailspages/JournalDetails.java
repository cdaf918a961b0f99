/*
 * Journal details page with two text fields for the name and view attributes of the selected
 * MetadataObject. createContents creates the fields, and edits go through the inherited
 * addTextListener. selectionChanged must be called after createContents; it fills both fields from
 * metadataElement.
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

public class JournalDetails extends BaseDetails {

	private MetadataObject   mObject;

	public void createContents(Composite parent) {
		Composite client = createMainSection(parent, PluginStrings.JOURNAL);
		FormToolkit toolkit = mform.getToolkit();

		// Name
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);
		
		// View
		toolkit.createLabel(client, PluginStrings.VIEW);
		view = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(view, "view", true);
		setGridDataText(view);
	}
	private Text               name;
	private Text               view;
	
	/**
	 * The cast means this page must only be shown for MetadataObject elements; it runs after the
	 * inherited handler.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		
		// Main
		mObject = (MetadataObject) metadataElement;
		name.setText( mObject.getAttr("name") );
		view.setText( mObject.getAttr("view") );
	}

}
