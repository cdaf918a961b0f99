/*
 * Runs the Build and Normalize XML commands through the handler service on editors opened by
 * EditorDriver, and drives the preference page that supplies Build's compiler path and output
 * folder. build registers its watchers with whenShellOpens before the command runs, since the
 * dialogs are modal. The watchers answer the save question and read back the text of the result
 * dialog. restore runs after every test and puts both paths back to their defaults, so one test's
 * settings never reach the next.
 */
package com.quavera.ide.handlers;

import static com.quavera.ide.PluginStrings.*;
import static com.quavera.ide.UiTestSupport.*;
import static com.quavera.ide.editors.EditorDriver.after;
import static org.junit.jupiter.api.Assertions.*;

import com.quavera.ide.MetadataFixture;
import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.editors.EditorDriver;
import com.quavera.ide.preferences.PreferenceConstants;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Normalize XML, Build with the compiler stand-in, and the preferences. */
public class CommandsIT {
	/**
	 * The compiler path for the build tests is the quavera.stubs system property, which the test
	 * run must set, plus /config2pdb.
	 */
	private static final String STUB = System.getProperty("quavera.stubs") + "/config2pdb";
	private final IPreferenceStore prefs = QuaveRaPlugin.getDefault().getPreferenceStore();

	@AfterEach
	void restore() {
		closeDialogs();
		page().closeAllEditors(false);
		prefs.setToDefault(PreferenceConstants.P_PATH_CONFIG2PDB);
		prefs.setToDefault(PreferenceConstants.P_PATH_OUT);
	}

	/**
	 * Runs a command as a key binding would, then drains the display so its effects show before
	 * the assertions.
	 */
	private static void execute(EditorDriver d, String command) throws Exception {
		d.editor.getSite().getService(IHandlerService.class).executeCommand(command, null);
		processEvents();
	}

	/** Runs Build, answering the save question with Yes, and returns what the dialog that follows showed. */
	private static String build(EditorDriver d, String resultTitle) throws Exception {
		// Both watchers are armed first because execute blocks while the modal dialogs are open:
		// the CONF_CHANGED one presses Yes, and the other collects the labels and texts of the
		// result dialog before pressing OK.
		StringBuilder shown = new StringBuilder();
		whenShellOpens(CONF_CHANGED, shell -> press(shell, IDialogConstants.YES_LABEL));
		whenShellOpens(resultTitle, shell -> {
			texts(shell, shown);
			press(shell, IDialogConstants.OK_LABEL);
		});
		execute(d, "com.quavera.ide.commands.build");
		return shown.toString();
	}

