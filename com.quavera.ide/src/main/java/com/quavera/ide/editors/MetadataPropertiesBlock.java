/*
 * Shows the editor's metadata as a tree on the master side of a master-details form and lets the
 * user add, delete and reorder elements from a toolbar on the tree's section. The content provider
 * builds a tree of TreeObject nodes from the MetadataManager once, under six category nodes. Each
 * node wraps a metadata element, and the details part shows the page registered for the selected
 * node's class. Every toolbar command changes the MetadataManager or its XML first, then mirrors
 * that change in the TreeObject model, refreshes the viewer, recomputes which buttons are enabled
 * and marks the page dirty.
 */
package com.quavera.ide.editors;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.detailspages.ControlButtonDetails;
import com.quavera.ide.editors.detailspages.ControlCheckboxDetails;
import com.quavera.ide.editors.detailspages.ControlComboDetails;
import com.quavera.ide.editors.detailspages.ControlDatetimeDetails;
import com.quavera.ide.editors.detailspages.ControlFieldDetails;
import com.quavera.ide.editors.detailspages.ControlFormMenuDetails;
import com.quavera.ide.editors.detailspages.ControlPushbuttonDetails;
import com.quavera.ide.editors.detailspages.ControlStaticDetails;
import com.quavera.ide.editors.detailspages.ControlTableDetails;
import com.quavera.ide.editors.detailspages.DocumentDetails;
import com.quavera.ide.editors.detailspages.FormControlDetails;
import com.quavera.ide.editors.detailspages.FrameDetails;
import com.quavera.ide.editors.detailspages.JournalDetails;
import com.quavera.ide.editors.detailspages.ObjectEntryDetails;
import com.quavera.ide.editors.detailspages.ObjectFormDetails;
import com.quavera.ide.editors.detailspages.RecordViewDetails;
import com.quavera.ide.editors.detailspages.ReferenceDetails;
import com.quavera.ide.editors.detailspages.menu.MenuDetails;
import com.quavera.ide.editors.detailspages.menu.MenuItemDetails;
import com.quavera.ide.editors.detailspages.menu.SubMenuDetails;
import com.quavera.ide.helpers.XmlHelper;
import com.quavera.ide.metadata.Document;
import com.quavera.ide.metadata.FormControl;
import com.quavera.ide.metadata.Frame;
import com.quavera.ide.metadata.Journal;
import com.quavera.ide.metadata.MetadataElement;
import com.quavera.ide.metadata.MetadataManager;
import com.quavera.ide.metadata.MetadataObject;
import com.quavera.ide.metadata.ObjectEntry;
import com.quavera.ide.metadata.ObjectForm;
import com.quavera.ide.metadata.RecordView;
import com.quavera.ide.metadata.Reference;
import com.quavera.ide.metadata.menu.Menu;
import com.quavera.ide.metadata.menu.MenuElement;
import com.quavera.ide.metadata.menu.MenuItem;
import com.quavera.ide.metadata.menu.Separator;
import com.quavera.ide.metadata.menu.SubMenu;
import com.quavera.ide.model.tree.ControlButtonTree;
import com.quavera.ide.model.tree.ControlCheckboxTree;
import com.quavera.ide.model.tree.ControlComboTree;
import com.quavera.ide.model.tree.ControlDatetimeTree;
import com.quavera.ide.model.tree.ControlFieldTree;
import com.quavera.ide.model.tree.ControlFormMenuTree;
import com.quavera.ide.model.tree.ControlPushbuttonTree;
import com.quavera.ide.model.tree.ControlStaticTree;
import com.quavera.ide.model.tree.ControlTableTree;
import com.quavera.ide.model.tree.DocumentTree;
import com.quavera.ide.model.tree.DocumentsTree;
import com.quavera.ide.model.tree.FormControlTree;
import com.quavera.ide.model.tree.FrameTree;
import com.quavera.ide.model.tree.FramesTree;
import com.quavera.ide.model.tree.JournalTree;
import com.quavera.ide.model.tree.JournalsTree;
import com.quavera.ide.model.tree.MenusTree;
import com.quavera.ide.model.tree.MetadataObjectTree;
import com.quavera.ide.model.tree.ObjectEntriesTree;
import com.quavera.ide.model.tree.ObjectEntryTree;
import com.quavera.ide.model.tree.ObjectFormTree;
import com.quavera.ide.model.tree.ObjectFormsTree;
import com.quavera.ide.model.tree.RecordViewTree;
import com.quavera.ide.model.tree.RecordViewsTree;
import com.quavera.ide.model.tree.ReferenceTree;
import com.quavera.ide.model.tree.ReferencesTree;
import com.quavera.ide.model.tree.TreeObject;
import com.quavera.ide.model.tree.menu.MenuItemTree;
import com.quavera.ide.model.tree.menu.MenuTree;
import com.quavera.ide.model.tree.menu.SeparatorTree;
import com.quavera.ide.model.tree.menu.SubMenuTree;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/************************************************************************
 *
 * metadata.xml
 * MasterDetailsBlock
 *
 *
 ***********************************************************************/
