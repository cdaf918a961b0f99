/*
 * Form-control node that overrides both the tag name and the icon; adding, removing and typed
 * control data still come from FormControlTree.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlComboTree extends FormControlTree {

	public ControlComboTree(FormControl data) {
		super(data);
	}

	@Override
	public String getTagName() {
		return "frames";
	}	
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("spisok"); 
	}

}
