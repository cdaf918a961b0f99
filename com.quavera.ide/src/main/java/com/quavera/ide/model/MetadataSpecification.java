package com.quavera.ide.model;

/**
 * Спецификация метаданных
 * Используется при построении дерева метаданных
 */
public class MetadataSpecification {
	/**
	 * Package-visible so MetadataSpecifier can set it; it defaults to true.
	 */
	boolean showChildren = true; // показывать или нет дочерние узлы

	public MetadataSpecification(){
		showChildren = true;
	}
	
	public MetadataSpecification(boolean hasChildren) {
		showChildren = hasChildren;
	}
}
