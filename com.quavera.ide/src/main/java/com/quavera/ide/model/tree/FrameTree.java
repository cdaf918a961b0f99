/*
 * Metadata node wrapping a Frame, reported under the "frame" tag and drawn with a plugin icon
 * instead of the generic file image.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.Frame;

import org.eclipse.swt.graphics.Image;

public class FrameTree extends MetadataObjectTree {

	public FrameTree(Frame object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "frame";
	}
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("frame"); 
	}

}
