package com.quavera.ide.model;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.model.tree.TreeObject;

import java.io.File;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.FileLocator;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Загрузка конфигурации
 */
public class MetadataManagerOld {
	/**
	 * Single shared instance, created on the first getManager call.
	 */
	private static MetadataManagerOld manager;
	private TreeObject invisibleRoot;
	
	/**
	 * Получить менеджер (singleton)
	 */
	public static MetadataManagerOld getManager(){ // singleton
		if (manager == null) {
			manager = new MetadataManagerOld();
		}
		return manager;
	}
	
	/**
	 * Установить корень дерева
	 */
	public void setRoot(TreeObject root){
		invisibleRoot = root;
	}
	
	/**
	 * Получить корень дерева
	 */
	public TreeObject getRoot() {
		// Loads lazily. If reading fails, the root stays null and every later call tries again.
		if (invisibleRoot == null) initialize();
		return invisibleRoot;
	}
	
	/**
	 * Инициализация
	 */
	protected void initialize() {
		ReadMetadataFromXml(); // загружаем метаданные из файла конфигурации
	}

	/**
	 * Чтение метаданных из XML файла конфигурации
	 */
	void ReadMetadataFromXml(){
		try {
			// toFileURL turns the bundle entry into a file: URL, extracting it if needed, so it
			// can be opened as a File.
			URL relativeURL = QuaveRaPlugin.getDefault().getBundle().getEntry("/templates/EmptyConf.xml");
			URL localURL = FileLocator.toFileURL(relativeURL);
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		
			Document doc = docBuilder.parse(new File(localURL.getFile()));
			// The config's top-level elements go under a "quavera" node, which sits under an
			// unlabeled invisible root.
			TreeObject metadata = new TreeObject("quavera");
			GetChildrenFromXml(doc.getDocumentElement(), metadata);
			TreeObject invisibleRoot = new TreeObject("");
			invisibleRoot.addChild(metadata);
			getManager().setRoot(invisibleRoot);
		} catch (Exception e) {
			// Errors are only printed and the root is left unset.
			e.printStackTrace();
		}
	}

	/**
	 * Заполнение иерархического дерева объектами из конфигурации
	 * @param xmlParent
	 * @param parentObject
	 */
	void GetChildrenFromXml(Element xmlParent, TreeObject parentObject){
		// A comment applies to the next element sibling. Of several comments in a row the last
		// wins, and text nodes in between do not clear it.
		Comment comment = null;
		Node node = xmlParent.getFirstChild();
		MetadataSpecification ms;
		while (node != null){
			if (node.getNodeType() == Node.ELEMENT_NODE) {
	    		Element element = (Element) node;
	    		Attr attrName = element.getAttributeNode("name");
	    		String name = element.getNodeName();
				// The specification is picked from the bare tag name, before the name attribute
				// and the comment are added.
				ms = MetadataSpecifier.GetSpecification(name, parentObject.getLabel()); 
	    		if (attrName != null) name += " <" + attrName.getValue() + ">";
	    		// For example, <reference name="Goods"> after <!-- list --> is labelled "reference
	    		// <Goods> (list)".
	    		if (comment != null) name += " (" + comment.getNodeValue().trim() + ")";
				TreeObject to = new TreeObject(name);
				parentObject.addChild(to);
				if (ms.showChildren) GetChildrenFromXml(element, to);
				// комментарий относится только к следующему элементу
				comment = null;
			}else{
		        if (node.getNodeType() == Node.COMMENT_NODE) comment = (Comment)node;
			}
			node = node.getNextSibling();
		}
	}
}
