/*
 * Date-time form-control node that inherits add, remove and typed data access from FormControlTree
 * and only supplies its own plugin icon.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlDatetimeTree extends FormControlTree {

	public ControlDatetimeTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("datetime"); 
	}

}