public class MetadataPropertiesBlock extends MasterDetailsBlock {

	/**
	 * Owning form page; setDirty casts it to MetadataPage, and the constructor reads the metadata
	 * from its editor, which must be a MetadataEditor.
	 */
	private FormPage page;
	
	/// <summary>
	/// Tree of metadata objects
	/// </summary>
	private TreeViewer treeViewer;
	
	/// <summary>
	/// Buttons on tool bar of the page
	/// </summary>
	private ToolItem toolItemAdd;
	private ToolItem toolItemDelete;
	private ToolItem toolItemUp;
	private ToolItem toolItemDown;
	
	/**
	 * Metadata model shared by the content provider, which reads it to build the tree, and by the
	 * toolbar handlers, which change it before touching the tree.
	 */
	private MetadataManager metadata;
	
	/**
	 * Throws ClassCastException if the page's editor is not a MetadataEditor, because the metadata
	 * is fetched from it here.
	 */
	public MetadataPropertiesBlock(FormPage page)
	{
		this.page = page;
		metadata = ((MetadataEditor)page.getEditor()).getMetadata();
	}
	
	/**
	 * Builds the section, the tree and its viewer, then the toolbar. The order matters:
	 * setToolItemsEnabling reads both treeViewer and the tool item fields, so it can only run once
	 * createToolBar has assigned them.
	 */
	protected void createMasterPart(final IManagedForm managedForm, Composite parent) {
		FormToolkit toolkit = managedForm.getToolkit();
		Section section = toolkit.createSection(parent, Section.TITLE_BAR);
	    section.setText(PluginStrings.METADATA);
	    section.marginWidth = 10;
	    section.marginHeight = 5;
	    Composite client = toolkit.createComposite(section, Section.EXPANDED);
	    GridLayout layout = new GridLayout();
	      layout.numColumns = 1;
	      layout.marginWidth = 2;
	      layout.marginHeight = 2;
	      client.setLayout(layout);
	      
		  Tree t = toolkit.createTree(client, SWT.NONE);
	      GridData gd = new GridData(GridData.FILL_BOTH);
	      // Small size hints together with FILL_BOTH let the tree stretch to the section without
	      // its preferred size forcing the layout wider or taller.
	      gd.heightHint = 20;
	      gd.widthHint = 100;
	      t.setLayoutData(gd);
	      
	      toolkit.paintBordersFor(client);
	      section.setClient(client);
	      final SectionPart spart = new SectionPart(section);
	      managedForm.addPart(spart);
	      treeViewer = new TreeViewer(t);
	      // Each selection change is forwarded to the managed form so the details part switches to
	      // the page for the new node, and the toolbar enabling is recomputed for it.
	      treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
	          public void selectionChanged(SelectionChangedEvent event) {
	              // notify the page part manager that the selection has changed
	        	  managedForm.fireSelectionChanged(spart, event.getSelection());
	        	  
	        	  setToolItemsEnabling();
	          }
	       });
	      treeViewer.setContentProvider(new MasterContentProvider());
	      treeViewer.setLabelProvider(new MasterLabelProvider());
	      // The editor input acts only as a marker root: getElements recognises it and returns the
	      // category nodes in its place.
	      treeViewer.setInput(page.getEditor().getEditorInput());
	      
	      createToolBar(section);
	      setToolItemsEnabling();
	}
	
	/**
	 * Adds a toolbar to the section's title area with four commands: add, delete, move up and move
	 * down, each working on the first selected node only.
	 */
	private void createToolBar(Section section){
		ToolBar tbar = new ToolBar(section, SWT.FLAT | SWT.HORIZONTAL);
		section.setTextClient(tbar);
		
		toolItemAdd = new ToolItem(tbar, SWT.PUSH);
		toolItemAdd.setImage(
				PlatformUI.getWorkbench().getSharedImages()
						.getImage("IMG_TOOL_NEW_WIZARD"));
		toolItemAdd.setDisabledImage(
				PlatformUI.getWorkbench().getSharedImages()
						.getImage("IMG_TOOL_NEW_WIZARD_DISABLED"));
		toolItemAdd.setToolTipText(PluginStrings.TOOLTIP_NEW);
		toolItemAdd.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Adding depends on the kind of node selected. A group node gets a new child,
				// while an item node gets a new sibling placed right after it. The manager creates
				// the element first, and the tree node is built only if it returns one.
				TreeSelection selection = (TreeSelection)treeViewer.getSelection();
				TreeObject treeObject = (TreeObject)selection.getFirstElement();
				if (treeObject == null)
					return;
				TreeObject newTree = null;
				if (treeObject instanceof ReferencesTree || 
					treeObject instanceof DocumentsTree || 
					treeObject instanceof JournalsTree || 
					treeObject instanceof RecordViewsTree || 
					treeObject instanceof FramesTree)
				{
					// A category node has no element of its own, so null is passed as parent along
					// with the category's tag name, and the full subtree of the new object is
					// built, including its empty Entries and Forms groups.
					MetadataObject metaObject = (MetadataObject) metadata.addChild(null, treeObject.getTagName());
					if (metaObject != null)
						newTree = addMetadataObjectToTree(treeObject, metaObject);
				}
				else if (treeObject instanceof ReferenceTree || 
						 treeObject instanceof DocumentTree || 
						 treeObject instanceof JournalTree || 
						 treeObject instanceof RecordViewTree || 
						 treeObject instanceof FrameTree)
				{
					// The new object is created next to the selected one in the metadata, and its
					// node is inserted right after the selected node under the same category.
					MetadataObject metaObject = (MetadataObject) metadata.addSibling((MetadataElement) treeObject.getData());
					if (metaObject != null)
						newTree = addMetadataObjectToTree(treeObject.getParent(), metaObject, treeObject);
				}
				else if (treeObject instanceof ObjectEntriesTree){
					// The Entries group node is built from a label only, so the element that owns
					// the new entry is read from the group's parent, which is the object node.
					ObjectEntry newElement = (ObjectEntry) metadata.addChild((MetadataElement) treeObject.getParent().getData(), treeObject.getTagName());
					if (newElement != null){
						newTree = new ObjectEntryTree(newElement);
						treeObject.addChild(newTree);
					}
				}
				else if (treeObject instanceof ObjectEntryTree){
					ObjectEntry newElement = (ObjectEntry) metadata.addSibling((MetadataElement) treeObject.getData());
					if (newElement != null){
						newTree = new ObjectEntryTree(newElement);
						treeObject.getParent().insertAfter(newTree, treeObject);
					}
				}
				else if (treeObject instanceof ObjectFormsTree){
					// Same as for entries: the owning object is the Forms group's parent.
					ObjectForm newElement = (ObjectForm) metadata.addChild((MetadataElement) treeObject.getParent().getData(), treeObject.getTagName());
					if (newElement != null){
						newTree = new ObjectFormTree(newElement);
						treeObject.addChild(newTree);
					}
				}
				else if (treeObject instanceof ObjectFormTree){
					// A form node takes new controls as direct children, and the node type is
					// picked from the new control's type by newFormControlTree.
					FormControl newElement = (FormControl) metadata.addChild((MetadataElement) treeObject.getData(), treeObject.getTagName());
					if (newElement != null){
						newTree = newFormControlTree(newElement);
						treeObject.addChild(newTree);
					}
				}
				else if (treeObject instanceof FormControlTree){
					FormControl newElement = (FormControl) metadata.addSibling((MetadataElement) treeObject.getData());
					if (newElement != null){
						newTree = newFormControlTree(newElement);
						treeObject.getParent().insertAfter(newTree, treeObject);
					}
				}
				else if (treeObject instanceof MenusTree)
				{
					// A new top-level menu gets a bare MenuTree. At startup, addMenuToTree also
					// adds the child nodes of each menu.
					Menu newElement = (Menu) metadata.addChild(null, treeObject.getTagName());
					if (newElement != null){
						newTree = new MenuTree(newElement);
						treeObject.addChild(newTree);
					}
				}
				else if (treeObject instanceof MenuTree || 
						 treeObject instanceof SubMenuTree)
				{
					// Menus and submenus are containers, so the new element becomes a child. The
					// item and separator cases below add a sibling instead.
					MenuElement newElement = (MenuElement) metadata.addChild((MetadataElement) treeObject.getData(), treeObject.getTagName());
					if (newElement != null){
						newTree = newMenuElementTree(newElement);
						treeObject.addChild(newTree);
					}
				}
				else if (treeObject instanceof MenuItemTree || 
						 treeObject instanceof SeparatorTree)
				{
					MenuElement newElement = (MenuElement) metadata.addSibling((MetadataElement) treeObject.getData());
					if (newElement != null){
						newTree = newMenuElementTree(newElement);
						treeObject.getParent().insertAfter(newTree, treeObject);
					}
				}
				
				// Reached with null when no branch matched or the manager created nothing; the
				// viewer, toolbar and dirty flag are then left alone.
				if (newTree == null)
					return;
				
				// The refresh must come first so the viewer has an item for the new node before it
				// is selected and revealed.
				treeViewer.refresh();
				treeViewer.setSelection(new StructuredSelection(newTree), true);
				treeViewer.reveal(newTree);
				setToolItemsEnabling();

				setDirty();
			}
			
		});

		toolItemDelete = new ToolItem(tbar, SWT.PUSH);
		toolItemDelete.setImage(
				PlatformUI.getWorkbench().getSharedImages()
						.getImage("IMG_TOOL_DELETE"));
		toolItemDelete.setDisabledImage(
				PlatformUI.getWorkbench().getSharedImages()
						.getImage("IMG_TOOL_DELETE_DISABLED"));
		toolItemDelete.setToolTipText(PluginStrings.TOOLTIP_DELETE);
		toolItemDelete.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeSelection selection = (TreeSelection)treeViewer.getSelection();
				TreeObject treeObject = (TreeObject)selection.getFirstElement();
				if (treeObject == null)
					return;
				
				// Asks for confirmation, quoting the node's label. Declining leaves both the
				// metadata and the tree untouched.
				boolean yes = MessageDialog.openQuestion(
						page.getPartControl().getShell(),
						PluginStrings.DELETING,
						PluginStrings.CONFIRM_DELETE_ITEM + " '" + treeObject.getLabel() + "'?");
				if (!yes)
					return;
				
				// The metadata is removed first. If the manager reports failure, an error is shown
				// and the tree keeps the node, so the two models stay in step.
				boolean deleted = metadata.remove((MetadataElement)treeObject.getData());
				if (!deleted){
					MessageDialog.openError(
							page.getPartControl().getShell(),
							PluginStrings.DELETING,
							PluginStrings.ERROR_METADATA_DELETING);
					return;
				}
				
				// Unlink the node from its parent and then drop the viewer item, so a parent left
				// without children is not rebuilt by the viewer with the node still in it.
				treeObject.getParent().removeChild(treeObject);
				treeViewer.remove(treeObject);

				// The selection is now gone or has changed, so the buttons are recomputed.
				setToolItemsEnabling();
				
				setDirty();
			}

		});
		
		new ToolItem(tbar, SWT.SEPARATOR);
		
		toolItemUp = new ToolItem(tbar, SWT.PUSH);
		// Arrow images come from the plugin's own image registry, while add and delete use the
		// workbench's shared images.
		toolItemUp.setImage(QuaveRaPlugin.getDefault().getImage("arrowUp"));	
		toolItemUp.setDisabledImage(QuaveRaPlugin.getDefault().getImage("arrowUpDisabled"));	
		toolItemUp.setToolTipText(PluginStrings.TOOLTIP_UP);
		toolItemUp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeSelection selection = (TreeSelection)treeViewer.getSelection();
				TreeObject treeObject = (TreeObject)selection.getFirstElement();
				if (treeObject == null)
					return;
				
				// Moves the element above its previous sibling element and carries any comment
				// directly above each one along with it. For [c1, A, c2, B] with B selected:
				// comment=c2, previous=A, aboveComment=c1; B goes before c1 giving [B, c1, A, c2],
				// then c2 goes before B giving [c2, B, c1, A].
				MetadataElement metadataElement = (MetadataElement)treeObject.getData();
				Element xmlElement = metadataElement.getXmlElement();
				// The comment is captured before the move, because once the element moves, the
				// node above it is a different one.
				Comment comment = XmlHelper.getAboveSiblingComment(xmlElement);
				Node previous = XmlHelper.getPreviousSiblingElement(xmlElement);
				// The first element has nothing to swap with. The button is normally disabled in
				// that case already.
				if (previous == null)
					return;
				Comment aboveComment = XmlHelper.getAboveSiblingComment((Element)previous);
				if (aboveComment != null)
					previous = aboveComment;
				
				xmlElement.getParentNode().insertBefore(xmlElement, previous);
				if (comment != null)
					xmlElement.getParentNode().insertBefore(comment, xmlElement);
				
				// Mirrors the XML swap in the tree model so the viewer order matches the document
				// order.
				treeObject.getParent().insertBefore(treeObject, treeObject.getPreviousSibling());

				treeViewer.refresh();
				
				setToolItemsEnabling();
				setDirty();
			}
		});

		toolItemDown = new ToolItem(tbar, SWT.PUSH);
		toolItemDown.setImage(QuaveRaPlugin.getDefault().getImage("arrowDown"));	
		toolItemDown.setDisabledImage(QuaveRaPlugin.getDefault().getImage("arrowDownDisabled"));	
		toolItemDown.setToolTipText(PluginStrings.TOOLTIP_DOWN);
		toolItemDown.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TreeSelection selection = (TreeSelection)treeViewer.getSelection();
				TreeObject treeObject = (TreeObject)selection.getFirstElement();
				if (treeObject == null)
					return;

				// Moves the element below its next sibling element. For [c1, A, c2, B] with A
				// selected: comment=c1, next=B; B has no following node, so insertBefore with null
				// appends A giving [c1, c2, B, A], then c1 goes before A giving [c2, B, c1, A].
				MetadataElement metadataElement = (MetadataElement)treeObject.getData();
				Element xmlElement = metadataElement.getXmlElement();
				Comment comment = XmlHelper.getAboveSiblingComment(xmlElement);
				Node next = XmlHelper.getNextSiblingElement(xmlElement);
				if (next == null)
					return;
				
				// Inserting before the node that follows next places the element after next and
				// ahead of any comment that belongs to the element after it.
				xmlElement.getParentNode().insertBefore(xmlElement, next.getNextSibling());
				if (comment != null)
					xmlElement.getParentNode().insertBefore(comment, xmlElement);
				
				// Mirrors the XML move in the tree model.
				treeObject.getParent().insertAfter(treeObject, treeObject.getNextSibling());
				
				treeViewer.refresh();
				
				setToolItemsEnabling();
				setDirty();
			}
		});
	}
	
	/**
	 * Enabling of buttons on tool bar depending on selected object
	 */
	private void setToolItemsEnabling() {
		// With nothing selected, all four buttons are disabled. Otherwise add, delete and move
		// follow the node's own flags. Up is then turned off for the first child of its parent and
		// down for the last, so a node with no siblings cannot move at all.
		TreeSelection selection = (TreeSelection)treeViewer.getSelection();
		TreeObject treeObject = (TreeObject)selection.getFirstElement();
		if (treeObject == null){
			toolItemAdd.setEnabled(false);
			toolItemDelete.setEnabled(false);
			toolItemUp.setEnabled(false);
			toolItemDown.setEnabled(false);
			return;
		}
		
		toolItemAdd.setEnabled(treeObject.isAddable());
		toolItemDelete.setEnabled(treeObject.isRemovable());
		toolItemUp.setEnabled(treeObject.isMoveable());
		toolItemDown.setEnabled(treeObject.isMoveable());
		
		TreeObject[] children = treeObject.getParent().getChildren();
		if (children == null || children[0] == treeObject)
			toolItemUp.setEnabled(false);
		if (children == null || children[children.length-1] == treeObject)
			toolItemDown.setEnabled(false);
	}
	
	/**
	 * Exposes the viewer so other editor code can read or drive the tree selection.
	 */
	public TreeViewer getTreeViewer()
	{
		return this.treeViewer;
	}
	
	/**
	 * Setting of details pages fot different objects
	 */
	@Override
	protected void registerPages(DetailsPart detailsPart) {
		// The details part looks pages up by the selected node's class, so each control subclass
		// needs its own entry, and FormControlTree only serves controls of unmatched types.
		// Category and group nodes and SeparatorTree have no page here.
		detailsPart.registerPage(ReferenceTree.class, new ReferenceDetails());
		detailsPart.registerPage(DocumentTree.class, new DocumentDetails());
		detailsPart.registerPage(JournalTree.class, new JournalDetails());
		detailsPart.registerPage(RecordViewTree.class, new RecordViewDetails());
		detailsPart.registerPage(FrameTree.class, new FrameDetails());
		
		detailsPart.registerPage(ObjectEntryTree.class, new ObjectEntryDetails());
		detailsPart.registerPage(ObjectFormTree.class, new ObjectFormDetails());
		detailsPart.registerPage(FormControlTree.class, new FormControlDetails());
		detailsPart.registerPage(ControlStaticTree.class, new ControlStaticDetails());
		detailsPart.registerPage(ControlFieldTree.class, new ControlFieldDetails());
		detailsPart.registerPage(ControlComboTree.class, new ControlComboDetails());
		detailsPart.registerPage(ControlButtonTree.class, new ControlButtonDetails());
		detailsPart.registerPage(ControlPushbuttonTree.class, new ControlPushbuttonDetails());
		detailsPart.registerPage(ControlCheckboxTree.class, new ControlCheckboxDetails());
		detailsPart.registerPage(ControlDatetimeTree.class, new ControlDatetimeDetails());
		detailsPart.registerPage(ControlFormMenuTree.class, new ControlFormMenuDetails());
		detailsPart.registerPage(ControlTableTree.class, new ControlTableDetails());

		detailsPart.registerPage(MenuTree.class, new MenuDetails());
		detailsPart.registerPage(MenuItemTree.class, new MenuItemDetails());
		detailsPart.registerPage(SubMenuTree.class, new SubMenuDetails());
	}
	
	/**
	 * No form-level toolbar actions are added; the section's own toolbar from createToolBar
	 * carries the commands.
	 */
	@Override
	protected void createToolBarActions(IManagedForm managedForm) {
	}
	
	/**
	 * Marks the owning page dirty after any change made through the toolbar.
	 */
	public void setDirty(){
		((MetadataPage)page).setDirty(true);
	}
	
	/**
	 * Maps the control's type string to a node subclass, for example "valuelist" gives
	 * ControlComboTree. A null or unknown type falls through to a plain FormControlTree, because
	 * the string literal is always the receiver of equals.
	 */
	private FormControlTree newFormControlTree(FormControl control) {
		String controlType = control.getType();
		if ("static".equals(controlType)) {
			return new ControlStaticTree(control);
		} else if ("field".equals(controlType)) {
			return new ControlFieldTree(control);
		} else if ("valuelist".equals(controlType)) {
			return new ControlComboTree(control);
		} else if ("button".equals(controlType)) {
			return new ControlButtonTree(control);
		} else if ("pushbutton".equals(controlType)) {
			return new ControlPushbuttonTree(control);
		} else if ("checkbox".equals(controlType)) {
			return new ControlCheckboxTree(control);
		} else if ("datetime".equals(controlType)) {
			return new ControlDatetimeTree(control);
		} else if ("formmenu".equals(controlType)){
			return new ControlFormMenuTree(control);
		} else if ("table".equals(controlType)){
			return new ControlTableTree(control);
		} else {
			return new FormControlTree(control);
		}
	}
	
	/**
	 * Returns null for any element that is not a MenuItem, SubMenu or Separator. A new SubMenuTree
	 * gets no children here, unlike in addMenuElements.
	 */
	private TreeObject newMenuElementTree(MenuElement menuElement) {
		if (menuElement instanceof MenuItem) {
			return new MenuItemTree((MenuItem)menuElement);
		} else if (menuElement instanceof SubMenu) {
			return new SubMenuTree((SubMenu) menuElement);
		} else if (menuElement instanceof Separator) {
			return new SeparatorTree((Separator) menuElement);
		}
		return null;
	}

	/**
	 * With a null aboveSibling the menu node is appended to the parent; otherwise it goes right
	 * after aboveSibling. The menu's elements are then added beneath it.
	 */
	private TreeObject addMenuToTree(TreeObject parent, Menu menu, TreeObject aboveSibling) {
		TreeObject tobject = new MenuTree(menu);
		if (aboveSibling == null)
			parent.addChild(tobject);
		else
			parent.insertAfter(tobject, aboveSibling);
		
		addMenuElements(tobject, menu);
		
		return tobject;
	}
	
	/**
	 * Recurses into each submenu's own menu, so nesting of any depth is mirrored. Elements of any
	 * other type are skipped.
	 */
	private void addMenuElements(TreeObject parent, Menu menu) {
		for (int i = 0; i < menu.getElementsCount(); i++) {
			MenuElement me = menu.getElement(i);
			if (me instanceof MenuItem) {
				parent.addChild(new MenuItemTree((MenuItem) me));
			} else if (me instanceof SubMenu) {
				SubMenuTree smt = new SubMenuTree((SubMenu) me);
				parent.addChild(smt);
				addMenuElements(smt, ((SubMenu) me).getMenu());
			} else if (me instanceof Separator) {
				parent.addChild(new SeparatorTree((Separator) me));
			}
		}
	}
	
	/**
	 * Picks the node subclass from the object's runtime type and falls back to MetadataObjectTree.
	 * It places the node, then always adds the Entries and Forms group nodes, even when they are
	 * empty, so the add command has a target for the first entry or form.
	 */
	private TreeObject addMetadataObjectToTree(TreeObject parent, MetadataObject mobject, TreeObject aboveSibling){
		TreeObject tobject;
		if (mobject instanceof Reference){
			tobject = new ReferenceTree((Reference)mobject);
		} else if (mobject instanceof Document){
			tobject = new DocumentTree((Document)mobject);
		} else if (mobject instanceof Journal){
			tobject = new JournalTree((Journal)mobject);
		} else if (mobject instanceof RecordView){
			tobject = new RecordViewTree((RecordView)mobject);
		} else if (mobject instanceof Frame){
			tobject = new FrameTree((Frame)mobject);
		} else 
			tobject = new MetadataObjectTree(mobject);
		
		if (aboveSibling == null)
			parent.addChild(tobject);
		else
			parent.insertAfter(tobject, aboveSibling);
		
		TreeObject entriesTree = new ObjectEntriesTree(PluginStrings.ENTRIES);
		tobject.addChild(entriesTree);
		for(int entryIdx = 0; entryIdx < mobject.getEntriesCount(); entryIdx++){
			TreeObject tentry = new ObjectEntryTree(mobject.getEntry(entryIdx));
			entriesTree.addChild(tentry);
		}
		
		TreeObject forms = new ObjectFormsTree(PluginStrings.FORMS);
		tobject.addChild(forms);
		for(int formIdx = 0; formIdx < mobject.getFormsCount(); formIdx++){
			ObjectForm mform = mobject.getForm(formIdx);
			TreeObject tform = new ObjectFormTree(mform);
			forms.addChild(tform);
			// Each form node gets one child per control, typed by newFormControlTree.
			for(int ctlIdx = 0; ctlIdx < mform.getControls().size(); ctlIdx++) {
				FormControl control = mform.getControls().get(ctlIdx);
				tform.addChild(newFormControlTree(control));
			}
		}
		
		return tobject;
	}
	
	/**
	 * Appends the new object node as the last child of the parent.
	 */
	private TreeObject addMetadataObjectToTree(TreeObject parent, MetadataObject mobject){
		return addMetadataObjectToTree(parent, mobject, null);
	}

	/**
	 * Class for TreeViewer
	 */
	class MasterContentProvider implements IStructuredContentProvider, ITreeContentProvider {
		
		/**
		 * Hidden root whose children are the six category nodes. It is created on first use and
		 * reused when the tree is rebuilt.
		 */
		private TreeObject invisibleRoot;
		
		/**
		 * Adds one node subtree per metadata object of the given type, in the manager's index
		 * order.
		 */
		private void addMetadataToTree(TreeObject parent, int type){
			for(int i = 0; i < metadata.getObjectsCount(type); i++){
				MetadataObject mobject = metadata.getObject(type, i);
				addMetadataObjectToTree(parent, mobject);
			}
		}
		
		/**
		 * Clears and reuses an existing root so a rebuild does not create a second root. The
		 * categories always appear in the same fixed order, with menus last.
		 */
		public void createTree(){
			if (invisibleRoot==null)
				invisibleRoot = new TreeObject("invisibleRoot");
			else
				invisibleRoot.removeChildren();
			
			TreeObject references = new ReferencesTree(PluginStrings.REFERENCES);
			TreeObject documents = new DocumentsTree(PluginStrings.DOCUMENTS);
			TreeObject journals = new JournalsTree(PluginStrings.JOURNALS);
			TreeObject recordViews = new RecordViewsTree(PluginStrings.RECORDVIEWS);
			TreeObject frames = new FramesTree(PluginStrings.FRAMES);
			TreeObject menus = new MenusTree(PluginStrings.MENUS);
			invisibleRoot.addChild(references);
			invisibleRoot.addChild(documents);
			invisibleRoot.addChild(journals);
			invisibleRoot.addChild(recordViews);
			invisibleRoot.addChild(frames);
			invisibleRoot.addChild(menus);
			
			addMetadataToTree(references, MetadataManager.REFERENCE);
			addMetadataToTree(documents, MetadataManager.DOCUMENT);
			addMetadataToTree(journals, MetadataManager.JOURNAL);
			addMetadataToTree(recordViews, MetadataManager.RECORDVIEW);
			addMetadataToTree(frames, MetadataManager.FRAME);
			
			for(int i = 0; i < metadata.getMenusCount(); i++) {
				Menu menu = metadata.getMenu(i);
				addMenuToTree(menus, menu, null);
			}
		}
		
		/**
		 * Builds the tree lazily the first time the viewer asks for elements. For the editor input
		 * given as viewer input, it returns the category nodes.
		 */
		public Object[] getElements(Object parent) {
			if (invisibleRoot == null)
				createTree();
			if (parent.equals(page.getEditor().getEditorInput())) {
				return getChildren(invisibleRoot);
			}
			return getChildren(parent);
		}
		
		public void dispose() {
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
		/**
		 * Any object that is not a TreeObject has no parent in this tree.
		 */
		public Object getParent(Object child) {
			if (child instanceof TreeObject) {
				return ((TreeObject)child).getParent();
			}
			return null;
		}
		
		/**
		 * Any object that is not a TreeObject has no children, so an empty array is returned.
		 */
		public Object[] getChildren(Object parent) {
			if (parent instanceof TreeObject) {
				return ((TreeObject)parent).getChildren();
			}
			return new Object[0];
		}
		
		public boolean hasChildren(Object parent) {
			if (parent instanceof TreeObject)
				return ((TreeObject)parent).hasChildren();
			return false;
		}
	}
	
	class MasterLabelProvider extends LabelProvider {
		/**
		 * Uses the node's label and falls back to toString for other objects.
		 */
		public String getText(Object obj) {
			if (obj instanceof TreeObject)
				return ((TreeObject)obj).getLabel();
			return obj.toString();
		}
		
		/**
		 * Nodes supply their own icon; other objects get none.
		 */
		public Image getImage(Object obj) {
			if (obj instanceof TreeObject)
				return ((TreeObject)obj).getImage();
			return null;
		}
	}
}
