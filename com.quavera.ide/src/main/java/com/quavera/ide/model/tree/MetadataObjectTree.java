/*
 * Base for metadata nodes like DocumentTree and FrameTree: it wraps any object, allows removal
 * where TreeObject forbids it, and defaults to the workbench file icon.
 */
package com.quavera.ide.model.tree;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class MetadataObjectTree extends TreeObject {

	public MetadataObjectTree(Object object) {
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
	
	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
	}	
}
