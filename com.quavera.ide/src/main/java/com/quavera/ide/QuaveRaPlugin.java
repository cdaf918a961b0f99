package com.quavera.ide;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class QuaveRaPlugin extends AbstractUIPlugin {
	
	// Images 
	
	public static final String IMG_FORM_BG = "formBg";
	public static final String IMG_ARROW_UP = "arrowUp";
	public static final String IMG_ARROW_UP_DISABLED = "arrowUpDisabled";
	public static final String IMG_ARROW_DOWN = "arrowDown";
	public static final String IMG_ARROW_DOWN_DISABLED = "arrowDownDisabled";
	public static final String IMG_DOCUMENT = "document";
	public static final String IMG_SPRAVOCHNIKI = "spravochniki";
	public static final String IMG_ZYRNALU = "zyrnalu";
	public static final String IMG_CALCS = "calcs";
	public static final String IMG_FRAME = "frame";
	public static final String IMG_KNOPKA = "knopka";
	public static final String IMG_CHECKBOX = "checkbox";
	public static final String IMG_MENY = "meny";
	public static final String IMG_SPISOK = "spisok";
	public static final String IMG_NADPIS = "nadpis";
	public static final String IMG_POLE = "pole";
	public static final String IMG_PERECLOK = "pereclok";
	public static final String IMG_REKVEZIT = "rekvezit";
	public static final String IMG_DATETIME = "datetime";
	public static final String IMG_FORMU = "formu";
	public static final String IMG_REKVEZITU = "rekvezitu";
	public static final String IMG_TABLE = "table";
	public static final String IMG_MANEONFORM = "maneonform";
	    
	//The shared instance.
	private static QuaveRaPlugin plugin;

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds. Before that, getDefault returns null.
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the plugin shuts down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static QuaveRaPlugin getDefault() {
		return plugin;
	}
	
    /**
     * Load the images used by this plugin.
     */
    protected void initializeImageRegistry(ImageRegistry reg) {
    	// AbstractUIPlugin calls this once, on the first getImageRegistry call. Each key maps to a
    	// file under icons/. A key whose file is missing stays unregistered, and getImage returns
    	// null for it.
    	registerImage(reg, IMG_FORM_BG, "form_banner.gif");
    	registerImage(reg, IMG_ARROW_UP, "arrow_up.gif");
    	registerImage(reg, IMG_ARROW_UP_DISABLED, "arrow_up_disabled.gif");
    	registerImage(reg, IMG_ARROW_DOWN, "arrow_down.gif");
    	registerImage(reg, IMG_ARROW_DOWN_DISABLED, "arrow_down_disabled.gif");
    	registerImage(reg, IMG_DOCUMENT, "document.gif");
    	registerImage(reg, IMG_SPRAVOCHNIKI, "spravochniki.gif");
    	registerImage(reg, IMG_ZYRNALU, "zyrnalu.gif");
    	registerImage(reg, IMG_CALCS, "calcs.gif");
    	registerImage(reg, IMG_FRAME, "frame.gif");
    	registerImage(reg, IMG_KNOPKA, "knopka.gif");
    	registerImage(reg, IMG_CHECKBOX, "checkbox.png");
    	registerImage(reg, IMG_MENY, "meny.gif");
    	registerImage(reg, IMG_SPISOK, "spisok.gif");
    	registerImage(reg, IMG_NADPIS, "nadpis.gif");
    	registerImage(reg, IMG_POLE, "pole.gif");
    	registerImage(reg, IMG_PERECLOK, "pereclok.gif");
    	registerImage(reg, IMG_REKVEZIT, "rekvezit.gif");
    	registerImage(reg, IMG_DATETIME, "datetime.gif");
    	registerImage(reg, IMG_FORMU, "formu.gif");
    	registerImage(reg, IMG_REKVEZITU, "rekvezitu.gif");
    	registerImage(reg, IMG_TABLE, "table.gif");
    	registerImage(reg, IMG_MANEONFORM, "maneonform.gif");
    }

	// Registers icons/<fileName> under the key if the bundle contains it
	private void registerImage(ImageRegistry registry, String key, String fileName) {
		try {
			// The path is relative to this bundle's root. For example, "arrow_up.gif" becomes
			// icons/arrow_up.gif.
			IPath path = new Path("icons/" + fileName);
			URL url = FileLocator.find(getBundle(), path, null);
			if (url != null) {
				ImageDescriptor desc = ImageDescriptor.createFromURL(url);
				registry.put(key, desc);
			}
		} catch (Exception e) { }
	}
    
	/**
	 * Returns the image with the given key, or <tt>null</tt> if not found.
	 */
	public Image getImage(String key) {
		// The registry owns the returned image, so callers must not dispose it.
		return getImageRegistry().get(key);
	}
	
	/**
	 * Returns the image descriptor with the given key, or <tt>null</tt> if not found.
	 */
	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}
	
	
	/**
	 * Returns the local file system path of this plugin's root directory,
	 * or an empty string if it cannot be resolved.
	 */
	public String getDirectory() {
		// getEntry returns a bundle-internal URL. toFileURL converts it to a file: URL and
		// extracts the content to a cache when the bundle is packed as a jar.
		URL relativeURL = getDefault().getBundle().getEntry("/"); //$NON-NLS-1$
		URL localURL;
		try {
			localURL = FileLocator.toFileURL(relativeURL);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	    return localURL.getPath();
	}

}
