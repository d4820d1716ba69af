/*
 * A dialog with one row for each variable giving the count of non-missing values, mean, standard
 * deviation, minimum and maximum. setupSummaryArray computes these with Commons Math
 * SummaryStatistics, formats the figures with FormattedOutput, and fills strSummaryTableArray
 * before the JTableAux is built over it. bEdit sets every cell editable or not.
 */
package valvaren;

import fwgeneral.FormattedOutput;
import fwgeneral.swing.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

/**
 * Dialog summarizing each variable. bEdit decides whether cells can be changed.
 */
public class ValvaRenExamine extends JDialog implements JTableAuxInterface {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	String[][] strSummaryTableArray;
	/**
	 * Header names and column widths are parallel arrays of six, and the header count also sets
	 * the width of each table row.
	 */
	String[] strSummaryTableHeaderNames = {"Variable", "Obs", "Mean", "Std. Dev.", "Minimum", "Maximum"};
	int[] iSummaryTableColumnWidths = {100, 60, 90, 90, 90, 90};

	public ValvaRenExamine(ValvaRenController controller, boolean bEdit) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 580, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		
		JScrollPane scrollPaneSummaryTable = new JScrollPane();
		scrollPaneSummaryTable.setBounds(20, 20, 540, 190);
		contentPane.add(scrollPaneSummaryTable);
		
		setupSummaryArray();
		JTableAux tableSummary = new JTableAux(this, scrollPaneSummaryTable, strSummaryTableHeaderNames, iSummaryTableColumnWidths, strSummaryTableArray);
		// One alignment letter per column: the name on the left, the five figures on the right.
		tableSummary.setArrayColumnAlignsString("LRRRRR");
		for (int i = 0; i < strSummaryTableArray.length; i++)
			for (int j = 0; j < strSummaryTableHeaderNames.length; j++)
				tableSummary.setCellEditable(i, j, bEdit);
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}});
		buttonDone.setBounds(443, 222, 117, 29);
		contentPane.add(buttonDone);
		
		setTitle(controller.view.getFileTitle());
		
		JWindowUtility.center(this);
	}
	
	public void cellClicked()  {
	}
	
	private void setupSummaryArray() {
		String[] strNames = controller.getStrAllVblNames();
		double[][] dDataArray = controller.getdDataArray();
		strSummaryTableArray = new String[strNames.length][strSummaryTableHeaderNames.length];
		// j is the variable, which is both a table row here and a column of dDataArray.
		for (int j = 0; j < strNames.length; j++) {
			SummaryStatistics summaryStatistics = new SummaryStatistics();
			// Missing values are skipped, so Obs counts only the values present: X = {1, NaN, 2,
			// 6} gives n 3, mean 3 and sample standard deviation sqrt(14 / 2) = 2.64575131.
			for (double[] dRow : dDataArray)
				if (!Double.isNaN(dRow[j]))
					summaryStatistics.addValue(dRow[j]);
			// For a column with no values SummaryStatistics gives NaN for these figures, and Obs
			// shows 0.
			double[] dFigures = {summaryStatistics.getMean(), summaryStatistics.getStandardDeviation(),
					summaryStatistics.getMin(), summaryStatistics.getMax()};
			strSummaryTableArray[j][0] = strNames[j];
			strSummaryTableArray[j][1] = String.valueOf(summaryStatistics.getN());
			for (int k = 0; k < dFigures.length; k++)
				strSummaryTableArray[j][k + 2] = FormattedOutput.encodeDecOrExp(dFigures[k], 10);
		}
	}

}
