/*
 * Fixed category node created from a label string, tagged "frames"; it cannot be moved.
 */
package com.quavera.ide.model.tree;

public class FramesTree extends TreeObject {

	public FramesTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "frames";
	}

	@Override
	public boolean isMoveable() {
		return false;
	}	
}
