package com.quavera.ide.model.tree;

/**
 * Fixed category node for record views, tagged "frames". It cannot be moved.
 */
public class RecordViewsTree extends TreeObject {

	public RecordViewsTree(String object) {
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
