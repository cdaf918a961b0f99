/*
 * Metadata node wrapping a Reference; it answers getTagName with "reference" and getImage with a
 * plugin icon, inheriting add and remove from MetadataObjectTree.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.Reference;

import org.eclipse.swt.graphics.Image;

public class ReferenceTree extends MetadataObjectTree {

	public ReferenceTree(Reference object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "reference";
	}
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("spravochniki"); 
	}

}
