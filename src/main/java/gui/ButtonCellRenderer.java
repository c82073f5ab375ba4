/*
 * Paints each cell of the download column as the same button labelled Download; a renderer only
 * paints, so clicks aren't handled here.
 */
package gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This draws a button in the "Download" column
 */
public class ButtonCellRenderer extends JButton implements TableCellRenderer {

	public ButtonCellRenderer() {
		super("Download");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Value, row and selection are ignored, so every cell looks alike.
		return this;
	}
}
