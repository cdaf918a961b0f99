/*
 * Static form-control node; only the icon is overridden, so it stays addable, removable and
 * movable like FormControlTree.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlStaticTree extends FormControlTree {

	public ControlStaticTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("nadpis"); 
	}

}
