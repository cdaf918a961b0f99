/*
 * Details page for a menu element with a single name field: createContents builds the section and
 * ties the field to the "name" attribute through addTextListener, and selectionChanged lets the
 * base class handle the selection, then copies the selected element's name into the field.
 */
package com.quavera.ide.editors.detailspages.menu;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.detailspages.BaseDetails;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MenuDetails extends BaseDetails
{
	private Text name;

	@Override
	public void createContents(Composite parent)
	{
		Composite client = createMainSection(parent, PluginStrings.MENU);
		FormToolkit toolkit = mform.getToolkit();
		
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection)
	{
		super.selectionChanged(part, selection);
		name.setText(metadataElement.getAttr("name"));
	}
}
