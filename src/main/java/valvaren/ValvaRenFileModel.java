/*
 * Loads, saves and extends the data set held in the controller: names, definitions, the raw string
 * fields and the numeric data array. CSV files give names and data, and workfiles add a second
 * line of definitions; any field that does not parse becomes NaN, and NaN is written back as an
 * empty field. addVbl appends a column, and evaluate runs an exp4j expression row by row over
 * every variable, with five comparison operators added that give 1 or 0. The dialogs and the
 * regression model reach these methods through controller.fileModel.
 */
package valvaren;

import java.io.*;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

/**
 * The data set in the controller's fields, where NaN marks a missing value.
 */
public class ValvaRenFileModel {
	
	ValvaRenController controller;

	public ValvaRenFileModel(ValvaRenController controller) {
		this.controller = controller;
	}
	
	/*****************************************************************************************/
	// FILES
	
	protected void readCsvFile(String strPath) throws IOException {
		readFile(strPath, false);
		// Records how many variables came from the CSV itself.
		controller.iNbrOfCsvVbls = controller.getStrAllVblNames().length;
		controller.setStrCsvDataFilePath(strPath);
		// Clearing the workfile path makes the title show the CSV name and keeps Save from
		// proposing an older workfile.
		controller.setStrWflDataFilePath(null);
	}
	
	protected void readWflFile(String strPath) throws IOException {
		readFile(strPath, true);
		controller.setStrWflDataFilePath(strPath);
	}
	
	/**
	 * The CSV layout with the definitions, quoted, as its second line.
	 */
	protected void writeWflFile(String strPath) throws IOException {
		try (PrintWriter writer = new PrintWriter(strPath)) {
			writer.println(String.join(",", controller.getStrAllVblNames()));
			// Each definition is wrapped in quotes; on reading, splitLine strips one quote from
			// each end of a field.
			writer.println("\"" + String.join("\",\"", controller.getStrAllVblDefs()) + "\"");
			for (double[] dRow : controller.getdDataArray())
				writer.println(Arrays.stream(dRow).mapToObj(d -> Double.isNaN(d) ? "" : String.valueOf(d)).collect(Collectors.joining(",")));
		}
		controller.setStrWflDataFilePath(strPath);
	}
	
	/**
	 * Sets nothing unless the whole file is read.
	 */
	private void readFile(String strPath, boolean bWfl) throws IOException {
		List<String> strLines;
		try (BufferedReader reader = new BufferedReader(new FileReader(strPath))) {
			// Blank lines are dropped before anything is counted, so error line numbers count
			// non-blank lines only.
			strLines = reader.lines().filter(strLine -> !strLine.isBlank()).collect(Collectors.toList());
		}
		// A workfile has names and definitions before its data, a CSV names only.
		int iFirstDataLine = bWfl ? 2 : 1;
		// Thrown for an empty file, or for a workfile without a definitions line.
		if (strLines.size() < iFirstDataLine)
			throw new IOException(strPath + ": no variable names");
		// Names lose every space and their outer quotes: the field ` "Y 2"` becomes Y2.
		String[] strNames = splitLine(strLines.get(0), true);
		String[] strDefs = new String[strNames.length];
		// CSV variables get empty definitions, so every name has one.
		Arrays.fill(strDefs, "");
		if (bWfl)
			strDefs = splitLine(strLines.get(1), false);
		String[][] strData = new String[strLines.size() - iFirstDataLine][];
		double[][] dData = new double[strData.length][strNames.length];
		for (int i = 0; i < strData.length; i++) {
			strData[i] = splitLine(strLines.get(i + iFirstDataLine), true);
			if (strData[i].length != strNames.length)
				throw new IOException(strPath + ": line " + (i + iFirstDataLine + 1) + " has " + strData[i].length + " fields for " + strNames.length + " variables");
			for (int j = 0; j < strNames.length; j++) {
				try {
					// An empty field, as in the row "1,", throws NumberFormatException and becomes
					// NaN.
					dData[i][j] = Double.parseDouble(strData[i][j]);
				} catch (NumberFormatException e) {
					dData[i][j] = Double.NaN;
				}
			}
		}
		controller.setStrAllVblNames(strNames);
		controller.setStrAllVblDefs(strDefs);
		controller.setStrDataArray(strData);
		controller.setdDataArray(dData);
	}
	