	/**
	 * Depth-first walk that appends Text and Label contents in child order, with no separator
	 * between them.
	 */
	private static void texts(org.eclipse.swt.widgets.Composite parent, StringBuilder into) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Text)
				into.append(((Text) child).getText());
			if (child instanceof Label)
				into.append(((Label) child).getText());
			if (child instanceof org.eclipse.swt.widgets.Composite)
				texts((org.eclipse.swt.widgets.Composite) child, into);
		}
	}

	@Test
	void buildSavesRunsTheCompilerShowsItsOutputAndRefreshesTheProject() throws Exception {
		prefs.setValue(PreferenceConstants.P_PATH_CONFIG2PDB, STUB);
		EditorDriver d = new EditorDriver(createFile("Build Project", "metadata.xml", MetadataFixture.full()));
		d.select(REFERENCES, "Clients (Клиенты)");
		// The rename leaves the editor dirty, so Build asks to save, and Yes must save it before
		// the compiler reads the file.
		d.type(NAME, "Customers");
		String output = build(d, COMPILER_RESULT);

		assertFalse(d.editor.isDirty(), "the answer Yes saved the editor");
		// The output lists both references under their current names, showing that the compiler
		// read the saved file.
		assertTrue(output.contains("references: 2 [Goods, Customers]"), output);
		// The output goes to the default ./bin under the project with the default file name, and
		// the refresh lets the workspace see it.
		IFile pdb = d.file.getProject().getFile("bin/PO_Configuration.pdb");
		assertTrue(pdb.exists(), "the refresh shows the output in the workspace");
		assertTrue(read(pdb).contains("output: " + pdb.getLocation()), read(pdb));
	}

	@Test
	void buildReportsACompilerThatCannotStart() throws Exception {
		// A path that does not exist: the ERROR dialog text is exactly ERROR_RUN_COMPILER followed
		// by an exclamation mark.
		prefs.setValue(PreferenceConstants.P_PATH_CONFIG2PDB, "/no/such/config2pdb");
		EditorDriver d = new EditorDriver(createFile("Build Project", "missing.xml", MetadataFixture.full()));
		assertEquals(ERROR_RUN_COMPILER + "!", build(d, ERROR));
	}

	@Test
	void preferencePageShowsDefaultsAndWhatItAppliesIsWhatBuildUses() throws Exception {
		// The output folder has a space in its name.
		Path out = Files.createTempDirectory("quavera out");
		Shell shell = page().getWorkbenchWindow().getShell();
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell,
				"com.quavera.ide.preferences.QuaveRaPreferencePage", null, null);
		// A non-blocking open keeps control in the test, so it can fill the page's fields itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Fields are found by their captions: after returns the control of the given class that
		// follows the label.
		Text compiler = after(dialog.getShell(), PREFS_CONFIG2PDB_LOCATION, Text.class);
		Text folder = after(dialog.getShell(), PREFS_OUT_LOCATION, Text.class);
		assertEquals("C:/Program Files/QuaveRa/IDE/config2pdb.exe", compiler.getText());
		assertEquals("./bin", folder.getText());
		assertEquals("PO_Configuration.pdb", after(dialog.getShell(), PREFS_OUT_FILENAME, Text.class).getText());
		compiler.setText(STUB);
		// A FocusOut event is sent as leaving the field would, so the page sees the new compiler
		// path before Apply.
		compiler.notifyListeners(SWT.FocusOut, new Event());
		folder.setText(out.toString());
		press(dialog.getShell(), "Apply and Close");
		assertEquals(out.toString(), prefs.getString(PreferenceConstants.P_PATH_OUT));

		EditorDriver d = new EditorDriver(createFile("Build Project", "prefs.xml", MetadataFixture.EMPTY));
		// The empty configuration has no references, and the output lands in the folder that was
		// applied.
		assertTrue(build(d, COMPILER_RESULT).contains("references: 0 []"));
		assertTrue(Files.exists(out.resolve("PO_Configuration.pdb")));

		dialog = PreferencesUtil.createPreferenceDialogOn(shell, "com.quavera.ide.preferences.QuaveRaPreferencePage", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// Restore Defaults fills the fields with their default values again.
		press(dialog.getShell(), "Restore Defaults");
		assertEquals("./bin", after(dialog.getShell(), PREFS_OUT_LOCATION, Text.class).getText());
		compiler = after(dialog.getShell(), PREFS_CONFIG2PDB_LOCATION, Text.class);
		assertEquals("C:/Program Files/QuaveRa/IDE/config2pdb.exe", compiler.getText());
		// the default compiler does not exist here, and the page keeps it from being applied
		compiler.setText(STUB);
		compiler.notifyListeners(SWT.FocusOut, new Event());
		// Applying the restored folder writes the default back, so the store reports P_PATH_OUT as
		// default.
		press(dialog.getShell(), "Apply and Close");
		assertTrue(prefs.isDefault(PreferenceConstants.P_PATH_OUT));
	}

	@Test
	void normalizeXmlRewritesTheSourceIndentedAndRebuildsTheTree() throws Exception {
		// Blank lines, a comment after a start tag, an empty reference spread over lines and tags
		// run together: the normalized text must indent by four and put each node on its own line.
		String messy = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- header -->\n<configuration>\n\n  <references>   <!-- refs -->\n"
				+ "<reference name=\"A\" view=\"Б\">\n\n\n</reference>\n   </references>\n<documents/><journals/>"
				+ "<recordviews/><frames/><menus/></configuration>\n";
		EditorDriver d = new EditorDriver(createFile("Build Project", "normalize.xml", messy));
		d.showSource();
		execute(d, "com.quavera.ide.commands.normalizeXml");
		// The header comment stays on the root's line, the empty reference collapses to one
		// self-closing tag, and whitespace-only text is gone.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- header --><configuration>\n    <references>\n        <!-- refs -->\n"
				+ "        <reference name=\"A\" view=\"Б\"/>\n    </references>\n    <documents/>\n    <journals/>\n"
				+ "    <recordviews/>\n    <frames/>\n    <menus/>\n</configuration>\n", d.source());
		assertArrayEquals(new String[] { "A (Б)" }, d.children(REFERENCES));
		// Normalizing changes the text, so the editor becomes dirty.
		assertTrue(d.editor.isDirty());

		// an edit on the tree page, not yet in the source, survives the command and the save
		d.showTree();
		d.select(REFERENCES, "A (Б)");
		d.type(VIEW, "В");
		execute(d, "com.quavera.ide.commands.normalizeXml");
		// The tree edit reached the source, and the reference now has a data child written from
		// the tree model.
		assertTrue(d.source().contains("\n        <reference name=\"A\" view=\"В\">\n            <data>"), d.source());
		assertArrayEquals(new String[] { "A (В)" }, d.children(REFERENCES));
		execute(d, "org.eclipse.ui.file.save");
		// The saved file equals the source page text.
		assertEquals(d.source(), read(d.file));
	}
}
