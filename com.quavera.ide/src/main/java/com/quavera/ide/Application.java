/*
 * Runs the workbench for the program's lifetime: start blocks in the workbench loop under
 * ApplicationWorkbenchAdvisor, and stop closes a running workbench.
 */
package com.quavera.ide;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the program: creates the display and runs the workbench until its last window closes.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// Only a restart request becomes EXIT_RESTART; any other return code exits normally.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		// The close goes through syncExec because stop may be called from a thread other than the
		// UI thread.
		if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
	}
}
