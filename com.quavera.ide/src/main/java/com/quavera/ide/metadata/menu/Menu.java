/*
 * Holds an ordered list of MenuElement children for one XML element and offers a dialog for
 * choosing which kind of element to add. Each add sets the child's parent to this menu, and the
 * dialog's result indices line up with TYPE_MENUITEM, TYPE_SUBMENU and TYPE_SEPARATOR.
 */
package com.quavera.ide.metadata.menu;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.MetadataElement;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.w3c.dom.Element;

public class Menu extends MetadataElement {

	private ArrayList<MenuElement> elements = new ArrayList<MenuElement>();
	
	public Menu(Element xmlEntry) {
		super(xmlEntry);
	}
		
	public void addElement(MenuElement element) {
		elements.add(element);
		element.setParent(this);
	}
	
	/**
	 * Inserts just after aboveSibling; if it is not in the list, indexOf gives -1 and the element
	 * goes to the front.
	 */
	public void addElement(MenuElement aboveSibling, MenuElement element) {
		elements.add(elements.indexOf(aboveSibling)+1, element);
		element.setParent(this);
	}	
	
	public int getElementsCount() {
		return elements.size();
	}
	
	public MenuElement getElement(int num) {
		return elements.get(num);
	}
	
	public boolean removeElement(MenuElement element) {
		return elements.remove(element);
	}
	
	public static final int TYPE_MENUITEM = 0;
	public static final int TYPE_SUBMENU = 1;
	public static final int TYPE_SEPARATOR = 2;
	
	/**
	 * Returns 0 to 2 matching the TYPE_ constants, e.g. choosing the submenu entry yields 1;
	 * cancelling or an empty selection yields -1.
	 */
	public static int selectElementTypeFromDialog(Shell shell) {
        ListDialog ld = new ListDialog(shell);
        String[] elementTypes = new String[] {
        		PluginStrings.MENU_ITEM,
        		PluginStrings.SUB_MENU,
        		PluginStrings.SEPARATOR,        		
        };
        ld.setAddCancelButton(true);
        ld.setContentProvider(new ArrayContentProvider());
        ld.setLabelProvider(new LabelProvider());
        ld.setInput(elementTypes);
        ld.setTitle(PluginStrings.SELECT_TYPE);
        ld.setBlockOnOpen(true);   
        if (ld.open() != Window.OK) {
        	return -1;
        }
        Object[] result = ld.getResult();
        if (result.length == 0) {
        	return -1;
        }
        // the dialog returns the same instances it was given, so identity matches the index
        for (int i=0; i<elementTypes.length; i++) {
        	if (elementTypes[i]==result[0]) return i;
        }
        return -1;		
	}

}
