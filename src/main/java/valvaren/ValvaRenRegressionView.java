/*
 * A dialog for setting up and running a regression. Its combo box, list, check boxes and text
 * field are copied into the controller on Run, before controller.regressionModel.estimate()
 * computes the results into controller fields. showResults then builds the coefficient table and
 * the summary label from those fields alone. On opening, earlier choices are restored when the
 * explanatory array is non-null, and earlier results are shown when the coefficients are non-null,
 * so reopening shows the last run. Done only disposes the dialog.
 */
package valvaren;

import fwgeneral.FormattedOutput;
import fwgeneral.swing.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

/**
 * Dialog choosing the regression's variables and showing its results, both kept in the controller.
 */
public class ValvaRenRegressionView extends JDialog implements JTableAuxInterface {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	JComboBox<String> comboBoxDependent;
	JList<String> listExplanatory;
	JCheckBox checkBoxConstant;
	JCheckBox checkBoxSelectObs;
	JTextField textFieldSelectObs;
	
	JScrollPane scrollPaneResultsTable;
	String[] strResultsTableHeaderNames = {"Variable", "Coefficient", "Std. Error", "t", "Prob."};
	int[] iResultsTableColumnWidths = {120, 100, 100, 100, 100};
	JLabel labelResults;

	public ValvaRenRegressionView(ValvaRenController controller) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 480);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		// The combo box and the list are both built from this array, so their selected indices are
		// the variable indices used by the regression model.
		String[] strNames = controller.getStrAllVblNames();
		
		JLabel labelDependent = new JLabel("Dependent");
		labelDependent.setBounds(20, 20, 100, 16);
		contentPane.add(labelDependent);
		comboBoxDependent = new JComboBox<String>(strNames);
		comboBoxDependent.setBounds(20, 40, 180, 27);
		contentPane.add(comboBoxDependent);
		
		JLabel labelExplanatory = new JLabel("Explanatory");
		labelExplanatory.setBounds(220, 20, 100, 16);
		contentPane.add(labelExplanatory);
		listExplanatory = new JList<String>(strNames);
		JScrollPane scrollPaneExplanatory = new JScrollPane(listExplanatory);
		scrollPaneExplanatory.setBounds(220, 40, 180, 110);
		contentPane.add(scrollPaneExplanatory);
		
		// The constant is included by default.
		checkBoxConstant = new JCheckBox("Constant", true);
		checkBoxConstant.setBounds(420, 40, 160, 23);
		contentPane.add(checkBoxConstant);
		checkBoxSelectObs = new JCheckBox("Select observations");
		checkBoxSelectObs.setBounds(20, 160, 170, 23);
		contentPane.add(checkBoxSelectObs);
		textFieldSelectObs = new JTextField();
		textFieldSelectObs.setBounds(200, 158, 200, 26);
		contentPane.add(textFieldSelectObs);
		
		JButton buttonRun = new JButton("Run");
		buttonRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				run();
			}});
		buttonRun.setBounds(443, 90, 117, 29);
		contentPane.add(buttonRun);
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}});
		buttonDone.setBounds(443, 125, 117, 29);
		contentPane.add(buttonDone);
		
		scrollPaneResultsTable = new JScrollPane();
		scrollPaneResultsTable.setBounds(20, 200, 560, 180);
		contentPane.add(scrollPaneResultsTable);
		labelResults = new JLabel();
		labelResults.setBounds(20, 390, 560, 16);
		contentPane.add(labelResults);
		
		// The explanatory array is the marker of a previous choice; deleting variables clears it,
		// so the defaults remain.
		if (controller.getiExplanatoryVbls() != null) {
			comboBoxDependent.setSelectedIndex(controller.getiDependentVbl());
			listExplanatory.setSelectedIndices(controller.getiExplanatoryVbls());
			checkBoxConstant.setSelected(controller.isbConstant());
			checkBoxSelectObs.setSelected(controller.isbSelectObs());
			textFieldSelectObs.setText(controller.getStrSelectObsExpression());
		}
		// Shows results only while they still fit the stored choices.
		if (controller.getdCoefficients() != null)
			showResults();
		
		setTitle(controller.view.getFileTitle());
		
		JWindowUtility.center(this);
	}
	
	public void cellClicked()  {
	}
	
	/**
	 * When refused, the results shown stay, but the controller drops them: they don't fit the choices.
	 */
	private void run() {
		controller.setiDependentVbl(comboBoxDependent.getSelectedIndex());
		// getSelectedIndices gives ascending indices, or an empty array, which estimate refuses.
		controller.setiExplanatoryVbls(listExplanatory.getSelectedIndices());
		controller.setbConstant(checkBoxConstant.isSelected());
		controller.setbSelectObs(checkBoxSelectObs.isSelected());
		// Stored even when its box is unchecked, so the expression is back when the dialog
		// reopens.
		controller.setStrSelectObsExpression(textFieldSelectObs.getText());
		try {
			controller.regressionModel.estimate();
		} catch (RuntimeException e) {
			// With the coefficients null, reopening the dialog shows no results.
			controller.setdCoefficients(null);
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
		}
		showResults();
	}
	
	private void showResults() {
		String[] strNames = controller.getStrAllVblNames();
		int[] iExplanatoryVbls = controller.getiExplanatoryVbls();
		// Four parallel arrays, each with one entry per coefficient, so row i reads entry i of
		// each.
		double[][] dColumns = {controller.getdCoefficients(), controller.getdStdErrors(), controller.getdStudentTs(), controller.getdSignificanceProbs()};
		int iConstant = controller.isbConstant() ? 1 : 0;
		String[][] strResultsTableArray = new String[dColumns[0].length][strResultsTableHeaderNames.length];
		for (int i = 0; i < strResultsTableArray.length; i++) {
			// With a constant, row 0 is the constant and row i holds explanatory i - 1: with
			// explanatory {0}, the rows are "Constant" and strNames[0].
			strResultsTableArray[i][0] = i < iConstant ? "Constant" : strNames[iExplanatoryVbls[i - iConstant]];
			for (int j = 0; j < dColumns.length; j++)
				strResultsTableArray[i][j + 1] = FormattedOutput.encodeDecOrExp(dColumns[j][i], 10);
		}
		// A new table is built over the scroll pane on every call.
		JTableAux tableResults = new JTableAux(this, scrollPaneResultsTable, strResultsTableHeaderNames, iResultsTableColumnWidths, strResultsTableArray);
		tableResults.setArrayColumnAlignsString("LRRRR");
		// The run-wide figures sit in one label below the per-coefficient table.
		labelResults.setText("Obs.: " + controller.getiNbrOfObservationsUsed()
				+ "   D.F.: " + controller.getiDegreesOfFreedom()
				+ "   SSR: " + FormattedOutput.encodeDecOrExp(controller.getdSumSqrRes(), 10)
				+ "   F: " + FormattedOutput.encodeDecOrExp(controller.getdFStatistic(), 10)
				+ "   Prob. F: " + FormattedOutput.encodeDecOrExp(controller.getdFProbability(), 10));
	}

}
