/*
 * Metadata node wrapping a RecordView, reported under the "recordview" tag and drawn with a plugin
 * icon rather than the generic file image.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.RecordView;

import org.eclipse.swt.graphics.Image;

public class RecordViewTree extends MetadataObjectTree {

	public RecordViewTree(RecordView object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "recordview";
	}
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("calcs"); 
	}

}
