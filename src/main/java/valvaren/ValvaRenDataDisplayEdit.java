/*
 * Shows the controller's numeric data as a table of formatted strings, editable or read-only,
 * beside a narrow observation-number column that scrolls with it. The constructor converts
 * dDataArray to display strings, builds both tables and sets every cell's editability from bEdit.
 * Done flushes the table, passes the names and string cells to the controller, and hides the
 * dialog without disposing it, so a caller can still call getEditedArray afterwards. Closing the
 * window instead of pressing Done skips that flush and those controller updates.
 */
package valvaren;

import fwgeneral.FormattedOutput;
import fwgeneral.swing.JTableAux;
import fwgeneral.swing.JTableAuxInterface;
import fwgeneral.swing.JWindowUtility;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class ValvaRenDataDisplayEdit extends JDialog implements JTableAuxInterface {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	boolean bEdit;
	boolean bRename;
	
	JTableAux tableData;
	JScrollPane scrollPaneDataTable;
	String[][] strDataTableArray;
	String[] strCreatedVblNames;
	int[] iDataTableColumnWidths;
	String[][] strObsTableArray;
	String strObsTableHeaderName = "Obs"; // Width 40
	
	double[][] dDataArray;

	/**
	 * Create the dialog.
	 */
	public ValvaRenDataDisplayEdit(ValvaRenController controller, boolean bEdit) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		setBounds(100, 100, 640, 330);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		this.bEdit = bEdit;
		
		scrollPaneDataTable = new JScrollPane();
		scrollPaneDataTable.setBounds(69, 28, 550, 200);
		// Both panes always reserve a horizontal scroll bar and share the same height, so their
		// viewports are equally tall and the rows line up.
		scrollPaneDataTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		contentPane.add(scrollPaneDataTable);		
		
		final JScrollPane scrollPaneObsTable = new JScrollPane();
		scrollPaneObsTable.setBounds(47, 50, 40, scrollPaneDataTable.getHeight());
		// With no bar of its own, the observation column scrolls only through the listener below.
		scrollPaneObsTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPaneObsTable.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		contentPane.add(scrollPaneObsTable);
		final JScrollBar scrollBarObsTable = scrollPaneObsTable.getVerticalScrollBar();
		final JScrollBar scrollBarDataTable = scrollPaneDataTable.getVerticalScrollBar();
		scrollBarDataTable.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Copies the data table's vertical position onto the observation column. The link
				// runs one way, from the data table to the observation column.
				scrollBarObsTable.setValue(scrollBarDataTable.getValue());
			}});
		
		// Must run before either table is created, because both read the arrays it fills.
		setupObsAndDataArrays();
		
		// Obs Table
		int[] iObsColumnWidths = new int[] {scrollPaneObsTable.getWidth()};
		String[] strObsTableHeaderNames = {strObsTableHeaderName};
		JTableAux tableObs = new JTableAux(this, scrollPaneObsTable, strObsTableHeaderNames, iObsColumnWidths, strObsTableArray);
		tableObs.setArrayColumnAlignsString("R");
		
		// Set pos of Obs Table
		Insets insetsDataTable = scrollPaneDataTable.getBorder().getBorderInsets(scrollPaneDataTable);
		// Places the observation pane immediately left of the data pane and moves it right by the
		// data pane's left border inset. With x 69 and width 40, it starts at 29 plus that inset,
		// at the same y of 28, replacing the placeholder bounds set above.
		int iObsPaneX = scrollPaneDataTable.getX() - scrollPaneObsTable.getWidth();
		int iObsPaneY = scrollPaneDataTable.getY();
		scrollPaneObsTable.setLocation(iObsPaneX + insetsDataTable.left, iObsPaneY);
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				done();
	}});
		buttonDone.setBounds(502, 240, 117, 29);
		contentPane.add(buttonDone);
		
		setTitle(controller.view.getFileTitle());

		createDataTable();
		
		JWindowUtility.center(this);
	}
	
	private void setupObsAndDataArrays() {
		dDataArray = controller.getdDataArray();
		// Assumes at least one row, because dDataArray[0] throws when the array is empty. The
		// column count comes from the first row.
		strDataTableArray = new String[dDataArray.length][dDataArray[0].length];
		strObsTableArray = new String[strDataTableArray.length][1];
		strCreatedVblNames = controller.getStrAllVblNames();
		iDataTableColumnWidths = new int[strCreatedVblNames.length];
		for (int i = 0; i < strCreatedVblNames.length; i++)
			iDataTableColumnWidths[i] = 80;
		for (int i = 0; i < strDataTableArray.length; i++) {
			// The addition runs before the concatenation, so row index 0 becomes "1 ".
			strObsTableArray[i][0] = i+1 + " ";							// for right justification
			for (int j = 0; j < strDataTableArray[i].length; j++) {
				int iField = 8;
				if (Double.isNaN(dDataArray[i][j]))
					strDataTableArray[i][j] = "--";
				else {
					// Formats the value with a field width of 8.
					// convertStrDataTableArrayToDataArray uses the same width to detect cells the
					// user did not change.
					strDataTableArray[i][j] = FormattedOutput.encodeDecOrExp(dDataArray[i][j], iField);
				}
			}
		}
	}
	
	private void createDataTable() {
		tableData = new JTableAux(this, scrollPaneDataTable, strCreatedVblNames, iDataTableColumnWidths, strDataTableArray);
		for (int i = 0; i < strDataTableArray.length; i++)
			for (int j = 0; j < strDataTableArray[i].length; j++)
				tableData.setCellEditable(i, j, bEdit);
	}
	
	/**
	 * Required by JTableAuxInterface. Clicking a cell does nothing here.
	 */
	public void cellClicked()  {
	}
	
	protected double[][] getEditedArray() {
		return convertStrDataTableArrayToDataArray();
	}
	
	private double[][] convertStrDataTableArrayToDataArray() {
		double[][] dEditedArray = new double[strDataTableArray.length][strDataTableArray[0].length];
		for (int i = 0; i < strDataTableArray.length; i++) {
			for (int j = 0; j < strDataTableArray[0].length; j++) {
				try {
					// An unchanged cell keeps its full value.
					double dShown = dDataArray[i][j];
					// If the cell text equals the width-8 formatting of the original value, the
					// original double is kept, so rounding in the display does not lose precision.
					// Otherwise the text is parsed. A missing value shown as "--" is kept as NaN
					// when the cell is left alone, and becomes NaN again when Double.valueOf
					// rejects the text.
					dEditedArray[i][j] = strDataTableArray[i][j].equals(FormattedOutput.encodeDecOrExp(dShown, 8)) ? dShown : Double.valueOf(strDataTableArray[i][j]);
				} catch (NumberFormatException e) {
					dEditedArray[i][j] = Double.NaN;
		}}}
		return dEditedArray;
	}

	private void done() {
		// The table is flushed before its string array is handed to the controller, the same order
		// getDummyVblsNames uses before reading.
		tableData.flush();
		// This is the same names array taken from the controller during setup, so it is handed
		// back unchanged.
		controller.setStrAllVblNames(strCreatedVblNames);
		controller.setStrDataArray(strDataTableArray);
		// Hiding the dialog, rather than disposing it, releases the caller's blocking modal
		// setVisible while this object stays usable.
		setVisible(false);
	}

} // end ValvaRenDataDisplayEdit
