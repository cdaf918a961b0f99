/*
 * Wraps a menu as a MetadataObjectTree node that reports the tag name menu and requests the image
 * key meny, the same key SubMenuTree uses.
 */
package com.quavera.ide.model.tree.menu;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.menu.Menu;
import com.quavera.ide.model.tree.MetadataObjectTree;

import org.eclipse.swt.graphics.Image;

/**
 * Removability is not overridden here, unlike the item, separator and submenu nodes.
 */
public class MenuTree extends MetadataObjectTree {
	
	public MenuTree(Menu menu) {
		super(menu);
	}

	@Override
	public String getTagName() {
		return "menu";
	}
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("meny"); //$NON-NLS-1$
	}

}
