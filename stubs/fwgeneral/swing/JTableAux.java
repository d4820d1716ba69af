// Stand-in for the author's library fwgeneral, which no registry serves.
package fwgeneral.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.*;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A JTable over the String[][] array handed in: edits are written into that same array.
 */
public class JTableAux extends JTable {
	private static final long serialVersionUID = 1L;

	boolean[][] bCellEditable;

	public JTableAux(JTableAuxInterface parent, JScrollPane scrollPane, String[] strHeaders, int[] iColumnWidths, String[][] strArray) {
		bCellEditable = new boolean[strArray.length][strHeaders.length];
		setModel(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;
			public int getRowCount() { return strArray.length; }
			public int getColumnCount() { return strHeaders.length; }
			public String getColumnName(int iColumn) { return strHeaders[iColumn]; }
			public Object getValueAt(int iRow, int iColumn) { return strArray[iRow][iColumn]; }
			public boolean isCellEditable(int iRow, int iColumn) { return bCellEditable[iRow][iColumn]; }
			public void setValueAt(Object value, int iRow, int iColumn) { strArray[iRow][iColumn] = (String) value; }
		});
		if (iColumnWidths != null) {
			setAutoResizeMode(AUTO_RESIZE_OFF);
			for (int i = 0; i < iColumnWidths.length; i++)
				getColumnModel().getColumn(i).setPreferredWidth(iColumnWidths[i]);
		}
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				parent.cellClicked();
			}});
		scrollPane.setViewportView(this);
	}

	public JTableAux(JTableAuxInterface parent, JScrollPane scrollPane, String strHeader, String[][] strArray) {
		this(parent, scrollPane, new String[] {strHeader}, null, strArray);
	}

	public void setCellEditable(int iRow, int iColumn, boolean bEditable) {
		bCellEditable[iRow][iColumn] = bEditable;
	}

	/**
	 * One letter a column: L, C or R.
	 */
	public void setArrayColumnAlignsString(String strAligns) {
		for (int i = 0; i < strAligns.length(); i++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			char cAlign = strAligns.charAt(i);
			renderer.setHorizontalAlignment(cAlign == 'L' ? SwingConstants.LEFT : cAlign == 'C' ? SwingConstants.CENTER : SwingConstants.RIGHT);
			getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * Ends an edit in progress, so that the array holds it.
	 */
	public void flush() {
		if (isEditing())
			getCellEditor().stopCellEditing();
	}
}
