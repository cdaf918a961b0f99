/*
 * Node wrapping a single ObjectEntry; unlike the TreeObject default it may be removed, and it uses
 * a plugin icon, but it keeps the empty tag name.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.ObjectEntry;

import org.eclipse.swt.graphics.Image;

public class ObjectEntryTree extends TreeObject {

	public ObjectEntryTree(ObjectEntry entry) {
		super(entry);
	}

	@Override
	public boolean isAddable() {
		return true;
	}
	
	@Override
	public boolean isRemovable() {
		return true;
	}
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("rekvezit");
	}
}
