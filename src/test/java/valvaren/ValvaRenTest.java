/*
 * JUnit tests for reading and writing files, evaluating expressions, the variable dialogs, the
 * summary and the regression. Each test writes a small CSV to a temporary file and loads it into a
 * fresh controller. Dialogs are built but never shown, and their buttons are pressed through
 * click, which also closes any dialog the press opens. Expected figures are worked by hand from
 * the small data sets.
 */
package valvaren;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.*;

import org.junit.Test;

// Needs a display: xvfb-run where there is none
public class ValvaRenTest {
	
	/**
	 * Shorthand for missing values in expected arrays; the array assertions match NaN with NaN.
	 */
	static final double NaN = Double.NaN;
	
	/**
	 * Each call writes its own temporary file and returns a new controller loaded through
	 * readCsvFile.
	 */
	static ValvaRenController read(String strCsv) throws Exception {
		File file = File.createTempFile("valvaren", ".csv");
		Files.writeString(file.toPath(), strCsv);
		ValvaRenController controller = new ValvaRenController();
		controller.fileModel.readCsvFile(file.getPath());
		return controller;
	}
	
	/**
	 * Each dialog of dialogClass that the click opens gets strCell and is closed: returns how many.
	 */
	static int click(Container container, String strButton, Class<?> dialogClass, String strCell) throws Exception {
		// A one-element array, so the timer's lambda can count.
		int[] iClosed = {0};
		// Every 50 ms on the event thread, and still while a modal dialog blocks the click, any
		// showing window of exactly dialogClass is handled; a null dialogClass matches nothing.
		Timer timer = new Timer(50, event -> {
			for (Window window : Window.getWindows())
				if (window.getClass() == dialogClass && window.isShowing()) {
					if (strCell != null)
						((ValvaRenDataDummyNames) window).table.setValueAt(strCell, 0, 0);
					// Hiding a modal dialog ends its wait, so the blocked click can finish.
					window.setVisible(false);
					iClosed[0]++;
				}
		});
		timer.start();
		for (Component component : container.getComponents())
			if (component instanceof JButton && ((JButton) component).getText().equals(strButton))
				EventQueue.invokeAndWait(() -> ((JButton) component).doClick());
		timer.stop();
		return iClosed[0];
	}
	
	/*****************************************************************************************/
	// DATA FILES
	
	@Test
	public void csvAndWorkfileAreRead() throws Exception {
		// Quoted names, one with a space, and a missing trailing value: expected Y2 and NaN.
		ValvaRenController controller = read("\"X\", \"Y 2\"\n1,\n2,4\n");
		controller.fileModel.addVbl("Z", "X * 2", new double[] {2, 4});
		File file = File.createTempFile("valvaren", ".wfl");
		controller.fileModel.writeWflFile(file.getPath());
		ValvaRenController controllerRead = new ValvaRenController();
		controllerRead.fileModel.readWflFile(file.getPath());
		// The mismatched row must make the read throw and leave controllerRead untouched, which
		// the assertions below check against the workfile's contents.
		Files.writeString(file.toPath(), "A,B\n1,2,3\n");
		assertThrows(IOException.class, () -> controllerRead.fileModel.readCsvFile(file.getPath()));
		assertArrayEquals(new String[] {"X", "Y2", "Z"}, controllerRead.getStrAllVblNames());
		assertArrayEquals(new String[] {"", "", "X * 2"}, controllerRead.getStrAllVblDefs());
		assertArrayEquals(new double[][] {{1, NaN, 2}, {2, 4, 4}}, controllerRead.getdDataArray());
	}
	
	@Test
	public void expressionsAreEvaluated() throws Exception {
		ValvaRenController controller = read("X,Y\n1,2\n4,\n");
		// (1 + 2) ^ 2 / 3 = 3, and the second row is NaN because Y is missing.
		assertArrayEquals(new double[] {3, NaN}, controller.fileModel.evaluate("(X + Y) ^ 2 / 3"), 1e-12);
		// sqrt(1) + 1 = 2 is not above 2, while sqrt(4) + 1 = 3 is, so comparisons bind after the
		// arithmetic.
		assertArrayEquals(new double[] {0, 1}, controller.fileModel.evaluate("sqrt(X) + 1 > 2"), 0);
		// Z is not a variable.
		assertThrows(IllegalArgumentException.class, () -> controller.fileModel.evaluate("X + Z"));
	}
	
	/*****************************************************************************************/
	// DATA DIALOGS
	
