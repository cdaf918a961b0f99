/*
 * Checkbox form-control node whose only difference from FormControlTree is the icon, which it
 * fetches from the plugin by key.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlCheckboxTree extends FormControlTree {

	public ControlCheckboxTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("checkbox"); 
	}

}
