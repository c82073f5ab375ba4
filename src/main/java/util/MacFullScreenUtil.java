package util;

import java.awt.Window;

/**
 * This enables the native fullscreen of Mac OS X
 */
public class MacFullScreenUtil {

	/**
	 * Method to let a window use the native fullscreen
	 * 
	 * @param
	 * 			window The window
	 * @throws Exception if the platform has no native fullscreen
	 */
	public static void setWindowCanFullScreen(Window window) throws Exception {
		// Looked up by reflection, as Apple's extension exists on Mac OS X only
		Class.forName("com.apple.eawt.FullScreenUtilities").getMethod("setWindowCanFullScreen", Window.class, boolean.class)
				.invoke(null, window, true);
	}
}
