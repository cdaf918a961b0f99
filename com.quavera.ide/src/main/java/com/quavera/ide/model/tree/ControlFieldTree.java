/*
 * Field form-control node that differs from FormControlTree only by the plugin icon its getImage
 * returns.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlFieldTree extends FormControlTree {

	public ControlFieldTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("pole"); 
	}

}
