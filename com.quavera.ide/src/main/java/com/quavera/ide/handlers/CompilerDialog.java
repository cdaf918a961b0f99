/*
 * Shows compiler output in a modal viewer. Callers pass the text to open(String), which stores it
 * before the base open builds the dialog area that reads it.
 */
package com.quavera.ide.handlers;

import com.quavera.ide.PluginStrings;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog that shows the configuration compiler's output, read-only, until OK is pressed.
 */
public class CompilerDialog extends Dialog {
	private String output;

	public CompilerDialog(Shell parent) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Stores the text first because open creates the dialog area, which reads the field. The
	 * return value is the base open's code, OK_ID once OK is pressed.
	 */
	public int open(String output) {
		this.output = output;
		return open();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PluginStrings.COMPILER_RESULT);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(output);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// The hints give a starting size of 600 by 300 pixels. FILL_BOTH, together with
		// SWT.RESIZE, lets the text grow with the shell.
		gd.widthHint = 600;
		gd.heightHint = 300;
		text.setLayoutData(gd);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// A single default OK button replaces the base OK and Cancel pair.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
