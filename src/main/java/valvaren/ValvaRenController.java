/*
 * Holds the shared state of one data session (file paths, variable names and definitions, the data
 * in string and numeric form, the regression settings and the last regression results) and opens
 * each task dialog over it. Every task method hides the main view, shows a modal dialog built with
 * this controller, and shows the main view again only after that dialog is hidden. Construction
 * order matters: field initializers build the file view and file model with this controller before
 * the constructor creates the main view. The main method schedules construction on the Swing event
 * thread.
 */
package valvaren;

import fwgeneral.FileUtility;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class ValvaRenController extends JFrame {
	// Initialized before the views below, which are created during field initialization
	String strTitle = "Regression Analysis - Version: 2026.02.01";
	
	/**
	 * Built once per instance by appending a fixed relative folder to the path that
	 * FileUtility.getDocumentsPath returns.
	 */
	String strSelectorDefaultDirectory = 		// for data import/export
		FileUtility.getDocumentsPath() + "/Eclipse/Development/src/valvaren/Data/";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned only in the constructor, which runs after all field initializers, so it is still
	 * null while fileView and fileModel are being constructed.
	 */
	ValvaRenView view;
	
	/**
	 * These two receive this controller during field initialization, before view exists and before
	 * the constructor body has run.
	 */
	ValvaRenFileView fileView = new ValvaRenFileView(this);
	ValvaRenFileModel fileModel = new ValvaRenFileModel(this);
	
	/**
	 * Both stay null until the first regression call, and each call replaces them with a new pair.
	 */
	ValvaRenRegressionView regressionView;
	ValvaRenRegressionModel regressionModel;
	
	
	// DATA SET
	
		// Description
		
	String strCsvDataFilePath;
	String strCsvDataFilePathOld;
	String strWflDataFilePath;
	int iNbrOfCsvVbls;
	String[] strAllVblNames;
	String[] strAllVblDefs;
	String[][] strDataArray;
	/**
	 * The display dialog indexes this as [observation][variable], and NaN marks a missing value
	 * that it shows as "--".
	 */
	double[][] dDataArray;
	
	/**
	 * Defaults to false and changes only through setbFileChanged.
	 */
	boolean bFileChanged;
	
		// Regression
	
	int iDependentVbl;
	int[] iExplanatoryVbls;
	boolean bConstant;
	
	boolean bSelectObs;
	String strSelectObsExpression;
	
	/**
	 * The result fields keep the values from the last run until a setter overwrites them, because
	 * regression() does not reset them.
	 */
	int iDegreesOfFreedom;
	double dSumSqrRes;
	int iNbrOfObservationsUsed;
	
	/**
	 * These four arrays are stored by reference through their setters, so a later change to the
	 * caller's array shows up here.
	 */
	double[] dCoefficients;
	double[] dStdErrors;
	double[] dStudentTs;
	double[] dSignificanceProbs;
	
	double dFStatistic;
	double dFProbability;
	
	// CONSTANTS
	
	String strWflDataFileExt = "wfl";
	
	/**
	 * Exposed through getTempDataFileNamesSuffix.
	 */
	String strTempDataFileNamesSuffix = "-Temp";

	/*****************************************************************************************/
	// BEGIN METHODS
	
	// CONSTRUCTOR
	
	public ValvaRenController() {
		
		// Runs after every field initializer, so fileView and fileModel already exist when the
		// main view is built.
		view = new ValvaRenView(this);
	}  // end constructor
	

	/*****************************************************************************************/
	// SUPPORT METHODS
	/*****************************************************************************************/
	// DATA

	protected void createNewVbls() {
		// With setModal(true), the setVisible(true) call below blocks until the dialog is hidden,
		// so the main view comes back only after the user closes the dialog.
		view.setVisible(false);
		ValvaRenDataNewVbls valvaRenDataNewVbls = new ValvaRenDataNewVbls(this);
		valvaRenDataNewVbls.setModal(true);
		valvaRenDataNewVbls.setVisible(true);
		view.setVisible(true);
	}
	
	protected void renameVbls() {
		view.setVisible(false);
		// The second argument is true here and false in deleteVbls, so one dialog class serves
		// both the rename and the delete task.
		ValvaRenDataRenameDeleteVbls valvaRenDataRenameDeleteVbls = new ValvaRenDataRenameDeleteVbls(this, true);
		valvaRenDataRenameDeleteVbls.setModal(true);
		valvaRenDataRenameDeleteVbls.setVisible(true);
		view.setVisible(true);
	}
	
	protected void deleteVbls() {
		view.setVisible(false);
		ValvaRenDataRenameDeleteVbls valvaRenDataRenameDeleteVbls = new ValvaRenDataRenameDeleteVbls(this, false);
		valvaRenDataRenameDeleteVbls.setModal(true);
		valvaRenDataRenameDeleteVbls.setVisible(true);
		view.setVisible(true);	
	}
	
	protected void displayData() {
		view.setVisible(false);
		// Passing false makes every cell read-only. Disposing after the modal call returns
		// releases the dialog's window resources.
		ValvaRenDataDisplayEdit valvaRenDataDisplayEdit = new ValvaRenDataDisplayEdit(this, false);
		valvaRenDataDisplayEdit.setModal(true);
		valvaRenDataDisplayEdit.setVisible(true);
		valvaRenDataDisplayEdit.dispose();
		view.setVisible(true);
	}
	
	protected void summarizeData() {
		view.setVisible(false);
		ValvaRenExamine valvaRenExamine = new ValvaRenExamine(this, false);
		valvaRenExamine.setModal(true);
		valvaRenExamine.setVisible(true);
		view.setVisible(true);
	}

	protected void editData() {
		view.setVisible(false);
		// Passing true makes the cells editable.
		ValvaRenDataDisplayEdit valvaRenDataDisplayEdit = new ValvaRenDataDisplayEdit(this, true);
		valvaRenDataDisplayEdit.setModal(true);
		valvaRenDataDisplayEdit.setVisible(true);
		// Read back after the dialog is hidden. Cells whose text is unchanged keep their
		// full-precision value, and cells that do not parse become NaN.
		dDataArray = valvaRenDataDisplayEdit.getEditedArray();
		valvaRenDataDisplayEdit.dispose();
		view.setVisible(true);
	}

	protected void rename() {
		view.setVisible(false);
		// Runs the same editable data dialog as editData and stores its parsed array the same way.
		ValvaRenDataDisplayEdit valvaRenDataDisplayEdit = new ValvaRenDataDisplayEdit(this, true);
		valvaRenDataDisplayEdit.setModal(true);
		valvaRenDataDisplayEdit.setVisible(true);
		dDataArray = valvaRenDataDisplayEdit.getEditedArray();
		valvaRenDataDisplayEdit.dispose();
		view.setVisible(true);
	}

	/*****************************************************************************************/
	// REGRESSION
	
	protected void regression() {
		view.setVisible(false);
		// Each call creates a new model and view, so results shown come from this run's objects
		// rather than an earlier pair.
		regressionModel = new ValvaRenRegressionModel(this);
		regressionView = new ValvaRenRegressionView(this);
		regressionView.setModal(true);
		regressionView.setVisible(true);
		view.setVisible(true);
	}
	
	
	/*****************************************************************************************/
	// MEMBER ACCESSES
	/*****************************************************************************************/
	// WINDOW
	
	protected String getStrTitle() {
		return strTitle;
	}
	
	/*****************************************************************************************/
	// DATA
	
	protected String getStrSelectorDefaultDirectory() {
		return strSelectorDefaultDirectory;
	}

	protected boolean isbFileChanged() {
		return bFileChanged;
	}

	protected void setbFileChanged(boolean bFileChanged) {
		this.bFileChanged = bFileChanged;
	}

	protected String getStrCsvDataFilePath() {
		return strCsvDataFilePath;
	}


	protected void setStrCsvDataFilePath(String strCsvDataFilePath) {
		this.strCsvDataFilePath = strCsvDataFilePath;
	}


	protected String getStrWflDataFilePath() {
		return strWflDataFilePath;
	}


	protected void setStrWflDataFilePath(String strWflDataFilePath) {
		this.strWflDataFilePath = strWflDataFilePath;
	}
	
	protected String getStrWflDataFileExt() {
		return strWflDataFileExt;
	}

	protected String getStrCsvDataFilePathOld() {
		return strCsvDataFilePathOld;
	}

	protected void setStrCsvDataFilePathOld(String strCsvDataFilePathOld) {
		this.strCsvDataFilePathOld = strCsvDataFilePathOld;
	}


	protected String[] getStrAllVblNames() {
		return strAllVblNames;
	}


	protected void setStrAllVblNames(String[] strAllVblNames) {
		this.strAllVblNames = strAllVblNames;
	}


	protected String[] getStrAllVblDefs() {
		return strAllVblDefs;
	}


	protected void setStrAllVblDefs(String[] strAllVblDefs) {
		this.strAllVblDefs = strAllVblDefs;
	}


	protected String[][] getStrDataArray() {
		return strDataArray;
	}


	protected void setStrDataArray(String[][] strDataArray) {
		this.strDataArray = strDataArray;
	}


	/**
	 * Returns the stored array itself, so any caller that writes into its elements changes the
	 * controller's data directly.
	 */
	protected double[][] getdDataArray() {
		return dDataArray;
	}


	protected void setdDataArray(double[][] dDataArray) {
		this.dDataArray = dDataArray;
	}


	protected int getiDependentVbl() {
		return iDependentVbl;
	}


	protected void setiDependentVbl(int iDependentVbl) {
		this.iDependentVbl = iDependentVbl;
	}


	protected int[] getiExplanatoryVbls() {
		return iExplanatoryVbls;
	}


	protected void setiExplanatoryVbls(int[] iExplanatoryVbls) {
		this.iExplanatoryVbls = iExplanatoryVbls;
	}


	protected boolean isbConstant() {
		return bConstant;
	}


	protected void setbConstant(boolean bConstant) {
		this.bConstant = bConstant;
	}


	protected int getiDegreesOfFreedom() {
		return iDegreesOfFreedom;
	}


	protected void setiDegreesOfFreedom(int iDegreesOfFreedom) {
		this.iDegreesOfFreedom = iDegreesOfFreedom;
	}


	protected double getdSumSqrRes() {
		return dSumSqrRes;
	}


	protected void setdSumSqrRes(double dSumSqrRes) {
		this.dSumSqrRes = dSumSqrRes;
	}


	protected double[] getdCoefficients() {
		return dCoefficients;
	}


	protected void setdCoefficients(double[] dCoefficients) {
		this.dCoefficients = dCoefficients;
	}


	protected double[] getdStdErrors() {
		return dStdErrors;
	}


	protected void setdStdErrors(double[] dStdErrors) {
		this.dStdErrors = dStdErrors;
	}


	protected double[] getdStudentTs() {
		return dStudentTs;
	}


	protected void setdStudentTs(double[] dStudentTs) {
		this.dStudentTs = dStudentTs;
	}


	protected double[] getdSignificanceProbs() {
		return dSignificanceProbs;
	}


	protected void setdSignificanceProbs(double[] dSignificanceProbs) {
		this.dSignificanceProbs = dSignificanceProbs;
	}


	protected int getiNbrOfObservationsUsed() {
		return iNbrOfObservationsUsed;
	}


	protected void setiNbrOfObservationsUsed(int iNbrOfObservationsUsed) {
		this.iNbrOfObservationsUsed = iNbrOfObservationsUsed;
	}


	protected boolean isbSelectObs() {
		return bSelectObs;
	}


	protected void setbSelectObs(boolean bSelectObs) {
		this.bSelectObs = bSelectObs;
	}


	protected String getStrSelectObsExpression() {
		return strSelectObsExpression;
	}


	protected void setStrSelectObsExpression(String strSelectObsExpression) {
		this.strSelectObsExpression = strSelectObsExpression;
	}


	protected double getdFStatistic() {
		return dFStatistic;
	}


	protected void setdFStatistic(double dFStatistic) {
		this.dFStatistic = dFStatistic;
	}


	protected double getdFProbability() {
		return dFProbability;
	}


	protected void setdFProbability(double dFProbability) {
		this.dFProbability = dFProbability;
	}


	protected String getTempDataFileNamesSuffix() {
		return strTempDataFileNamesSuffix;
	}
	
	  /**
	   * Construction happens on the event dispatch thread. An exception thrown while building the
	   * controller or its views is only printed.
	   */
	  public static void main(String[] args) { EventQueue.invokeLater(new Runnable() { public void run() { try {
	  new ValvaRenController(); } catch (Exception e)
			  { e.printStackTrace(); } } });
	  } 

} // end class ValvaRenController
