/*
 * Supplies residuals for an eight-parameter planar projective transformation between template and
 * observation point sets. The constructor evaluates every omega function once on the untransformed
 * points and stores those values and their sums. Each fcn call maps template points forward with
 * the current parameters and maps observation points through the inverse transformation. It
 * weights omega values by the Jacobian determinants of those mappings and writes four residuals
 * per omega function. Parameter and result arrays are 1-based. save and the two counters record
 * the solver's progress.
 */
package Process;

import java.util.ArrayList;

public class Function implements Lmdif_fcn {
	private double integrals[];
	public double h[];
	private double[][] template;
	private double[][] observation;
	private double norm1, norm2;
	private double[][] omTemplateFix;
	private double[][] omObservationFix;
	private double[][] omTemplate;
	private double[][] omObservation;
	private double[] left2;
	private double[] right1;
	private OmegaFunction[] omegaFunctions;
	public int m;
	public int n = 8;
	public double[] fvec;
	public int[] info = new int[2];
	private double[] nevezo;
	private double[] templateX;
	private double[] templateY;
	private double[] jacobiTemplate;
	private double[] nevezoInv;
	private double[] observationX;
	private double[] observationY;
	private double[] jacobiObsertvation;

	private double h1, h2, h3, h4, h5, h6, h7, h8;
	private double tmp;
	private double sum1, sum2, sum3, sum4, sum5, sum6;
	Runtime r = Runtime.getRuntime();

	private ArrayList<Double[]> processVectors;
	private int iterations;
	private int func;

	public Function(double[] integrals, double[] h, double[][] template,
			double[][] observation, double norm1, double norm2,
			OmegaFunction[] omegaFunctions) {
		this.integrals = integrals;
		// Slot 0 is padding so that h[1]..h[8] match h1..h8 in fcn; the input must hold at least
		// eight values.
		this.h = new double[] { 0, h[0], h[1], h[2], h[3], h[4], h[5], h[6],
				h[7] };
		this.template = template;
		this.observation = observation;
		this.norm1 = norm1;
		this.norm2 = norm2;
		this.omegaFunctions = omegaFunctions;
		// Four residuals per omega function: three functions give m = 12, and fvec has 13 slots
		// because index 0 is unused.
		m = 4 * omegaFunctions.length;
		fvec = new double[m + 1];
		omTemplateFix = new double[omegaFunctions.length][template[0].length];
		omObservationFix = new double[omegaFunctions.length][observation[0].length];
		right1 = new double[omegaFunctions.length];
		left2 = new double[omegaFunctions.length];
		// template[0] and template[1] hold x and y coordinates. left2[i] and right1[i] are the
		// sums of omega i over the untransformed template and observation points.
		for (int i = 0; i < this.omegaFunctions.length; i++) {
			omTemplateFix[i] = this.omegaFunctions[i].value(template[0],
					template[1]);
			omObservationFix[i] = this.omegaFunctions[i].value(observation[0],
					observation[1]);
			right1[i] = 0;
			left2[i] = 0;
			for (int j = 0; j < omTemplateFix[0].length; j++) {
				left2[i] += omTemplateFix[i][j];
			}
			for (int j = 0; j < observation[0].length; j++) {
				right1[i] += omObservationFix[i][j];
			}

		}
		omTemplate = new double[omegaFunctions.length][template[0].length];
		omObservation = new double[omegaFunctions.length][observation[0].length];
		nevezo = new double[template[0].length];
		templateX = new double[template[0].length];
		templateY = new double[template[1].length];
		jacobiTemplate = new double[nevezo.length];
		nevezoInv = new double[this.observation[0].length];
		observationX = new double[this.observation[0].length];
		observationY = new double[this.observation[1].length];
		jacobiObsertvation = new double[nevezoInv.length];

		processVectors = new ArrayList<Double[]>();
		// The iteration count starts at 1 and the function-evaluation count at 0, and both only
		// grow through the increase methods.
		iterations = 1;
		func = 0;
	}

