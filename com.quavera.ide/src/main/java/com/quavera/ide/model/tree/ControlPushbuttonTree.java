/*
 * Pushbutton form-control node that inherits everything from FormControlTree except getImage,
 * which returns a plugin image by key.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;

public class ControlPushbuttonTree extends FormControlTree {

	public ControlPushbuttonTree(FormControl data) {
		super(data);
	}

	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("pereclok"); 
	}

}
