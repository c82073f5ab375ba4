package gui;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import util.ServerConnection;

/**
 * This is the button of the "Download" column which downloads and loads the event of its row
 */
public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor {

	private JButton button = new JButton("Download");
	private Object id;	// The id of the event in the clicked row

	public ButtonCellEditor(MainWindow mainwindow) {
		button.addActionListener(e -> {
			fireEditingStopped();
			CortexMenuBar menuBar = (CortexMenuBar) mainwindow.getJMenuBar();
			try {
				// The event is kept as a local file, which the validations are saved to
				File file = new File(System.getProperty("user.home"), id + ".csv");
				Files.writeString(file.toPath(), ServerConnection.get("events/" + id));
				menuBar.openFile(file);
			} catch (IOException ex) {
				menuBar.showServerError();
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		id = value;
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return id;
	}
}
