package com.quavera.ide.views;

import com.quavera.ide.PluginStrings;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The project navigator: the workspace's projects, folders and files, as the resource content
 * bound to this view in plugin.xml shows them.
 */
public class Navigator extends CommonNavigator {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		setPartName(PluginStrings.PROJECT_EXPLORER);
	}

	/**
	 * The resource content starts from the workspace root, which the page's NavigatorRoot stands
	 * for.
	 */
	@Override
	protected IAdaptable getInitialInput() {
		return Adapters.adapt(super.getInitialInput(), IWorkspaceRoot.class);
	}
}
