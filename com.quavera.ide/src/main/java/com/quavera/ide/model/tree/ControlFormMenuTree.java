/*
 * Form-menu control node; FormControlTree supplies all behaviour except the icon, which is loaded
 * from the plugin by key.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlFormMenuTree extends FormControlTree {

	public ControlFormMenuTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("maneonform"); 
	}

}
