/*
 * Edits a reference MetadataObject: the name and view texts use the inherited addTextListener,
 * while the database table text is stored as the "name" data attribute under "database".
 * selectionChanged loads all three texts from the selected element.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.MetadataObject;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ReferenceDetails extends BaseDetails {

	private MetadataObject mObject;

	private Text name;

	private Text view;

	private Text database;

	@Override
	public void createContents(Composite parent) {
		Composite client = createMainSection(parent, PluginStrings.REFERENCE);
		FormToolkit toolkit = mform.getToolkit();

		// Row [0]
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);
		
		// Row [1]
		toolkit.createLabel(client, PluginStrings.VIEW);
		view = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(view, "view", true);
		setGridDataText(view);

		// Row [2]
		toolkit.createLabel(client, PluginStrings.DBTABLE);
		database = toolkit.createText(client, "", SWT.SINGLE);
		setGridDataText(database);
		// Written on focus loss, and only when it differs from the stored data attribute, so
		// leaving the field unchanged does not mark the page dirty.
		database.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String value = database.getText();
				if (!value.equals(mObject.getDataAttr("database", "name"))) {
					mObject.setDataAttr("database", "name", value);
					setDirty();
				}
			}
		});
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		// Kept in a field for the database listener, which reads and writes through it.
		mObject = (MetadataObject) metadataElement;

		name.setText(mObject.getAttr("name"));
		view.setText(mObject.getAttr("view"));
		database.setText(mObject.getDataAttr("database", "name"));
	}
}
