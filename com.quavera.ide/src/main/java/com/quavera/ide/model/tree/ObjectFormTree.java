/*
 * Node wrapping an ObjectForm that allows removal and keeps the default folder icon and empty tag.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.metadata.ObjectForm;

public class ObjectFormTree extends TreeObject {

	public ObjectFormTree(ObjectForm object) {
		super(object);
	}

	@Override
	public boolean isAddable() {
		return true;
	}
	
	@Override
	public boolean isRemovable() {
		return true;
	}
	
}
