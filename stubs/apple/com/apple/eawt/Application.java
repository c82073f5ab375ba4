/*
 * Stand-in for Apple's Java extension for Mac OS X (com.apple.eawt), a host API that no
 * package registry serves with requestToggleFullScreen. It only lets the software build:
 * off Mac OS X it is never reached, as util.MacFullScreenUtil throws there and MainWindow
 * uses its own fullscreen.
 */
package com.apple.eawt;

import java.awt.Window;

public class Application {

	private static final Application application = new Application();

	public static Application getApplication() {
		return application;
	}

	/**
	 * Toggles the native fullscreen of Mac OS X, which this stand-in does not have
	 */
	public void requestToggleFullScreen(Window window) {
	}
}
