/*
 * Category node from a label string, tagged "menus", that reports itself as not movable.
 */
package com.quavera.ide.model.tree;

public class MenusTree extends TreeObject {

	public MenusTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "menus";
	}	
	
	@Override
	public boolean isMoveable() {
		return false;
	}	
}
