package valvaren;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.*;

import org.junit.Test;

/**
 * The jobs through the controller's own parts. They need a display: xvfb-run where there is none.
 */
public class ValvaRenTest {
	
	static final double NaN = Double.NaN;
	
	static ValvaRenController read(String strCsv) throws Exception {
		File file = File.createTempFile("valvaren", ".csv");
		Files.writeString(file.toPath(), strCsv);
		ValvaRenController controller = new ValvaRenController();
		controller.fileModel.readCsvFile(file.getPath());
		return controller;
	}
	
	static void click(Container container, String strButton) throws Exception {
		for (Component component : container.getComponents())
			if (component instanceof JButton && ((JButton) component).getText().equals(strButton))
				EventQueue.invokeAndWait(() -> ((JButton) component).doClick());
	}
	
	/**
	 * Edits the first cell of the next modal dialog of that class that shows, and closes it.
	 */
	static CompletableFuture<Window> answer(Class<?> windowClass, String strCell) {
		return CompletableFuture.supplyAsync(() -> {
			for (long lEnd = System.currentTimeMillis() + 9000; System.currentTimeMillis() < lEnd;)
				for (Window window : Window.getWindows())
					if (window.getClass() == windowClass && window.isShowing()) {
						EventQueue.invokeLater(() -> {
							if (strCell != null)
								((ValvaRenDataDummyNames) window).table.setValueAt(strCell, 0, 0);
							window.setVisible(false);
						});
						return window;
					}
			return null;
		});
	}
	
	/*****************************************************************************************/
	// DATA FILES
	
	@Test
	public void csvIsReadOrLeftAsWas() throws Exception {
		ValvaRenController controller = read("\"X\", \"Y 2\"\n1,2\n3,\n");
		assertArrayEquals(new String[] {"X", "Y2"}, controller.getStrAllVblNames());
		assertArrayEquals(new double[][] {{1, 2}, {3, NaN}}, controller.getdDataArray());
		File file = File.createTempFile("valvaren", ".csv");
		Files.writeString(file.toPath(), "A,B\n1,2,3\n");
		assertThrows(IOException.class, () -> controller.fileModel.readCsvFile(file.getPath()));
		assertEquals("Y2", controller.getStrAllVblNames()[1]);
	}
	
	@Test
	public void workfileIsReadBack() throws Exception {
		ValvaRenController controller = read("X,Y\n1,\n2,4\n");
		controller.fileModel.addVbl("Z", "X * 2", new double[] {2, 4});
		File file = File.createTempFile("valvaren", ".wfl");
		controller.fileModel.writeWflFile(file.getPath());
		ValvaRenController controllerRead = new ValvaRenController();
		controllerRead.fileModel.readWflFile(file.getPath());
		assertArrayEquals(new String[] {"X", "Y", "Z"}, controllerRead.getStrAllVblNames());
		assertArrayEquals(new String[] {"", "", "X * 2"}, controllerRead.getStrAllVblDefs());
		assertArrayEquals(new double[][] {{1, NaN, 2}, {2, 4, 4}}, controllerRead.getdDataArray());
	}
	
	@Test
	public void expressionsAreEvaluated() throws Exception {
		ValvaRenController controller = read("X,Y\n1,2\n4,\n");
		assertArrayEquals(new double[] {3, NaN}, controller.fileModel.evaluate("(X + Y) ^ 2 / 3"), 1e-12);
		assertArrayEquals(new double[] {0, 1}, controller.fileModel.evaluate("sqrt(X) + 1 > 2"), 0);
		assertThrows(IllegalArgumentException.class, () -> controller.fileModel.evaluate("X + Z"));
	}
	
	/*****************************************************************************************/
	// DATA DIALOGS
	
	@Test
	public void variablesAreCreated() throws Exception {
		ValvaRenController controller = read("X,Y\n2,0\n1,0\n,0\n3,0\n2,0\n");
		ValvaRenDataNewVbls dialog = new ValvaRenDataNewVbls(controller);
		dialog.textFieldExpression.setText("X * 2");
		CompletableFuture<Window> message = answer(JDialog.class, null);
		click(dialog.getContentPane(), "Create");
		assertNotNull(message.get());
		dialog.textFieldName.setText("Z");
		click(dialog.getContentPane(), "Create");
		assertEquals("X * 2", controller.getStrAllVblDefs()[2]);
		dialog.textFieldExpression.setText("X");
		CompletableFuture<Window> dummyNames = answer(ValvaRenDataDummyNames.class, "Low");
		click(dialog.getContentPane(), "Dummies");
		assertNotNull(dummyNames.get());
		assertArrayEquals(new String[] {"X", "Y", "Z", "Low", "Z2", "Z3"}, controller.getStrAllVblNames());
		assertEquals("X = 2.0", controller.getStrAllVblDefs()[4]);
		assertArrayEquals(new double[][] {{2, 0, 4, 0, 1, 0}, {1, 0, 2, 1, 0, 0}, {NaN, 0, NaN, NaN, NaN, NaN}}, 
				java.util.Arrays.copyOf(controller.getdDataArray(), 3));
	}
	
