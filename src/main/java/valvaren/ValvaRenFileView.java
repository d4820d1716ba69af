/*
 * The File menu's three actions share chooseFile. It opens a file chooser in the controller's
 * default directory, filtered to one extension, and hands the chosen path to the file model to
 * write, to read as CSV or to read as a workfile. A read or write IOException is shown as a
 * message. After a successful load or save, the main window's title and menus are refreshed.
 */
package valvaren;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The File menu's choosers. Built before controller.view exists.
 */
public class ValvaRenFileView {
	
	ValvaRenController controller;

	public ValvaRenFileView(ValvaRenController controller) {
		this.controller = controller;
	}
	
	protected void importCsv() {
		chooseFile("csv", false);
	}
	
	protected void openWfl() {
		chooseFile(controller.getStrWflDataFileExt(), false);
	}
	
	protected void saveWfl() {
		chooseFile(controller.getStrWflDataFileExt(), true);
	}
	
	private void chooseFile(String strExt, boolean bSave) {
		JFileChooser fileChooser = new JFileChooser(controller.getStrSelectorDefaultDirectory());
		fileChooser.setFileFilter(new FileNameExtensionFilter("." + strExt, strExt));
		// Save starts on the current workfile, when there is one.
		if (bSave && controller.getStrWflDataFilePath() != null)
			fileChooser.setSelectedFile(new File(controller.getStrWflDataFilePath()));
		int iOption = bSave ? fileChooser.showSaveDialog(controller.view) : fileChooser.showOpenDialog(controller.view);
		if (iOption != JFileChooser.APPROVE_OPTION)
			return;
		String strPath = fileChooser.getSelectedFile().getPath();
		try {
			if (bSave)
				controller.fileModel.writeWflFile(strPath.endsWith("." + strExt) ? strPath : strPath + "." + strExt);
			else if (strExt.equals("csv"))
				controller.fileModel.readCsvFile(strPath);
			else
				controller.fileModel.readWflFile(strPath);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(controller.view, e.getMessage());
			// On failure the title and menus are not refreshed; readFile sets nothing unless the
			// whole file is read, so the previous data set stays.
			return;
		}
		controller.view.updateTitleAndMenus();
	}

}
