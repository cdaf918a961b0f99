package com.quavera.ide;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * What the in-platform tests do as a user would: make workspace files, answer the dialogs the
 * program opens, press buttons and let the display run.
 */
public class UiTestSupport {
	/** A dialog still open after this long is closed, so a test fails instead of hanging. */
	private static final long DIALOG_TIMEOUT_MS = 15000;

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static IFile createFile(String project, String path, String content) throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		if (!p.exists())
			p.create(null);
		p.open(null);
		IFile file = p.getFile(path);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(in, true, false, null);
		else
			file.create(in, true, null);
		return file;
	}

	public static String read(IFile file) throws Exception {
		file.refreshLocal(0, null);
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Before a call that opens a modal dialog: once a shell with the title shows, the action runs
	 * on it inside the dialog's own event loop.
	 */
	public static void whenShellOpens(String title, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		long deadline = System.currentTimeMillis() + DIALOG_TIMEOUT_MS;
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						action.accept(shell);
						return;
					}
				}
				if (System.currentTimeMillis() < deadline)
					display.timerExec(100, this);
				else
					closeDialogs();
			}
		});
	}

	/** Presses the button whose label, without its mnemonic, is the given one. */
	public static void press(Composite parent, String label) {
		Button button = findButton(parent, label.replace("&", ""));
		if (button == null || !button.isEnabled())
			throw new AssertionError("no enabled button " + label);
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Button findButton(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText().replace("&", "")))
				return (Button) child;
			if (child instanceof Composite) {
				Button found = findButton((Composite) child, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Closes every shell but the workbench window's. */
	public static void closeDialogs() {
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		for (Shell shell : Display.getCurrent().getShells())
			if (shell != main && !shell.isDisposed())
				shell.close();
	}

	public static void processEvents() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	/** Lets the display run for a while, for jobs and deferred updates. */
	public static void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			processEvents();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
