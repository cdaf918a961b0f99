/*
 * Fixed container node tagged "entries": built from a label string, it cannot be moved and shows a
 * plugin icon instead of the folder image.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;

import org.eclipse.swt.graphics.Image;

public class ObjectEntriesTree extends TreeObject {

	public ObjectEntriesTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "entries";
	}
	
	@Override
	public boolean isMoveable() {
		return false;
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("rekvezitu");
	}	
	
}
