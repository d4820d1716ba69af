/*
 * Shows a filter expression above a one-column editable table of dummy variable names. The
 * constructor copies the given names into the table's array. Done only hides the dialog, and the
 * caller then reads the edited names through getDummyVblsNames, which flushes the table first. The
 * main method opens the dialog modally with three sample names and prints a line once it is
 * hidden.
 */
package valvaren;

import fwgeneral.swing.JTableAux;
import fwgeneral.swing.JTableAuxInterface;
import fwgeneral.swing.JWindowUtility;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ValvaRenDataDummyNames extends JDialog implements JTableAuxInterface {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	String[][] strTableArray;
	JTableAux table;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() { String[] strDummiesNames = { "Vbl1", "Vbl2", "Vbl3" };
			// Because the dialog is modal, setVisible(true) blocks until Done hides it or the
			// window is closed, and only then is the line printed.
			public void run() { try { ValvaRenDataDummyNames dialog = new ValvaRenDataDummyNames("Vbl > 0", strDummiesNames);
					dialog.setModal(true);
					dialog.setVisible(true);
					System.out.println("Return");
				} catch (Exception e) { e.printStackTrace(); }
		}});
	}

	/**
	 * Create the dialog.
	 */
	public ValvaRenDataDummyNames(String strExpression, String[] strDummiesNames) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		JLabel labelExpressionHeader = new JLabel("Expression");
		labelExpressionHeader.setHorizontalAlignment(SwingConstants.CENTER);
		labelExpressionHeader.setBounds(39, 35, 351, 16);
		contentPane.add(labelExpressionHeader);
		
		JLabel labelExpression = new JLabel(strExpression);
		labelExpression.setHorizontalAlignment(SwingConstants.CENTER);
		labelExpression.setBounds(39, 69, 351, 16);
		contentPane.add(labelExpression);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(95, 97, 238, 112);
		contentPane.add(scrollPane);
		
		// Create array for dummy names table
		strTableArray = new String[strDummiesNames.length][1];
		for (int i = 0; i < strDummiesNames.length; i++)
			strTableArray[i][0] = strDummiesNames[i];
		// The table works on strTableArray, the same array that getDummyVblsNames reads back.
		this.table = new JTableAux(this, scrollPane, "Dummy_Name", strTableArray);
		for (int i = 0; i < strTableArray.length; i++)
			table.setCellEditable(i, 0, true);
		
		JButton buttonDone = new JButton("Done");
		buttonDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only hides the dialog, so the table and its array remain readable by the caller.
				// Closing the window disposes it instead.
				setVisible(false);
			}});
		buttonDone.setBounds(156, 220, 117, 29);
		contentPane.add(buttonDone);
		
		JWindowUtility.center(this);
	}
	
	public void cellClicked()  {
	}
	
	protected String[] getDummyVblsNames() {
		// Flushes first so that the array reflects the table before the names are copied. A new
		// array is returned, so later changes to it do not reach the table.
		table.flush();
		String[] strDummyVblsNames = new String[strTableArray.length];
		for (int i = 0; i < strDummyVblsNames.length; i++)
			strDummyVblsNames[i] = strTableArray[i][0];
		return strDummyVblsNames;
	}

}
