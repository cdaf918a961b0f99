/*
 * Details page for a sub-menu with one title field, tied through addTextListener to
 * SubMenu.ATTR_TITLE; selectionChanged calls the base class first and then shows that attribute of
 * metadataElement in the field.
 */
package com.quavera.ide.editors.detailspages.menu;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.detailspages.BaseDetails;
import com.quavera.ide.metadata.menu.SubMenu;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SubMenuDetails extends BaseDetails
{
	private Text title;

	@Override
	public void createContents(Composite parent)
	{
		Composite client = createMainSection(parent, PluginStrings.SUB_MENU);
		FormToolkit toolkit = mform.getToolkit();
		
		toolkit.createLabel(client, PluginStrings.TITLE);
		title = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(title, SubMenu.ATTR_TITLE, true);
		setGridDataText(title);
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection)
	{
		super.selectionChanged(part, selection);
		// title exists only after createContents has run, so the page contents must be built
		// before any selection arrives.
		title.setText(metadataElement.getAttr(SubMenu.ATTR_TITLE));
	}
}