	@Test
	public void variablesAreRenamedAndDeleted() throws Exception {
		ValvaRenController controller = read("X,Y,Z\n1,2,3\n");
		ValvaRenDataRenameDeleteVbls dialog = new ValvaRenDataRenameDeleteVbls(controller, true);
		dialog.tableNames.setValueAt("W", 0, 0);
		click(dialog.getContentPane(), "Done");
		dialog = new ValvaRenDataRenameDeleteVbls(controller, false);
		dialog.tableNames.setRowSelectionInterval(1, 1);
		click(dialog.getContentPane(), "Delete");
		assertArrayEquals(new String[] {"W", "Z"}, controller.getStrAllVblNames());
		assertArrayEquals(new double[][] {{1, 3}}, controller.getdDataArray());
	}
	
	@Test
	public void variablesAreSummarizedAndEdited() throws Exception {
		ValvaRenController controller = read("X,Y\n1,0\n,0\n2,0\n6,0\n");
		String[] strSummary = new ValvaRenExamine(controller, false).strSummaryTableArray[0];
		assertArrayEquals(new String[] {"X", "3", "3.00000000", "2.64575131", "1.00000000", "6.00000000"}, strSummary);
		ValvaRenDataDisplayEdit dialog = new ValvaRenDataDisplayEdit(controller, true);
		dialog.tableData.setValueAt("7.5", 1, 0);
		assertEquals(7.5, dialog.getEditedArray()[1][0], 0);
	}
	
	/*****************************************************************************************/
	// REGRESSION
	
	@Test
	public void regressionIsRun() throws Exception {
		ValvaRenController controller = read("X,Y\n1,2\n2,4\n3,5\n4,4\n5,5\n");
		controller.regressionModel = new ValvaRenRegressionModel(controller);
		ValvaRenRegressionView view = new ValvaRenRegressionView(controller);
		view.comboBoxDependent.setSelectedIndex(1);
		view.listExplanatory.setSelectedIndex(0);
		click(view.getContentPane(), "Run");
		assertArrayEquals(new double[] {2.2, 0.6}, controller.getdCoefficients(), 1e-9);
		assertArrayEquals(new double[] {0.938083, 0.282843}, controller.getdStdErrors(), 1e-6);
		// Student's t with 3 degrees of freedom, in closed form
		assertArrayEquals(new double[] {0.1007435, 0.1240271}, controller.getdSignificanceProbs(), 1e-7);
		assertEquals(2.4, controller.getdSumSqrRes(), 1e-9);
		assertEquals(3, controller.getiDegreesOfFreedom());
		assertEquals(4.5, controller.getdFStatistic(), 1e-9);
		assertEquals(0.1240271, controller.getdFProbability(), 1e-7);
	}
	
	@Test
	public void regressionBranches() throws Exception {
		ValvaRenController controller = read("X,Y\n1,2\n2,4\n3,5\n4,4\n5,5\n6,\n,9\n");
		ValvaRenRegressionModel model = new ValvaRenRegressionModel(controller);
		controller.setiExplanatoryVbls(new int[] {0});
		controller.setiDependentVbl(1);
		controller.setbSelectObs(true);
		controller.setStrSelectObsExpression("X > 1");
		model.estimate();
		assertEquals(4, controller.getiNbrOfObservationsUsed());
		// Without a constant, sums of squares about zero: 66 / 55 and 86 - 1.2 * 66
		controller.setbSelectObs(false);
		model.estimate();
		assertArrayEquals(new double[] {1.2}, controller.getdCoefficients(), 1e-9);
		assertEquals(79.2 / (6.8 / 4), controller.getdFStatistic(), 1e-9);
		controller.setiExplanatoryVbls(new int[0]);
		assertThrows(IllegalArgumentException.class, () -> model.estimate());
	}

} // end ValvaRenTest
