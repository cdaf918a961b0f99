/*
 * Reformats the XML source of the active metadata editor by parsing it, stripping every text node
 * and writing the DOM back as text. Tree edits are first pushed into the source, the result
 * replaces the whole document, and the tree is then rebuilt from it. A parse failure is shown in
 * an error dialog and leaves the text untouched.
 */
package com.quavera.ide.handlers;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.editors.MetadataEditor;
import com.quavera.ide.editors.XmlEditor;
import com.quavera.ide.helpers.XmlHelper;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NormalizeXmlHandler extends AbstractHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IEditorPart editorPart = QuaveRaPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if(!(editorPart instanceof MetadataEditor)) return null;

		MetadataEditor editor = (MetadataEditor)editorPart;
		// Without this, edits made in the tree but not yet written to the source would be lost.
		editor.updateSourceFromTreeEdits();
		XmlEditor xmlEditor = editor.getXmlEditor();
		IDocument doc = xmlEditor.getDocumentProvider().getDocument(xmlEditor.getEditorInput());
		String text = doc.get();

		try 
		{
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from the edited text
			dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document xmlDoc = docBuilder.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
			// All text nodes go, not only whitespace between tags, so an element's character
			// content is dropped too; comments and CDATA sections stay.
			deleteTextsNodes(xmlDoc.getDocumentElement());
			doc.set(XmlHelper.makeStringFromDOM(xmlDoc));
			editor.updateTreeFromSource();
		} 
		catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(editor.getSite().getShell(), PluginStrings.ERROR, e.getMessage());
		}
		
		return null;
	}
	
	private void deleteTextsNodes(Element element)
	{
		NodeList nl = element.getChildNodes();
		// Walks backwards because the child list is live: with children text, element, text,
		// removing index 2 and then 0 leaves index 1 still pointing at the element.
		for(int i = nl.getLength() - 1; i >= 0; i--)
		{
			Node node = nl.item(i);
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
					deleteTextsNodes((Element)node);
					break;
				case Node.TEXT_NODE:
					node.getParentNode().removeChild(node);
					break;
			}
		}
	}
}
