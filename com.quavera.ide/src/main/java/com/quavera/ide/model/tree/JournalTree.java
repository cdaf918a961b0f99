/*
 * Metadata node wrapping a Journal; getTagName yields "journal" and getImage a plugin icon, while
 * adding and removing stay enabled via MetadataObjectTree.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.Journal;

import org.eclipse.swt.graphics.Image;

public class JournalTree extends MetadataObjectTree {

	public JournalTree(Journal object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "journal";
	}	
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("zyrnalu"); 
	}

}
