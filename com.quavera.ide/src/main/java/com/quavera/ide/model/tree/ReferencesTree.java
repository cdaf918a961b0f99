/*
 * Category node from a label string, tagged "references", that cannot be moved.
 */
package com.quavera.ide.model.tree;

public class ReferencesTree extends TreeObject {

	public ReferencesTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "references";
	}	
	
	@Override
	public boolean isMoveable() {
		return false;
	}	
}