	private String[] splitLine(String strLine, boolean bDropBlanks) {
		// The -1 limit keeps trailing empty fields, so "1," splits into two fields rather than
		// one.
		String[] strFields = strLine.split(",", -1);
		for (int i = 0; i < strFields.length; i++)
			strFields[i] = (bDropBlanks ? strFields[i].replace(" ", "") : strFields[i]).replaceAll("^\"|\"$", "");
		return strFields;
	}
	
	/*****************************************************************************************/
	// VARIABLES
	
	protected void addVbl(String strName, String strDef, double[] dValues) {
		int iNbrOfVbls = controller.getStrAllVblNames().length;
		// Grown by one, so the new variable takes the last index.
		String[] strNames = Arrays.copyOf(controller.getStrAllVblNames(), iNbrOfVbls + 1);
		String[] strDefs = Arrays.copyOf(controller.getStrAllVblDefs(), iNbrOfVbls + 1);
		strNames[iNbrOfVbls] = strName;
		strDefs[iNbrOfVbls] = strDef;
		// The outer array is cloned and each row copied before it is grown; dValues needs an entry
		// for every row.
		double[][] dData = controller.getdDataArray().clone();
		for (int i = 0; i < dData.length; i++) {
			dData[i] = Arrays.copyOf(dData[i], iNbrOfVbls + 1);
			dData[i][iNbrOfVbls] = dValues[i];
		}
		controller.setStrAllVblNames(strNames);
		controller.setStrAllVblDefs(strDefs);
		controller.setdDataArray(dData);
	}
	
	/**
	 * An unknown name or a malformed expression throws IllegalArgumentException.
	 */
	protected double[] evaluate(String strExpression) {
		String[] strNames = controller.getStrAllVblNames();
		Expression expression = new ExpressionBuilder(strExpression).variables(strNames)
				.operator(comparison("<", "L"), comparison("<=", "LE"), comparison(">", "G"), comparison(">=", "GE"), comparison("=", "E"))
				.build();
		double[][] dData = controller.getdDataArray();
		double[] dValues = new double[dData.length];
		for (int i = 0; i < dData.length; i++) {
			// Every variable is set for every row, so a missing value makes the row's result NaN
			// through the arithmetic: (X + Y) ^ 2 / 3 gives 3 for X 1, Y 2 and NaN when Y is
			// missing.
			for (int j = 0; j < strNames.length; j++)
				expression.setVariable(strNames[j], dData[i][j]);
			dValues[i] = expression.evaluate();
		}
		return dValues;
	}
	
	/**
	 * Gives 1 or 0, after the arithmetic. strOutcomes makes it true: L less, E equal, G greater.
	 */
	private Operator comparison(String strSymbol, String strOutcomes) {
		// Binary and left-associative, one precedence level below addition, so arithmetic binds
		// first: "sqrt(X) + 1 > 2" groups as (sqrt(X) + 1) > 2, giving 0 for X 1 and 1 for X 4.
		return new Operator(strSymbol, 2, true, Operator.PRECEDENCE_ADDITION - 1) {
			public double apply(double... dArgs) {
				// A missing operand keeps the result missing instead of making the comparison
				// false.
				if (Double.isNaN(dArgs[0]) || Double.isNaN(dArgs[1]))
					return Double.NaN;
				// For "<=" with outcomes "LE", comparing 2 with 3 gives 'L', found in "LE", so 1.
				char cOutcome = dArgs[0] < dArgs[1] ? 'L' : dArgs[0] > dArgs[1] ? 'G' : 'E';
				return strOutcomes.indexOf(cOutcome) >= 0 ? 1 : 0;
			}
		};
	}

}
