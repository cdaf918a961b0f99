/*
 * Base node for form controls: it wraps a FormControl, returns it typed from getData, allows
 * removal where the TreeObject default forbids it, and falls back to the workbench task icon when
 * a subclass sets none.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.metadata.FormControl;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class FormControlTree extends TreeObject {

	public FormControlTree(FormControl data) {
		super(data);
	}

	@Override
	public FormControl getData(){
		return (FormControl)this.data; 
	}
	
	@Override
	public boolean isAddable() {
		return true;
	}

	@Override
	public boolean isRemovable() {
		return true;
	}
	
	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_TASK_TSK);
	}
		
}
