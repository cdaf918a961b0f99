package com.quavera.ide.views;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;

/**
 * The input of every workbench page. It stands for the workspace root, whose projects the
 * navigator shows.
 */
public class NavigatorRoot implements IAdaptable {

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		Object root = ResourcesPlugin.getWorkspace().getRoot();
		return adapter.isInstance(root) ? adapter.cast(root) : null;
	}
}
