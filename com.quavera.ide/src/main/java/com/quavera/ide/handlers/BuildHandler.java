/*
 * Runs an external compiler on the metadata file open in the active editor and shows its output.
 * execute offers to save unsaved changes and builds the output path from the pathOut and
 * fileNameOut preferences. It then starts the program named by pathConfig2pdb with the source and
 * output paths and collects its standard output for a CompilerDialog. Finally it refreshes the
 * project so new files appear in the workspace.
 */
package com.quavera.ide.handlers;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.MetadataEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

public class BuildHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IEditorPart editorPart = QuaveRaPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		// Any other editor, or none, makes the command do nothing.
		if(!(editorPart instanceof MetadataEditor)) return null;
		
		MetadataEditor editor = (MetadataEditor)editorPart;
		// Declining the save still compiles, but from the file as last saved on disk.
		if(editor.isDirty())
			if(MessageDialog.openQuestion(editor.getSite().getShell(), PluginStrings.CONF_CHANGED, PluginStrings.QUESTION_TO_SAVE_CONF))
				editor.doSave(null);

		FileEditorInput fei = (FileEditorInput)editor.getEditorInput();
		String fileName = fei.getPath().toString();
		IProject project = fei.getFile().getProject();
		
	    try
	    {
	    	IPreferenceStore prefs = QuaveRaPlugin.getDefault().getPreferenceStore();
	    	String outFileName = prefs.getString("pathOut");
	    	// A leading dot makes the path relative to the project: pathOut "./bin" with the
	    	// project at /work/demo gives /work/demo/bin, and the check below adds the trailing
	    	// slash.
	    	if(outFileName.startsWith(".")) {
	    		outFileName = project.getLocation() + outFileName.substring(1, outFileName.length());
	    	}
	    	if(!outFileName.endsWith("/")) {
	    		outFileName += "/";
	    	}
	    	File f = new File(outFileName);
	    	f.mkdirs();
	    	// Appended after mkdirs, so only the directory part is created.
	    	outFileName += prefs.getString("fileNameOut");
	    	
            // One array element per argument, so paths with spaces reach the compiler whole.
            Process p = new ProcessBuilder(prefs.getString("pathConfig2pdb"), fileName, outFileName)
            				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
            
	        // Only standard output is read; it is collected line by line with the platform line
	        // separator until the process closes it. The error stream goes to this program's own,
	        // so a full pipe cannot stop the compiler.
	        BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
	        
	        StringBuffer sb = new StringBuffer();
	        String line;
	        String EOL = System.getProperty("line.separator");
	        while ((line = input.readLine()) != null) {
	        	sb.append(line);
	        	sb.append(EOL);
	        }
	        input.close();
	        
	        CompilerDialog dlg = new CompilerDialog(editor.getSite().getShell());
	        dlg.open(sb.toString());
	        
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
			MessageDialog.openError(editor.getSite().getShell(), PluginStrings.ERROR, PluginStrings.ERROR_RUN_COMPILER + "!");
	    }
	    
	    // Runs even when the compiler could not be started, so the workspace picks up whatever was
	    // written.
	    try { project.refreshLocal(IResource.DEPTH_INFINITE, null); }
	    catch(CoreException e) { e.printStackTrace(); }
		
		return null;
	}
}
