/*
 * A dialog over a one-column table of every variable name, in one of two modes. In rename mode the
 * cells are editable, and Done writes the edited names back to the controller. In delete mode a
 * Delete button removes the selected variables' names, definitions and data columns together, then
 * rebuilds the table from the shortened lists. Both modes read and write the controller's arrays
 * directly.
 */
package valvaren;

import fwgeneral.swing.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

/**
 * Dialog renaming the variables, or, unless bRename, deleting the selected ones.
 */
public class ValvaRenDataRenameDeleteVbls extends JDialog implements JTableAuxInterface {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	boolean bRename;
	
	JTableAux tableNames;
	JScrollPane scrollPaneNamesTable;
	String[][] strNamesTableArray;

	public ValvaRenDataRenameDeleteVbls(ValvaRenController controller, boolean bRename) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 320, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		this.bRename = bRename;
		
		scrollPaneNamesTable = new JScrollPane();
		scrollPaneNamesTable.setBounds(20, 20, 280, 180);
		contentPane.add(scrollPaneNamesTable);
		createNamesTable();
		
		if (!bRename) {
			JButton buttonDelete = new JButton("Delete");
			buttonDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					delete();
				}});
			buttonDelete.setBounds(20, 215, 117, 29);
			contentPane.add(buttonDelete);
		}
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				done();
			}});
		buttonDone.setBounds(183, 215, 117, 29);
		contentPane.add(buttonDone);
		
		setTitle(controller.view.getFileTitle());
		
		JWindowUtility.center(this);
	}
	
	private void createNamesTable() {
		String[] strNames = controller.getStrAllVblNames();
		// done reads the renamed names from this array after tableNames.flush(), so the table is
		// built over this same array.
		strNamesTableArray = new String[strNames.length][1];
		for (int i = 0; i < strNames.length; i++)
			strNamesTableArray[i][0] = strNames[i];
		tableNames = new JTableAux(this, scrollPaneNamesTable, "Variable", strNamesTableArray);
		// Cells are editable only in rename mode, so in delete mode rows can only be selected.
		for (int i = 0; i < strNames.length; i++)
			tableNames.setCellEditable(i, 0, bRename);
	}
	
	/**
	 * Required by JTableAuxInterface; a click needs no action here.
	 */
	public void cellClicked()  {
	}
	
	/**
	 * The regression's choices are variable indices, so they are dropped with the results.
	 */
	private void delete() {
		String[] strNames = controller.getStrAllVblNames();
		String[] strDefs = controller.getStrAllVblDefs();
		// Kept indices stay in their original order: with three variables and row 1 selected this
		// gives {0, 2}.
		int[] iKeptVbls = IntStream.range(0, strNames.length).filter(i -> !tableNames.isRowSelected(i)).toArray();
		controller.setStrAllVblNames(Arrays.stream(iKeptVbls).mapToObj(i -> strNames[i]).toArray(String[]::new));
		controller.setStrAllVblDefs(Arrays.stream(iKeptVbls).mapToObj(i -> strDefs[i]).toArray(String[]::new));
		// Every data row is rebuilt from the kept columns, so columns stay aligned with the names
		// and definitions filtered above.
		controller.setdDataArray(Arrays.stream(controller.getdDataArray())
				.map(dRow -> Arrays.stream(iKeptVbls).mapToDouble(i -> dRow[i]).toArray()).toArray(double[][]::new));
		// ValvaRenRegressionView restores its choices only when the explanatory array is non-null
		// and shows results only when the coefficients are non-null, so both stay blank until the
		// next Run.
		controller.setiExplanatoryVbls(null);
		controller.setdCoefficients(null);
		// Rebuilt so the table lists only the remaining variables and its row indices match the
		// controller's arrays again.
		createNamesTable();
	}
	
	private void done() {
		if (bRename) {
			// Flushed first, then the names are read from strNamesTableArray in row order.
			tableNames.flush();
			String[] strNames = new String[strNamesTableArray.length];
			for (int i = 0; i < strNames.length; i++)
				strNames[i] = strNamesTableArray[i][0];
			controller.setStrAllVblNames(strNames);
		}
		dispose();
	}

}
