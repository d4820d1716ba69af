/*
 * A dialog that turns an expression over the data set's variables into new variables. Create
 * appends one variable of the evaluated values. Dummies appends one 0/1 variable for each distinct
 * non-missing value, after a modal dialog lets the user change the proposed names. Both buttons
 * first go through evaluateExpression, which shows a message and gives null on a blank field or a
 * failed evaluation. Done disposes the dialog, so several variables can be made in a row.
 */
package valvaren;

import fwgeneral.swing.JWindowUtility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

/**
 * Dialog making variables, or dummy variables, from an expression. It stays open until Done.
 */
public class ValvaRenDataNewVbls extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	ValvaRenController controller;
	
	JTextField textFieldName;
	JTextField textFieldExpression;

	public ValvaRenDataNewVbls(ValvaRenController controller) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 180);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		this.controller = controller;
		
		JLabel labelName = new JLabel("Name");
		labelName.setBounds(20, 20, 80, 16);
		contentPane.add(labelName);
		textFieldName = new JTextField();
		textFieldName.setBounds(100, 15, 320, 26);
		contentPane.add(textFieldName);
		
		JLabel labelExpression = new JLabel("Expression");
		labelExpression.setBounds(20, 55, 80, 16);
		contentPane.add(labelExpression);
		textFieldExpression = new JTextField();
		textFieldExpression.setBounds(100, 50, 320, 26);
		contentPane.add(textFieldExpression);
		
		JButton buttonCreate = new JButton("Create");
		buttonCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				createVbl();
			}});
		buttonCreate.setBounds(20, 100, 117, 29);
		contentPane.add(buttonCreate);
		
		JButton buttonDummies = new JButton("Dummies");
		buttonDummies.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				createDummies();
			}});
		buttonDummies.setBounds(160, 100, 117, 29);
		contentPane.add(buttonDummies);
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}});
		buttonDone.setBounds(303, 100, 117, 29);
		contentPane.add(buttonDone);
		
		setTitle(controller.view.getFileTitle());
		
		JWindowUtility.center(this);
	}
	
	/**
	 * Null, after a message, when a field is empty or the expression fails.
	 */
	private double[] evaluateExpression() {
		// isBlank treats a field of spaces as empty; the name is trimmed only when it is used.
		if (textFieldName.getText().isBlank() || textFieldExpression.getText().isBlank()) {
			JOptionPane.showMessageDialog(this, "Enter a name and an expression.");
			return null;
		}
		try {
			return controller.fileModel.evaluate(textFieldExpression.getText());
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			return null;
		}
	}
	
	private void createVbl() {
		double[] dValues = evaluateExpression();
		// The name is stored trimmed, while the expression is kept as typed to become the
		// variable's definition.
		if (dValues != null)
			controller.fileModel.addVbl(textFieldName.getText().trim(), textFieldExpression.getText(), dValues);
	}
	
	/**
	 * One 0/1 variable for each distinct value, in ascending order.
	 */
	private void createDummies() {
		double[] dValues = evaluateExpression();
		if (dValues == null)
			return;
		String strExpression = textFieldExpression.getText();
		// Missing values are dropped so they get no dummy, and sorting fixes the name suffixes: X
		// values {2, 1, NaN, 3} give {1, 2, 3} and, with name Z, the names Z1, Z2, Z3.
		double[] dDistinctValues = Arrays.stream(dValues).filter(d -> !Double.isNaN(d)).distinct().sorted().toArray();
		String[] strDummyNames = new String[dDistinctValues.length];
		for (int i = 0; i < strDummyNames.length; i++)
			strDummyNames[i] = textFieldName.getText().trim() + (i + 1);
		ValvaRenDataDummyNames valvaRenDataDummyNames = new ValvaRenDataDummyNames(strExpression, strDummyNames);
		// Modal, so setVisible blocks until that dialog is hidden, and only then are the names
		// read back.
		valvaRenDataDummyNames.setModal(true);
		valvaRenDataDummyNames.setVisible(true);
		strDummyNames = valvaRenDataDummyNames.getDummyVblsNames();
		valvaRenDataDummyNames.dispose();
		// Names are paired with dDistinctValues by position, so the i-th name gets the dummy of
		// the i-th ascending value.
		for (int i = 0; i < strDummyNames.length; i++) {
			double[] dDummy = new double[dValues.length];
			for (int j = 0; j < dValues.length; j++)
				dDummy[j] = Double.isNaN(dValues[j]) ? Double.NaN : dValues[j] == dDistinctValues[i] ? 1 : 0;
			// The definition joins the expression to the value's Double text, as in "X = 1.0".
			controller.fileModel.addVbl(strDummyNames[i], strExpression + " = " + dDistinctValues[i], dDummy);
		}
	}

}
