package com.quavera.ide.model;

/**
 * Спецификатор данных, используется разберать XML
 */
public class MetadataSpecifier {
	
	/**
	 * Получить спецификацию
	 * @param categoryName Название
	 */
	public static MetadataSpecification GetSpecification(String categoryName, String parentName){
		// Elements named "entry" and "control" are shown without children. All other elements are
		// expanded.
		MetadataSpecification ioDesc = new MetadataSpecification();
		if (categoryName.equals("entry") || categoryName.equals("control")) ioDesc.showChildren = false;
		else ioDesc.showChildren = true;
		return ioDesc;
	}	
}
