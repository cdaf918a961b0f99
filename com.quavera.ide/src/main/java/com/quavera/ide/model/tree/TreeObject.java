/*
 * Base node of the object tree: it wraps a data object, links to its parent and holds an ordered
 * child list that addChild creates on first use. addChild, removeChild and the insert methods keep
 * the child's parent link in step, and the sibling lookups read the parent's list.
 */
package com.quavera.ide.model.tree;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TreeObject implements IAdaptable {
	protected Object data;
	protected TreeObject parent;
	protected ArrayList<TreeObject> children;

	public TreeObject(Object object) {
		data = object;
	}

	/**
	 * The label is the wrapped object's toString, so data must not be null.
	 */
	public String getLabel() {
		return data.toString();
	}

	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}
	
	public Object getData() {
		return data;
	}
	
	public void setParent(TreeObject parent) {
		this.parent = parent;
	}
	
	public TreeObject getParent() {
		return parent;
	}
	
	@Override
	public Object getAdapter(Class key) {
		return null;
	}

	/**
	 * The child leaves its old parent first, so if it already sits here the index is found after
	 * its removal; a null refChild means position 0, and the list must already exist.
	 */
	public void insertBefore(TreeObject newChild, TreeObject refChild) {
		TreeObject newParent = newChild.getParent();
		if (newParent != null){
			newParent.removeChild(newChild);
		}
		int idx;
		if (refChild == null){
			idx = 0;
		}else{
			idx = children.indexOf(refChild);
		}
		children.add(idx, newChild);
		newChild.setParent(this);
	}
	
	/**
	 * A null refChild appends; otherwise the slot follows refChild, e.g. [A,B,C] with refChild B
	 * gives index 2 and [A,B,X,C].
	 */
	public void insertAfter(TreeObject newChild, TreeObject refChild) {
		TreeObject newParent = newChild.getParent();
		if (newParent != null){
			newParent.removeChild(newChild);
		}
		int idx;
		if (refChild == null){
			idx = children.size();
		}else{
			idx = children.indexOf(refChild) + 1;
		}
		children.add(idx, newChild);
		newChild.setParent(this);
	}
	
	public void addChild(TreeObject child) {
		if (children == null)
			children = new ArrayList<>();
		children.add(child);
		child.setParent(this);
	}

	public void removeChild(TreeObject child) {
		if (children == null) return;
		children.remove(child);
		child.setParent(null);
	}
	
	public void removeChildren(){
		children = null;
	}

	/**
	 * Returns null, not an empty array, when no child was ever added.
	 */
	public TreeObject[] getChildren() {
		if (children == null)
			return null;
		return children.toArray(new TreeObject[children.size()]);
	}

	public boolean hasChildren() {
		if (children != null && children.size() > 0)
			return true;
		return false;
	}
	
	public TreeObject getPreviousSibling(){
		TreeObject parent = getParent();
		if (parent == null) return null;
		int idx = parent.children.indexOf(this);
		// The first child has no previous sibling and the last has no next one; both cases return
		// null.
		if (idx == 0) return null;
		return parent.children.get(idx - 1);
	}

	public TreeObject getNextSibling(){
		TreeObject parent = getParent();
		if (parent == null) return null;
		int idx = parent.children.indexOf(this);
		if (idx == parent.children.size() - 1) return null;
		return parent.children.get(idx + 1);
	}

	public boolean isAddable() {
		return true;
	}

	public boolean isRemovable() {
		return false;
	}
	
	public boolean isMoveable() {
		return true;
	}
	
	public String getTagName() {
		return "";
	}
}
