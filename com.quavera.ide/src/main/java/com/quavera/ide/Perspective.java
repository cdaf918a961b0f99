/*
 * Lays out the initial perspective: a standalone Navigator view, with its title shown, sits left
 * of the editor area and takes a quarter of its space.
 */
package com.quavera.ide;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class defines the project perspective.
 * 
 */
public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		String editorAreaId = layout.getEditorArea();
		
		layout.addStandaloneView("com.quavera.ide.views.Navigator", true, IPageLayout.LEFT, 0.25f, editorAreaId);
	}

}
