/*
 * Configures the workbench as a whole. During initialize it turns on saving and restoring of
 * window state and declares the icon images of the org.eclipse.ui.ide bundle; preStartup then
 * registers that bundle's resource adapters. It names the perspective new windows open with, gives
 * new pages a NavigatorRoot as input, and hands each window to an
 * ApplicationWorkbenchWindowAdvisor. declareWorkbenchImages builds icon paths from folder
 * prefixes, and declareWorkbenchImage resolves each path inside the bundle and declares the
 * descriptor under a symbolic name.
 */
package com.quavera.ide;

import com.quavera.ide.views.NavigatorRoot;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;
import org.osgi.framework.Bundle;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Returned by getInitialWindowPerspectiveId, so it is the perspective a window opens with when
	 * no saved state is restored.
	 */
	private static final String PERSPECTIVE_ID = "com.quavera.ide.perspective";

	/**
	 * Called for each window being created; each window gets its own advisor wrapping that
	 * window's configurer.
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}
	
    /**
     * initialize runs before any window opens, so images declared here are ready for parts that
     * look them up by symbolic name.
     */
    public void initialize(IWorkbenchConfigurer configurer) {
        // With save-and-restore on, the workbench records window and perspective layout at
        // shutdown and rebuilds it on the next start.
        configurer.setSaveAndRestore(true);
        declareWorkbenchImages();
    }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
	 */
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}
	
	/**
	 * Each call returns a fresh NavigatorRoot, which the workbench uses as the input of the page
	 * it creates.
	 */
	public IAdaptable getDefaultPageInput() {
		return new NavigatorRoot();
	}
	
	/**
	 * Registers the IDE bundle's adapters for workspace resources, so resources can be adapted to
	 * workbench adapters such as those supplying labels.
	 */
	public void preStartup() {
		IDE.registerAdapters();
	}
	
	// Declares the images of the org.eclipse.ui.ide bundle with the workbench
    private void declareWorkbenchImages() {
        // FileLocator.find replaces the $nl$ segment with locale-specific folders and falls back
        // to the plain path. For example, PATH_ETOOL + ICONS_TOOL_BUILD_EXEC gives
        // $nl$/icons/full/etool16/build_exec.gif.
        String ICONS_PATH = "$nl$/icons/full/";//$NON-NLS-1$
        String PATH_ELOCALTOOL = ICONS_PATH + "elcl16/"; //$NON-NLS-1$
        String PATH_EOBJECT = ICONS_PATH + "obj16/"; //$NON-NLS-1$
        String PATH_DLOCALTOOL = ICONS_PATH + "dlcl16/"; //$NON-NLS-1$
        String PATH_ETOOL = ICONS_PATH + "etool16/";//$NON-NLS-1$
		String PATH_DTOOL = ICONS_PATH + "dtool16/";//$NON-NLS-1$
		String PATH_WIZBAN = ICONS_PATH + "wizban/";//$NON-NLS-1$

        // Bare file names reused by the enabled, hover and disabled variants below; only the
        // folder prefix differs between variants.
        final String ICONS_TOOL_BUILD_EXEC = "build_exec.gif";//$NON-NLS-1$
    	final String ICONS_TOOL_SEARCH_SRC = "search_src.gif";//$NON-NLS-1$
    	final String ICONS_TOOL_NEXT_NAV = "next_nav.gif";//$NON-NLS-1$
    	final String ICONS_TOOL_PREVIOUS_NAV = "prev_nav.gif";//$NON-NLS-1$

		// Icons are looked up in the org.eclipse.ui.ide bundle, not in this plug-in, so every
		// declaration below depends on that bundle being installed.
		Bundle ideBundle = Platform.getBundle("org.eclipse.ui.ide");

		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_BUILD_EXEC",
				PATH_ETOOL + ICONS_TOOL_BUILD_EXEC,
				false);
		// The hover key reuses the same etool16 file as the enabled key, so hovering shows no
		// distinct image.
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_BUILD_EXEC_HOVER",
				PATH_ETOOL + ICONS_TOOL_BUILD_EXEC,
				false);
		// Disabled variants take the same file name from dtool16 instead of etool16.
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_BUILD_EXEC_DISABLED",
				PATH_DTOOL + ICONS_TOOL_BUILD_EXEC,
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_SEARCH_SRC",
				PATH_ETOOL + ICONS_TOOL_SEARCH_SRC,
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_SEARCH_SRC_HOVER",
				PATH_ETOOL + ICONS_TOOL_SEARCH_SRC,
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_SEARCH_SRC_DISABLED",
				PATH_DTOOL + ICONS_TOOL_SEARCH_SRC,
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_NEXT_NAV",
				PATH_ETOOL + ICONS_TOOL_NEXT_NAV,
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ETOOL_PREVIOUS_NAV",
				PATH_ETOOL + ICONS_TOOL_PREVIOUS_NAV,
				false);

		// Wizard and dialog banner images are declared with false as the final argument, like the
		// tool images above.
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_NEWPRJ_WIZ",
				PATH_WIZBAN + "newprj_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_NEWFOLDER_WIZ",
				PATH_WIZBAN + "newfolder_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_NEWFILE_WIZ",
				PATH_WIZBAN + "newfile_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_IMPORTDIR_WIZ",
				PATH_WIZBAN + "importdir_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_IMPORTZIP_WIZ",
				PATH_WIZBAN + "importzip_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_EXPORTDIR_WIZ",
				PATH_WIZBAN + "exportdir_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_EXPORTZIP_WIZ",
				PATH_WIZBAN + "exportzip_wiz.png", //$NON-NLS-1$
				false);

		declareWorkbenchImage(
				ideBundle, 
				"IMG_WIZBAN_WORKINGSET_WIZ",
				PATH_WIZBAN + "workset_wiz.png", //$NON-NLS-1$
				false);

		declareWorkbenchImage(
				ideBundle, 
				"IMG_DLGBAN_SAVEAS_DLG",
				PATH_WIZBAN + "saveas_wiz.png", //$NON-NLS-1$
				false);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_DLGBAN_QUICKFIX_DLG",
				PATH_WIZBAN + "quick_fix.png", //$NON-NLS-1$
				false);

		// From here on the final argument is true, so these object, marker and layout images are
		// declared as shared, while the tool and banner images above were declared with false.
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJ_PROJECT",
				PATH_EOBJECT + "prj_obj.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJ_PROJECT_CLOSED",
				PATH_EOBJECT + "cprj_obj.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle,
				"IMG_OPEN_MARKER",
				PATH_ELOCALTOOL + "gotoobj_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_ELCL_QUICK_FIX_ENABLED",
				PATH_ELOCALTOOL + "smartmode_co.gif", //$NON-NLS-1$
				true);
		// The enabled and disabled quick-fix icons share smartmode_co.gif and differ only by the
		// elcl16 and dlcl16 folders.
		declareWorkbenchImage(
				ideBundle, 
				"IMG_DLCL_QUICK_FIX_DISABLED",
				PATH_DLOCALTOOL + "smartmode_co.gif", //$NON-NLS-1$
				true);

		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_TASK_TSK",
				PATH_EOBJECT + "taskmrk_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_BKMRK_TSK",
				PATH_EOBJECT + "bkmrk_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_COMPLETE_TSK",
				PATH_EOBJECT + "complete_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_INCOMPLETE_TSK",
				PATH_EOBJECT + "incomplete_tsk.gif", //$NON-NLS-1$
				true);

		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_WELCOME_ITEM",
				PATH_EOBJECT + "welcome_item.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_WELCOME_BANNER",
				PATH_EOBJECT + "welcome_banner.gif", //$NON-NLS-1$
				true);

		// marker images
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_ERROR_PATH",
				PATH_EOBJECT + "error_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_WARNING_PATH",
				PATH_EOBJECT + "warn_tsk.gif", //$NON-NLS-1$
				true);
		declareWorkbenchImage(
				ideBundle, 
				"IMG_OBJS_INFO_PATH",
				PATH_EOBJECT + "info_tsk.gif", //$NON-NLS-1$
				true);
        declareWorkbenchImage(
        		ideBundle,
        		"IMG_LCL_FLAT_LAYOUT",
        		PATH_ELOCALTOOL + "flatLayout.gif", //$NON-NLS-1$
        		true);
        declareWorkbenchImage(
        		ideBundle,
        		"IMG_LCL_HIERARCHICAL_LAYOUT",
        		PATH_ELOCALTOOL + "hierarchicalLayout.gif", //$NON-NLS-1$
        		true);
        declareWorkbenchImage(
        		ideBundle,
        		"IMG_ETOOL_PROBLEM_CATEGORY",
        		PATH_ETOOL + "problem_category.gif", //$NON-NLS-1$
        		true);
    }
    
    /**
     * Resolves path inside ideBundle and declares the result with the workbench configurer under
     * symbolicName; the shared flag is passed through to declareImage unchanged.
     */
    private void declareWorkbenchImage(Bundle ideBundle, String symbolicName, String path, boolean shared) {
		// The null argument means no override map, so only the default substitutions such as $nl$
		// are applied to the path.
		URL url = FileLocator.find(ideBundle, new Path(path), null);
		ImageDescriptor desc = ImageDescriptor.createFromURL(url);
		// getWorkbenchConfigurer is usable here because this runs from initialize, after the
		// workbench has supplied its configurer.
		getWorkbenchConfigurer().declareImage(symbolicName, desc, shared);
    }

}
