/*
 * The main window, a menu bar whose File, Data and Regression items all go through one switch on
 * the item's label, either to controller.fileView or to a controller method. updateTitleAndMenus
 * sets the title and enables Save and the Data and Regression menus only while a data set is
 * loaded. It runs once when the window is built and again after each successful file action.
 * getFileTitle is also used by the dialogs as their title.
 */
package valvaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

/**
 * Main window. Its menus start every job through the controller.
 */
public class ValvaRenView extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	JMenu menuData;
	JMenu menuRegression;

	public ValvaRenView(ValvaRenController controller) {
		// Closing the main window ends the application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu menuFile = new JMenu("File");
		menuBar.add(menuFile);
		addMenuItems(menuFile, "Import CSV...", "Open...", "Save...");
		menuData = new JMenu("Data");
		menuBar.add(menuData);
		addMenuItems(menuData, "New Variables...", "Rename Variables...", "Delete Variables...", "Display", "Edit", "Summarize");
		menuRegression = new JMenu("Regression");
		menuBar.add(menuRegression);
		addMenuItems(menuRegression, "Regression...");
		
		updateTitleAndMenus();
		setVisible(true);
	}
	
	private void addMenuItems(JMenu menu, String... strItems) {
		// The listener keeps the label text, so the labels here and the cases in menuItemSelected
		// must match exactly; a label with no case does nothing.
		for (String strItem : strItems) {
			JMenuItem menuItem = new JMenuItem(strItem);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					menuItemSelected(strItem);
				}});
			menu.add(menuItem);
		}
	}
	
	private void menuItemSelected(String strItem) {
		switch (strItem) {
		case "Import CSV...": controller.fileView.importCsv(); break;
		case "Open...": controller.fileView.openWfl(); break;
		case "Save...": controller.fileView.saveWfl(); break;
		case "New Variables...": controller.createNewVbls(); break;
		case "Rename Variables...": controller.renameVbls(); break;
		case "Delete Variables...": controller.deleteVbls(); break;
		case "Display": controller.displayData(); break;
		case "Edit": controller.editData(); break;
		case "Summarize": controller.summarizeData(); break;
		case "Regression...": controller.regression(); break;
		}
	}
	
	/**
	 * Save and the Data and Regression menus need a data set.
	 */
	protected void updateTitleAndMenus() {
		setTitle(getFileTitle());
		// A data set counts as loaded when the controller's data array is non-null.
		boolean bDataSet = controller.getdDataArray() != null;
		// Item 2 of menu 0 is Save, given the File items' order Import CSV, Open, Save; reordering
		// them changes which item this enables.
		getJMenuBar().getMenu(0).getItem(2).setEnabled(bDataSet);
		menuData.setEnabled(bDataSet);
		menuRegression.setEnabled(bDataSet);
	}
	
	protected String getFileTitle() {
		// The workfile name takes precedence; since importing a CSV clears the workfile path, the
		// CSV name shows after an import, as in the title followed by " - data.csv".
		String strPath = controller.getStrWflDataFilePath() != null ? controller.getStrWflDataFilePath() : controller.getStrCsvDataFilePath();
		return controller.getStrTitle() + (strPath == null ? "" : " - " + new File(strPath).getName());
	}

}
