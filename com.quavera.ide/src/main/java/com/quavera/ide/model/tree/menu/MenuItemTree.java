/*
 * Wraps a menu item as a tree node that can always be removed and reports the tag name menuitem.
 */
package com.quavera.ide.model.tree.menu;

import com.quavera.ide.metadata.menu.MenuItem;
import com.quavera.ide.model.tree.TreeObject;

public class MenuItemTree extends TreeObject {

	public MenuItemTree(MenuItem mi) {
		super(mi);
	}

	@Override
	public boolean isRemovable() {
		return true;
	}

	@Override
	public String getTagName() {
		return "menuitem";
	}

}
