/*
 * Category node built from a label string, tagged "documents", which reports that it cannot be
 * moved.
 */
package com.quavera.ide.model.tree;

public class DocumentsTree extends TreeObject {

	public DocumentsTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "documents";
	}

	@Override
	public boolean isMoveable() {
		return false;
	}	
}
