/*
 * Builds the workbench window's menu bar. The workbench first calls makeActions to create and
 * register the stock workbench actions for a window, then calls fillMenuBar to place them into a
 * File menu and a Window menu. The action fields are the state shared between those two calls, so
 * fillMenuBar relies on makeActions having run first.
 */
package com.quavera.ide;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    // Actions - allocated only in makeActions, and then used
	// in the fill methods.
	private ActionFactory.IWorkbenchAction newProjectAction;
	/**
	 * Each action field below is assigned in makeActions; any field fillMenuBar reads before then
	 * is still null.
	 */
	private ActionFactory.IWorkbenchAction saveProjectAction;
    private ActionFactory.IWorkbenchAction aboutAction;
    private ActionFactory.IWorkbenchAction preferencesAction;
    private ActionFactory.IWorkbenchAction exitAction;
	private ActionFactory.IWorkbenchAction resetPerspective;
    /**
     * Ids given to the two MenuManagers, kept separate from the translated labels they are shown
     * with.
     */
    private static final String M_FILE = "com.quavera.ide.menus.File";
    private static final String M_WINDOW = "com.quavera.ide.menus.Window";

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }
	
	protected void makeActions(IWorkbenchWindow window) {
		newProjectAction = ActionFactory.NEW_WIZARD_DROP_DOWN.create(window);
		saveProjectAction = ActionFactory.SAVE.create(window);
		preferencesAction = ActionFactory.PREFERENCES.create(window);
		// register hands each action to the advisor, so it is disposed together with the action
		// bars and its key binding becomes active.
		register(newProjectAction);
		register(saveProjectAction);
		register(preferencesAction);
		exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
		resetPerspective = ActionFactory.RESET_PERSPECTIVE.create(window);
		register(resetPerspective);
	}
	
    protected void fillMenuBar(IMenuManager menuBar) {
    	// The resulting File menu order is New, Save, separator, Preferences, separator, Exit.
    	MenuManager mm = new MenuManager(PluginStrings.MENU_FILE, M_FILE);
    	mm.add(newProjectAction);
    	mm.add(saveProjectAction);
    	mm.add(new Separator());
    	mm.add(preferencesAction);
    	mm.add(new Separator());
    	mm.add(exitAction);
        menuBar.add(mm);
        
        mm = new MenuManager(PluginStrings.MENU_WINDOW, M_WINDOW);
        mm.add(resetPerspective);
        menuBar.add(mm);
    }
}
