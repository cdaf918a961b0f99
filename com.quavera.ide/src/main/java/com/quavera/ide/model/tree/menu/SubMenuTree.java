/*
 * Wraps a submenu as a tree node that can always be removed and reports the tag name submenu.
 */
package com.quavera.ide.model.tree.menu;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.menu.SubMenu;
import com.quavera.ide.model.tree.TreeObject;

import org.eclipse.swt.graphics.Image;

public class SubMenuTree extends TreeObject {
	
	public SubMenuTree (SubMenu subMenu) {
		super(subMenu);
	}
	
	@Override
	public boolean isRemovable() {
		return true;
	}
	
	@Override
	public String getTagName() {
		return "submenu";
	}
	
	/**
	 * Requests the same image key, meny, that MenuTree uses for menus.
	 */
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("meny"); //$NON-NLS-1$
	}

}
