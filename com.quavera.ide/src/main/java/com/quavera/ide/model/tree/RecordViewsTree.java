package com.quavera.ide.model.tree;

/**
 * Fixed category node for record views, tagged "recordviews". It cannot be moved.
 */
public class RecordViewsTree extends TreeObject {

	public RecordViewsTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "recordviews";
	}	
	
	@Override
	public boolean isMoveable() {
		return false;
	}	
}