	@Test
	public void variablesAreCreated() throws Exception {
		ValvaRenController controller = read("X,Y\n2,0\n1,0\n,0\n3,0\n");
		ValvaRenDataNewVbls dialog = new ValvaRenDataNewVbls(controller);
		dialog.textFieldExpression.setText("X * 2");
		// With the name still blank, one message dialog is closed and nothing is added.
		assertEquals(1, click(dialog.getContentPane(), "Create", JDialog.class, null));
		dialog.textFieldName.setText("Z");
		click(dialog.getContentPane(), "Create", null, null);
		dialog.textFieldExpression.setText("X");
		// With name Z, the distinct X values {1, 2, 3} propose Z1, Z2 and Z3, and the first is
		// renamed Low.
		assertEquals(1, click(dialog.getContentPane(), "Dummies", ValvaRenDataDummyNames.class, "Low"));
		assertArrayEquals(new String[] {"X", "Y", "Z", "Low", "Z2", "Z3"}, controller.getStrAllVblNames());
		assertEquals("X * 2", controller.getStrAllVblDefs()[2]);
		assertEquals("X = 1.0", controller.getStrAllVblDefs()[3]);
		// Row X 2 gives Low 0, Z2 1, Z3 0; the missing X row is missing in Z and in every dummy.
		assertArrayEquals(new double[][] {{2, 0, 4, 0, 1, 0}, {1, 0, 2, 1, 0, 0}, {NaN, 0, NaN, NaN, NaN, NaN}, {3, 0, 6, 0, 0, 1}},
				controller.getdDataArray());
	}
	
	@Test
	public void variablesAreRenamedAndDeleted() throws Exception {
		ValvaRenController controller = read("X,Y,Z\n1,2,3\n");
		ValvaRenDataRenameDeleteVbls dialog = new ValvaRenDataRenameDeleteVbls(controller, true);
		// Renames X to W before Done writes the names back.
		dialog.tableNames.setValueAt("W", 0, 0);
		click(dialog.getContentPane(), "Done", null, null);
		dialog = new ValvaRenDataRenameDeleteVbls(controller, false);
		// Selects Y, so Delete removes its name and its data column.
		dialog.tableNames.setRowSelectionInterval(1, 1);
		click(dialog.getContentPane(), "Delete", null, null);
		assertArrayEquals(new String[] {"W", "Z"}, controller.getStrAllVblNames());
		assertArrayEquals(new double[][] {{1, 3}}, controller.getdDataArray());
	}
	
	@Test
	public void variablesAreSummarizedAndEdited() throws Exception {
		ValvaRenController controller = read("X,Y\n1,0.1234567\n,0\n2,0\n6,0\n");
		// X = {1, NaN, 2, 6}: n 3, mean 3, sample standard deviation sqrt(14 / 2) = 2.64575131.
		assertArrayEquals(new String[] {"X", "3", "3.00000000", "2.64575131", "1.00000000", "6.00000000"},
				new ValvaRenExamine(controller, false).strSummaryTableArray[0]);
		ValvaRenDataDisplayEdit dialog = new ValvaRenDataDisplayEdit(controller, true);
		dialog.tableData.setValueAt("7.5", 1, 0);
		// The edited cell replaces the missing X in row 1.
		assertArrayEquals(new double[][] {{1, 0.1234567}, {7.5, 0}, {2, 0}, {6, 0}}, dialog.getEditedArray());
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
		click(view.getContentPane(), "Run", null, null);
		double[] dCoefficients = controller.getdCoefficients(), dStdErrors = controller.getdStdErrors();
		double[] dProbs = controller.getdSignificanceProbs();
		// Hand-worked: Sxy 6 and Sxx 10 give slope 0.6 and intercept 4 - 0.6 * 3 = 2.2; residuals
		// -0.8, 0.6, 1, -0.6, -0.2 give SSR 2.4, df 3, F 4.5 and slope error sqrt(0.8 / 10).
		assertArrayEquals(new double[] {2.2, 0.6, 0.938083, 0.282843, 0.1007435, 0.1240271, 2.4, 3, 4.5, 0.1240271},
				new double[] {dCoefficients[0], dCoefficients[1], dStdErrors[0], dStdErrors[1], dProbs[0], dProbs[1],
						controller.getdSumSqrRes(), controller.getiDegreesOfFreedom(), controller.getdFStatistic(), controller.getdFProbability()}, 1e-6);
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
		// X > 1 drops the first row, and the rows with missing values go as well, leaving four.
		assertEquals(4, controller.getiNbrOfObservationsUsed());
		// Without a constant, sums of squares about zero: 66 / 55 and 86 - 1.2 * 66
		controller.setbSelectObs(false);
		model.estimate();
		// The five complete rows remain, so df is 5 - 1 = 4.
		assertArrayEquals(new double[] {1.2, 79.2 / (6.8 / 4)}, new double[] {controller.getdCoefficients()[0], controller.getdFStatistic()}, 1e-9);
		controller.setiExplanatoryVbls(new int[0]);
		// An empty explanatory list is refused before any fit.
		assertThrows(IllegalArgumentException.class, () -> model.estimate());
	}

}
