/*
 * Fixed container node tagged "forms"; built from a label string, it cannot be moved and replaces
 * the folder image with a plugin icon.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;

import org.eclipse.swt.graphics.Image;

public class ObjectFormsTree extends TreeObject {

	public ObjectFormsTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "forms";
	}
	
	@Override
	public boolean isMoveable() {
		return false;
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("formu");
	}	
	
}
