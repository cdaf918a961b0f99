/*
 * Form-control tree node that keeps FormControlTree behaviour but replaces the generic task icon
 * with a plugin image.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlButtonTree extends FormControlTree {

	public ControlButtonTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("knopka"); 
	}

}
