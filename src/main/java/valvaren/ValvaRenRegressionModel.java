/*
 * Fits an ordinary least squares regression from the choices stored in the controller: dependent
 * index, explanatory indices, the constant flag and an optional selection expression. Rows outside
 * the selection, or with any missing value in the chosen variables, are dropped before the fit.
 * Commons Math gives the coefficients, standard errors and residual sum of squares; t values,
 * two-sided probabilities, F and its probability are derived from them. Nothing is written to the
 * controller until every figure is computed.
 */
package valvaren;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

/**
 * Ordinary least squares over the controller's choices, the results in its fields.
 */
public class ValvaRenRegressionModel {
	
	ValvaRenController controller;

	public ValvaRenRegressionModel(ValvaRenController controller) {
		this.controller = controller;
	}
	
	/**
	 * Throws IllegalArgumentException, setting nothing, when the regression can't be estimated.
	 */
	protected void estimate() {
		int[] iExplanatoryVbls = controller.getiExplanatoryVbls();
		if (iExplanatoryVbls == null || iExplanatoryVbls.length == 0)
			throw new IllegalArgumentException("Choose at least one explanatory variable.");
		double[][] dDataArray = controller.getdDataArray();
		// The selection expression is evaluated over all rows up front and can throw
		// IllegalArgumentException like any expression.
		double[] dSelectObs = controller.isbSelectObs() ? controller.fileModel.evaluate(controller.getStrSelectObsExpression()) : null;
		int[] iVbls = IntStream.concat(IntStream.of(controller.getiDependentVbl()), Arrays.stream(iExplanatoryVbls)).toArray();
		// Each row the dependent value, then the explanatory ones
		double[][] dRows = IntStream.range(0, dDataArray.length)
				.filter(i -> dSelectObs == null || dSelectObs[i] != 0 && !Double.isNaN(dSelectObs[i]))
				.mapToObj(i -> Arrays.stream(iVbls).mapToDouble(j -> dDataArray[i][j]).toArray())
				.filter(dRow -> Arrays.stream(dRow).noneMatch(Double::isNaN)).toArray(double[][]::new);
		// With five rows, one explanatory variable and a constant: two coefficients and 5 - 2 = 3
		// degrees of freedom.
		int iNbrOfCoefficients = iExplanatoryVbls.length + (controller.isbConstant() ? 1 : 0);
		int iDegreesOfFreedom = dRows.length - iNbrOfCoefficients;
		if (iDegreesOfFreedom < 1)
			throw new IllegalArgumentException(dRows.length + " observations are too few for " + iNbrOfCoefficients + " coefficients.");
		
		// 1e-10 is the singularity threshold Commons Math applies when it decomposes the data.
		OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression(1e-10);
		regression.setNoIntercept(!controller.isbConstant());
		// Rows are flattened row by row; newSampleData reads each as y followed by the nvars
		// regressors, which is why the dependent comes first.
		regression.newSampleData(Arrays.stream(dRows).flatMapToDouble(Arrays::stream).toArray(), dRows.length, iExplanatoryVbls.length);
		// Collinear variables throw SingularMatrixException
		double[] dCoefficients = regression.estimateRegressionParameters();
		// With a constant, the constant is the first entry of each result array, which
		// ValvaRenRegressionView relies on.
		double[] dStdErrors = regression.estimateRegressionParametersStandardErrors();
		double dSumSqrRes = regression.calculateResidualSumOfSquares();
		double[] dStudentTs = new double[iNbrOfCoefficients];
		double[] dSignificanceProbs = new double[iNbrOfCoefficients];
		TDistribution tDistribution = new TDistribution(iDegreesOfFreedom);
		for (int i = 0; i < iNbrOfCoefficients; i++) {
			dStudentTs[i] = dCoefficients[i] / dStdErrors[i];
			// Two-sided probability 2 * P(T <= -|t|).
			dSignificanceProbs[i] = 2 * tDistribution.cumulativeProbability(-Math.abs(dStudentTs[i]));
		}
		// All but the constant are zero. Without a constant, sums of squares are about zero.
		double dFStatistic = (regression.calculateTotalSumOfSquares() - dSumSqrRes) / iExplanatoryVbls.length
				/ (dSumSqrRes / iDegreesOfFreedom);
		// Upper-tail probability; with one regressor F equals t squared, so it matches the slope's
		// probability, 0.1240271 in the test.
		double dFProbability = 1 - new FDistribution(iExplanatoryVbls.length, iDegreesOfFreedom).cumulativeProbability(dFStatistic);
		
		controller.setiNbrOfObservationsUsed(dRows.length);
		controller.setiDegreesOfFreedom(iDegreesOfFreedom);
		controller.setdSumSqrRes(dSumSqrRes);
		controller.setdCoefficients(dCoefficients);
		controller.setdStdErrors(dStdErrors);
		controller.setdStudentTs(dStudentTs);
		controller.setdSignificanceProbs(dSignificanceProbs);
		controller.setdFStatistic(dFStatistic);
		controller.setdFProbability(dFProbability);
	}

}