	@Override
	public void fcn(int m, int n, double[] h, double[] result, int[] iflag) {
		r.gc();

		h1 = h[1];
		h2 = h[2];
		h3 = h[3];
		h4 = h[4];
		h5 = h[5];
		h6 = h[6];
		h7 = h[7];
		h8 = h[8];

		for (int i = 0; i < nevezo.length; i++) {
			// Forward projective map with denominator h7·x + h8·y + 1. Its Jacobian is det(H) /
			// denominator³, where H has 1 as its last element. For the identity (h1 = h5 = 1, the
			// rest 0) the denominator and the Jacobian are both 1.
			nevezo[i] = 1 / (h7 * template[0][i] + h8 * template[1][i] + 1);
			templateX[i] = (h1 * template[0][i] + h2 * template[1][i] + h3)
					* nevezo[i];
			templateY[i] = (h4 * template[0][i] + h5 * template[1][i] + h6)
					* nevezo[i];
			jacobiTemplate[i] = (h1 * h5 + h2 * h6 * h7 + h3 * h4 * h8 - h7
					* h5 * h3 - h8 * h6 * h1 - h4 * h2)
					* (nevezo[i] * nevezo[i] * nevezo[i]);
		}

		for (int i = 0; i < nevezoInv.length; i++) {
			// The inverse mapping uses the adjugate of H. This value is the reciprocal of its
			// denominator, and a zero denominator yields Infinity, not an exception.
			nevezoInv[i] = 1 / ((h8 * h4 - h7 * h5) * observation[0][i]
					- (h8 * h1 - h7 * h2) * observation[1][i] + h1 * h5 - h4
					* h2);
			observationX[i] = ((h5 - h8 * h6) * observation[0][i]
					- (h2 - h8 * h3) * observation[1][i] + h6 * h2 - h5 * h3)
					* nevezoInv[i];
			observationY[i] = ((h6 * h7 - h4) * observation[0][i] + (h1 - h7
					* h3)
					* observation[1][i]
					- h6 * h1 + h4 * h3) * nevezoInv[i];

			// The adjugate's determinant is det(H)², so the inverse Jacobian is det(H)² /
			// denominator³.
			tmp = h1 * h5 + h2 * h6 * h7 + h3 * h4 * h8 - h7 * h5 * h3 - h8
					* h6 * h1 - h4 * h2;
			jacobiObsertvation[i] = tmp * tmp
					* (nevezoInv[i] * nevezoInv[i] * nevezoInv[i]);
		}

		for (int j = 0; j < omegaFunctions.length; j++) {
			omTemplate[j] = omegaFunctions[j].value(templateX, templateY);
		}
		for (int j = 0; j < omegaFunctions.length; j++) {
			omObservation[j] = omegaFunctions[j].value(observationX,
					observationY);
		}

		// The residuals at 4i+1..4i+4 compare four pairings. The first pairs Jacobian-weighted
		// omega at mapped template points with the fixed observation sum. The second pairs the
		// fixed template sum with Jacobian-weighted omega at inverse-mapped observations. The
		// third pairs the Jacobian-weighted fixed template values with the unweighted
		// mapped-observation sum. The fourth pairs the unweighted mapped-template sum with the
		// Jacobian-weighted fixed observation values. Each is scaled by norm1 or norm2 and divided
		// by integrals[i].
		for (int i = 0; i < omegaFunctions.length; i++) {
			sum6 = 0;
			sum5 = 0;
			sum4 = 0;
			sum3 = 0;
			sum2 = 0;
			sum1 = 0;
			for (int j = 0; j < jacobiTemplate.length; j++) {
				sum1 += (jacobiTemplate[j] * omTemplate[i][j]);
				sum3 += (jacobiTemplate[j] * omTemplateFix[i][j]);
				sum5 += omTemplate[i][j];

			}
			for (int j = 0; j < jacobiObsertvation.length; j++) {
				sum2 += (jacobiObsertvation[j] * omObservation[i][j]);
				sum4 += (jacobiObsertvation[j] * omObservationFix[i][j]);
				sum6 += omObservation[i][j];
			}

			// Results go only into the caller's result array; the m, n and iflag arguments and the
			// fvec field are not touched.
			result[i * 4 + 1] = (norm1 * sum1 - norm2 * right1[i])
					/ integrals[i];
			result[i * 4 + 2] = (norm1 * left2[i] - norm2 * sum2)
					/ integrals[i];
			result[i * 4 + 3] = (norm1 * sum3 - norm2 * sum6) / integrals[i];
			result[i * 4 + 4] = (norm1 * sum5 - norm2 * sum4) / integrals[i];
		}

	}

	public double sum(double[] in) {
		double sum = 0;
		for (int i = 0; i < in.length; i++) {
			sum += in[i];
		}
		return sum;
	}

	public double[] getFvec() {
		return fvec;
	}

	public void setFvec(double[] fvec) {
		this.fvec = fvec;
	}

	public double[] getH() {
		return h;
	}

	public void setH(double[] h) {
		this.h = h;
	}

	public int[] getInfo() {
		return info;
	}

	public void setInfo(int[] info) {
		this.info = info;
	}

	public int getM() {
		return m;
	}

	public void setM(int m) {
		this.m = m;
	}

	public int getN() {
		return n;
	}

	public void setN(int n) {
		this.n = n;
	}

	@Override
	public void save(double[] x) {
		// Each call stores a new boxed array, so later changes to the solver's x do not alter the
		// recorded history.
		Double[] tmp = new Double[x.length];
		for(int i= 0; i < x.length; i++){
			tmp[i] = x[i];
		}
		processVectors.add(tmp);
	}

	public ArrayList<Double[]> getProcessVectors() {
		return processVectors;
	}

	public void setProcessVectors(ArrayList<Double[]> processVectors) {
		this.processVectors = processVectors;
	}

	
	public int getFunc() {
		return func;
	}

	
	public int getIterationsNumber() {
		return iterations;
	}

	
	@Override
	public void increaseIterationsNumber() {
		iterations++;
		
	}

	
	@Override
	public void increaseFuncNumber() {
		func++;
		
	}
}
