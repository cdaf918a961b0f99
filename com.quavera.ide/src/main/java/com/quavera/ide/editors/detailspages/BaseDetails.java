package com.quavera.ide.editors.detailspages;

import com.quavera.ide.editors.MetadataPage;
import com.quavera.ide.metadata.MetadataElement;
import com.quavera.ide.model.tree.TreeObject;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Base class for the details pages that show a single selected tree object.
 * The class provides helper methods for all descendants to reuse.
 */
public class BaseDetails implements IDetailsPage {
	/**
	 * Width hint, in pixels, for single-value fields laid out by setGridDataText.
	 */
	private static final int TEXT_WIDTH = 100;

	protected IManagedForm mform;

	protected MetadataElement metadataElement;
	
	protected TreeObject treeObject;
	
	/**
	 * maintaining composite for further reflow
	 */
	protected Composite mainComposite;

	/**
	 * Default constructor.
	 */
	public BaseDetails() {
	}

	/**
	 * Initializes the details page.
	 * 
	 * @param form
	 *            the managed form that manages the page
	 */
	public void initialize(IManagedForm form) {
		mform = form;
	}

	/**
	 * Disposes the page.
	 * <p>
	 * This operation does nothing in the base class.
	 */
	public void dispose() {
	}

	/**
	 * Indicates whether the page contents are dirty.
	 * <p>
	 * Always <code>false</code> in the base class.
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * Commits edited values to the object associated with the page.
	 * <p>
	 * This operation does nothing in the base class.
	 */
	public void commit(boolean onSave) {
	}

	/**
	 * Sets the form input.
	 * <p>
	 * The base class does not accept the input and returns <code>false</code>.
	 */
	public boolean setFormInput(Object input) {
		return false;
	}

	/**
	 * Sets the focus.
	 * <p>
	 * This operation does nothing in the base class.
	 */
	public void setFocus() {
	}

	/**
	 * Indicates if the state of the page is stale.
	 * <p>
	 * Always <code>false</code> in the base class.
	 * 
	 * @return <code>true</code> if refresh is necessary, <code>false</code>
	 *         otherwise.
	 */
	public boolean isStale() {
		return false;
	}

	/**
	 * Updates the page with current selection.
	 * <p>
	 * This operation does nothing in the base class.
	 */
	public void refresh() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.IPartSelectionListener#selectionChanged(org.eclipse.ui.forms.IFormPart,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		// The selection must be a non-empty TreeSelection whose first element is a TreeObject
		// holding a MetadataElement. Otherwise the casts or the getData call throw.
		treeObject = (TreeObject)((TreeSelection)selection).getFirstElement();
		metadataElement = (MetadataElement)treeObject.getData();
	}

	/**
	 * Remembers the parent composite for further reflow.
	 * 
	 * @param parent the parent composite of the page
	 */
	public void createContents(Composite parent) {
		mainComposite = parent;
	}
	
	public void setDirty() {
		// The form's container must be the MetadataPage. Marking it dirty also marks the whole
		// editor dirty.
		MetadataPage page = (MetadataPage)mform.getContainer();
		page.setDirty(true);
	}
	
	/**
	 * Marks the page dirty on each Modify event of the control, as an EditableTable sends for a
	 * changed cell.
	 */
	protected void setDirtyOnModify(Control control) {
		control.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				setDirty();
			}
		});
	}
	
	/**
	 * Updates only this object's label in the viewer, not the tree structure.
	 */
	public void refreshTreeObject() {
		((MetadataPage)mform.getContainer()).getTreeViewer().update(treeObject, null);
	}
	
	protected Composite createMainSection(Composite parent, String title) {
		TableWrapLayout layout = new TableWrapLayout();
		layout.topMargin = 5;
		layout.leftMargin = 5;
		layout.rightMargin = 2;
		layout.bottomMargin = 2;
		parent.setLayout(layout);
		FormToolkit toolkit = mform.getToolkit();
		Section mainSection = toolkit.createSection(parent, Section.TITLE_BAR);
		mainSection.marginWidth = 10;
		mainSection.setText(title);
		TableWrapData td = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
		td.grabHorizontal = true;
		mainSection.setLayoutData(td);
		toolkit.createCompositeSeparator(mainSection);
		Composite client = toolkit.createComposite(mainSection);
		GridLayout glayout = new GridLayout();
		// No extra margin when the toolkit draws native borders. Otherwise 2 pixels leave room for
		// the painted borders.
		glayout.marginWidth = glayout.marginHeight = toolkit.getBorderStyle() == SWT.BORDER ? 0 : 2;
		glayout.numColumns = 2;
		client.setLayout(glayout);
		toolkit.paintBordersFor(client);
		mainSection.setClient(client);
		return client;
	}
	
	protected Composite addSection(Composite parent, String name) {
		FormToolkit toolkit = mform.getToolkit();
		Section subattrsSection = toolkit.createSection(parent, Section.TREE_NODE | Section.EXPANDED);
		setGridDataFill2(subattrsSection);
		// Collapsing or expanding changes the section's height, so the form is reflowed to resize
		// its scrolled area.
		subattrsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				mform.reflow(true);
			}
		});
		subattrsSection.setText(name);
		Composite composite = toolkit.createComposite(subattrsSection);
		composite.setLayout(new GridLayout(2, false));
		subattrsSection.setClient(composite);
		toolkit.paintBordersFor(composite);
		return composite;
	}
	
	protected void setGridDataText(Control ctl) {
		GridData gd = new GridData();
		gd.widthHint = TEXT_WIDTH;
		ctl.setLayoutData(gd);
	}

	protected void setGridDataTextFill(Control ctl) {
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		ctl.setLayoutData(gd);
	}
	
	protected void setGridDataFill2(Control ctl) {
		GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		ctl.setLayoutData(gd);
	}

	/**
	 * Every field commits when it loses focus. When refreshTree is true, each keystroke also
	 * commits, so the tree label follows the typing. Text equal to the stored attribute leaves the
	 * page clean. A null stored value counts as different and is overwritten.
	 */
	protected void addTextListener(final Text text, final String attrName, final boolean refreshTree) {
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String newText = text.getText();
				if (!newText.equals(metadataElement.getAttr(attrName))) {
					metadataElement.setAttr(attrName, newText);
					setDirty();
					if (refreshTree)
						refreshTreeObject();
				}
			}
		});
		if (refreshTree) {
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					String value = text.getText();
					if (!value.equals(metadataElement.getAttr(attrName))) {
						metadataElement.setAttr(attrName, value);
						setDirty();
						refreshTreeObject();
					}
				}
			});
		}
	}
	
	/**
	 * Does nothing until createContents has stored the parent. The parent's grandparent must be a
	 * ScrolledPageBook, or the cast throws.
	 */
	public void reflow(boolean changed) {
		if (mainComposite == null) return;
		mainComposite.layout(changed);
		((ScrolledPageBook)mainComposite.getParent().getParent()).reflow(true);
	}

	/*
	 * helper method to add a labelled text field bound to an attribute
	 */
	public Text addStandartText(Composite parent, String attr, String label) {
		// A ":" is appended to every label.
		mform.getToolkit().createLabel(parent, label+":");
		Text text = mform.getToolkit().createText(parent, "", SWT.SINGLE);
		addTextListener(text, attr, true);
		setGridDataText(text);
		return text;
	}
}
