package util;

import java.lang.module.ModuleDescriptor.Version;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This checks if the server names a newer version of the software
 */
public class VersionCheck implements Runnable {

	// The version of this software
	public static final String VERSION = "1.2";

	@Override
	public void run() {
		try {
			String newest = ServerConnection.get("version").trim();

			// Compares the versions part by part as numbers
			if (Version.parse(newest).compareTo(Version.parse(VERSION)) > 0) {
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, "Eine neue Version (" + newest
						+ ") der Software ist verfügbar.", "Update verfügbar", JOptionPane.INFORMATION_MESSAGE));
			}
		} catch (Exception ex) {
			// Without an answer from the server the software goes on without the check
		}
	}
}
