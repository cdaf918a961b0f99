/*
 * Immovable category node labelled by a string and identified by the tag "journals".
 */
package com.quavera.ide.model.tree;

public class JournalsTree extends TreeObject {

	public JournalsTree(String object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "journals";
	}

	@Override
	public boolean isMoveable() {
		return false;
	}	
}
