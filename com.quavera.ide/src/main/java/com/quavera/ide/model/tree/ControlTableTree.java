/*
 * Table form-control node whose sole override is getImage, returning a plugin image in place of
 * the inherited task icon.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlTableTree extends FormControlTree {

	public ControlTableTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("table"); 
	}

}
