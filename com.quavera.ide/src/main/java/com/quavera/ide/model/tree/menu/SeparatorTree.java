/*
 * Wraps a menu separator as a tree node that can always be removed and reports the tag name
 * separator.
 */
package com.quavera.ide.model.tree.menu;

import com.quavera.ide.metadata.menu.Separator;
import com.quavera.ide.model.tree.TreeObject;

public class SeparatorTree extends TreeObject {

	public SeparatorTree(Separator separator) {
		super(separator);
	}

	@Override
	public boolean isRemovable() {
		return true;
	}

	@Override
	public String getTagName() {
		return "separator";
	}

}
