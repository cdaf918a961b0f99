/*
 * Details page for a menu item with a title field and an action field, each tied by
 * addTextListener to the MenuItem attribute constant it shows; selectionChanged lets the base
 * class handle the selection first and then reads both attributes from metadataElement into the
 * fields.
 */
package com.quavera.ide.editors.detailspages.menu;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.detailspages.BaseDetails;
import com.quavera.ide.metadata.menu.MenuItem;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MenuItemDetails extends BaseDetails
{
	private Text title;
	private Text func;

	@Override
	public void createContents(Composite parent)
	{
		Composite client = createMainSection(parent, PluginStrings.MENU_ITEM);
		FormToolkit toolkit = mform.getToolkit();
		
		toolkit.createLabel(client, PluginStrings.TITLE);
		title = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(title, MenuItem.ATTR_TITLE, true);
		setGridDataText(title);

		toolkit.createLabel(client, PluginStrings.ACTION);
		func = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(func, MenuItem.ATTR_FUNC, true);
		// Unlike the title, the action field gets its layout from setGridDataTextFill.
		setGridDataTextFill(func);
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection)
	{
		super.selectionChanged(part, selection);
		title.setText(metadataElement.getAttr(MenuItem.ATTR_TITLE));
		func.setText(metadataElement.getAttr(MenuItem.ATTR_FUNC));
	}
}
