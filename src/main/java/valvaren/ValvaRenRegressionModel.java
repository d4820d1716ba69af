package valvaren;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.linear.SingularMatrixException;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;

/**
 * Ordinary least squares over the controller's choices. The results go to the controller's
 * fields.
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
		double[] dSelectObs = controller.isbSelectObs() ? controller.fileModel.evaluate(controller.getStrSelectObsExpression()) : null;
		List<Double> dDependentValues = new ArrayList<>();
		List<double[]> dExplanatoryValues = new ArrayList<>();
		for (int i = 0; i < dDataArray.length; i++) {
			if (dSelectObs != null && (Double.isNaN(dSelectObs[i]) || dSelectObs[i] == 0))
				continue;
			double dY = dDataArray[i][controller.getiDependentVbl()];
			double[] dX = new double[iExplanatoryVbls.length];
			double dSum = dY;
			for (int j = 0; j < dX.length; j++) {
				dX[j] = dDataArray[i][iExplanatoryVbls[j]];
				dSum += dX[j];
			}
			if (!Double.isNaN(dSum)) {
				dDependentValues.add(dY);
				dExplanatoryValues.add(dX);
			}
		}
		int iNbrOfObservations = dDependentValues.size();
		int iNbrOfCoefficients = iExplanatoryVbls.length + (controller.isbConstant() ? 1 : 0);
		int iDegreesOfFreedom = iNbrOfObservations - iNbrOfCoefficients;
		if (iDegreesOfFreedom < 1)
			throw new IllegalArgumentException(iNbrOfObservations + " observations are too few for " + iNbrOfCoefficients + " coefficients.");
		
		OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression(1e-10);
		regression.setNoIntercept(!controller.isbConstant());
		regression.newSampleData(dDependentValues.stream().mapToDouble(d -> d).toArray(), dExplanatoryValues.toArray(new double[0][]));
		double[] dCoefficients;
		try {
			dCoefficients = regression.estimateRegressionParameters();
		} catch (SingularMatrixException e) {
			throw new IllegalArgumentException("The explanatory variables are collinear.");
		}
		double[] dStdErrors = regression.estimateRegressionParametersStandardErrors();
		double dSumSqrRes = regression.calculateResidualSumOfSquares();
		double[] dStudentTs = new double[iNbrOfCoefficients];
		double[] dSignificanceProbs = new double[iNbrOfCoefficients];
		TDistribution tDistribution = new TDistribution(iDegreesOfFreedom);
		for (int i = 0; i < iNbrOfCoefficients; i++) {
			dStudentTs[i] = dCoefficients[i] / dStdErrors[i];
			dSignificanceProbs[i] = 2 * tDistribution.cumulativeProbability(-Math.abs(dStudentTs[i]));
		}
		// Every coefficient but the constant is zero. Without a constant the total sum of squares
		// is about zero, not about the mean.
		double dFStatistic = (regression.calculateTotalSumOfSquares() - dSumSqrRes) / iExplanatoryVbls.length
				/ (dSumSqrRes / iDegreesOfFreedom);
		double dFProbability = 1 - new FDistribution(iExplanatoryVbls.length, iDegreesOfFreedom).cumulativeProbability(dFStatistic);
		
		controller.setiNbrOfObservationsUsed(iNbrOfObservations);
		controller.setiDegreesOfFreedom(iDegreesOfFreedom);
		controller.setdSumSqrRes(dSumSqrRes);
		controller.setdCoefficients(dCoefficients);
		controller.setdStdErrors(dStdErrors);
		controller.setdStudentTs(dStudentTs);
		controller.setdSignificanceProbs(dSignificanceProbs);
		controller.setdFStatistic(dFStatistic);
		controller.setdFProbability(dFProbability);
	}

} // end ValvaRenRegressionModel
