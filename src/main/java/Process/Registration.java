/*
 * Estimates a 3x3 projective matrix relating a template binary image to an observation image. Each
 * image's foreground pixels are centered on their mass center and scaled into the square [-0.5,
 * 0.5]^2, and calcIntegrals precomputes one value per OmegaFunction over a disk. Function bundles
 * these with both point sets for Minpack_f77.lmdif1_f77, which refines a nine-entry parameter
 * vector. The result is converted back to pixel coordinates and scaled so its (2,2) entry is 1.
 * Each registration call replaces the step matrices and counters that the getters return.
 */
package Process;

import java.util.ArrayList;

public class Registration {

	private OmegaFunction[] omegaFunctions;
	
	/**
	 * One matrix per recorded solver step, rebuilt by each registration call.
	 */
	private ArrayList<Double[][]> processVectors;
	
	private int iterationsNumber;
	
	private int funcNumber;

	public Registration(OmegaFunction[] omegaFunctions) {

		this.omegaFunctions = omegaFunctions;
		processVectors = new ArrayList<Double[][]>();
		iterationsNumber = 0;
		funcNumber = 0;
	}
	
	/**
	 * Approximates, for each OmegaFunction, the integral of its absolute value over the disk of
	 * radius norminterval by sampling a 100 by 100 grid and summing masked values.
	 */
	public static double[] calcIntegrals(OmegaFunction[] omegaFunctions, double norminterval) {
		
		int n = 100;
		double[][] gridx = new double[n + 1][n + 1];
		double[][] gridy = new double[n + 1][n + 1];
		double[][] mask = new double[n + 1][n + 1];
		
		// The arrays are n+1 square but the loops stop at n, so the last row and column keep
		// coordinates and mask at 0 and add nothing.
		for( int i = 0; i < n; i++ ) {
			for( int j = 0; j < n; j++ ) {
				gridx[i][j] = gridy[i][j] = 0D;
				mask[i][j] = 1D;
			}
		}
		
		for( int i = 0; i < n; i++ ) {
			for( int j = 0; j < n; j++ ) {
				
				// Samples run from -1 to 0.98 in steps of 2/n; points outside the disk keep
				// coordinates 0 and mask 0.
				double x = -1D + i * (1D / n) * 2D;
				double y = -1D + j * (1D / n) * 2D;
				
				if( Math.sqrt(x * x + y * y) > norminterval ) {
					mask[i][j] = 0D;
				} else {
					gridx[i][j] = x;
					gridy[i][j] = y;
				}
			}
		}
		
		int z = 0;
		
		for( int i = 0; i < n; i++ ) {
			for( int j = 0; j < n; j++ ) {				
				if( mask[i][j] == 1D ) {
					z++;
				}
			}
		}
		
		double[] integrals = new double[omegaFunctions.length];
		
		for( int i = 0; i < omegaFunctions.length; i++ ) {
			
			// value must return an array shaped like gridx, since mask indexes it; masking writes
			// into that returned array.
			double[][] omegaResult = omegaFunctions[i].value(gridx, gridy);

			for( int j = 0; j < omegaResult.length; j++ ) {
				for( int k = 0; k < omegaResult[j].length; k++ ) {
					omegaResult[j][k] = omegaResult[j][k] * mask[j][k];
				}
			}
			
			double masksum = 0D;
			
			for( int j = 0; j < omegaResult.length; j++ ) {
				for( int k = 0; k < omegaResult[j].length; k++ ) {
					masksum += Math.abs(omegaResult[j][k]);
				}
			}
			
			// Each sample stands for a cell of area (2/n)^2, 0.0004 for n = 100.
			integrals[i] = masksum * (4D / (n * n));
		}
		
		return integrals;
		
	}
	
	/**
	 * Averages 1-based (row, column) indices of foreground pixels; with none, weight is 0 and both
	 * results are NaN. Example: foreground at [0][0] and [2][4] gives (2, 3).
	 */
	public double[] massCenter(BinaryImageType inputImage) {
		
		byte[][] image = inputImage.getImage();
		
		double weight = 0D;
		
		int sumx = 0;
		
		int sumy = 0;
		
		for (int i = 0; i < image.length; i++) {
					
			for (int j = 0; j < image[i].length; j++) {
				
				if (image[i][j] == inputImage.getForegroundPixelValue()) {
					
					sumx += i+1;
					sumy += j+1;
					weight++;
				
				}
			}
		}
		
		double[] result = new double[2];
	
		result[0] = sumx / weight;
		result[1] = sumy / weight;
		
		return result;
	}
	
	/**
	 * Lists foreground pixels as two rows, 1-based row and column minus (u, v), scaled by sx and
	 * sy; the first pass only counts so the output is sized exactly. Needs a rectangular image
	 * with at least one row.
	 */
	public double[][] preProcImage(BinaryImageType inputImage, double u, double v, double sx, double sy) {
	
		byte[][] image = inputImage.getImage();
		
		int height = image.length;
		
		int width = image[0].length;
		
		int pointNumber = 0;
		
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (image[i][j] == inputImage.getForegroundPixelValue()) {
					pointNumber++;
				}
			}
		}
		
		double[][] result = new double[2][pointNumber];
		
		pointNumber = 0;
		
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (image[i][j] == inputImage.getForegroundPixelValue()) {
					result[0][pointNumber] = (i + 1) - u;
					result[1][pointNumber] = (j + 1) - v;
					pointNumber++;
				}
			}
		}
		
		for (int i = 0; i < result[0].length; i++) {
			result[0][i] *= sx;
			result[1][i] *= sy;
		}
				
		return result;
	}
	
	public double[][] registration(BinaryImageType imgTemplate, BinaryImageType imgObservation, double tol, int iterations) {
		
		// Half the diagonal of [-0.5, 0.5]^2, so the integration disk reaches that square's
		// corners.
		double norminterval = Math.sqrt(2D) / 2D;
		
		double heightTemplate = imgTemplate.getImage().length;
		
		double widthTemplate = imgTemplate.getImage()[0].length;
		
		double heightObservation = imgObservation.getImage().length;
		
		double widthObservation = imgObservation.getImage()[0].length;
		
		double[] templateMassCenter = massCenter(imgTemplate);
		
		double[] observationMassCenter = massCenter(imgObservation);
		
		// Scale so the farther border from the mass center lands at 0.5. Example: 101 rows, center
		// row 31: 30 < 70, so s = 0.5/70, row 101 maps to 0.5 and row 1 to about -0.21.
		double sTemplateX;
		if (templateMassCenter[0] - 1D > heightTemplate - templateMassCenter[0] ) {
			sTemplateX = 0.5 / (templateMassCenter[0] - 1D );
		} else {
			sTemplateX = 0.5 / (heightTemplate - templateMassCenter[0]);
		}
		
		double sTemplateY;
		if (templateMassCenter[1] - 1D > widthTemplate - templateMassCenter[1]) {
			sTemplateY = 0.5 / (templateMassCenter[1] - 1D);
		} else {
			sTemplateY = 0.5 / (widthTemplate - templateMassCenter[1]);
		}
		
		double sObservationX;
		if (observationMassCenter[0] - 1D > heightObservation - observationMassCenter[0]) {
			sObservationX = 0.5 / (observationMassCenter[0] - 1D);
		} else {
			sObservationX = 0.5 / (heightObservation - observationMassCenter[0]);
		}
		
		double sObservationY;
		if (observationMassCenter[1] - 1D > widthObservation - observationMassCenter[1]) {
			sObservationY = 0.5 / (observationMassCenter[1] - 1D);
		} else {
			sObservationY = 0.5 / (widthObservation - observationMassCenter[1]);
		}
		
		double norm1 = sTemplateX * sTemplateY;

		double norm2 = sObservationX * sObservationY;
		
		double[][] templatePreProc = preProcImage(imgTemplate, templateMassCenter[0], templateMassCenter[1], sTemplateX, sTemplateY);

		double[][] observationPreProc = preProcImage(imgObservation, observationMassCenter[0], observationMassCenter[1], sObservationX, sObservationY);
		
		// These counts equal the lengths of the preprocessed point arrays.
		int numberElementsObservation = 0;
		for (int i = 0; i < heightObservation; i++) {
			for (int j = 0; j < widthObservation; j++) {
				if (imgObservation.getImage()[i][j] == imgObservation.getForegroundPixelValue()) {
					numberElementsObservation++;
				}
			}
		}
		
		int numberElementsTemplate = 0;
		for (int i = 0; i < heightTemplate; i++) {
			for (int j = 0; j < widthTemplate; j++) {
				if (imgTemplate.getImage()[i][j] == imgTemplate.getForegroundPixelValue()) {
					numberElementsTemplate++;
				}
			}
		}
		
		// Initial isotropic scale: square root of the ratio of the two foreground areas in
		// normalized units.
		double S0 = Math.sqrt((numberElementsObservation * sObservationX * sObservationY) / (numberElementsTemplate * sTemplateX * sTemplateY));
		
		// Starts with x[1] and x[5] at S0 and no shift or perspective terms; H below is read from
		// x after the solver call.
		double[] x = {0D, S0, 0D, 0D, 0D, S0, 0D, 0D, 0D};
		
		
		double[] integrals = calcIntegrals(omegaFunctions, norminterval); 
		
		Function f2 = new Function(integrals, x, templatePreProc, observationPreProc, norm1, norm2, omegaFunctions);
		
		Minpack_f77.lmdif1_f77(f2, f2.getM(), f2.getN(), x, f2.getFvec(), tol, iterations, f2.getInfo());
		

		// Each recorded vector gets the same conversion and normalization as the final H, giving
		// one matrix per step.
		processVectors = new ArrayList<Double[][]>();
		
		for (int k = 0; k < f2.getProcessVectors().size(); k++) {
			
			Double[] tmpx = f2.getProcessVectors().get(k);
			
			Double[][] tmpH = new Double[3][3];

			// These formulas undo the centering and scaling of both images, turning normalized
			// parameters into a matrix on 1-based pixel coordinates.
			tmpH[0][0] = (-tmpx[1] * sTemplateX - sObservationX * observationMassCenter[0] *tmpx[7] * sTemplateX) / sObservationX;
			tmpH[0][1] = (-tmpx[2] * sTemplateY - sObservationX * observationMassCenter[0] * tmpx[8] * sTemplateY) / sObservationX;
			tmpH[0][2] = (-tmpx[3] + tmpx[1] * sTemplateX * templateMassCenter[0] + sObservationX * observationMassCenter[0] * tmpx[7] * sTemplateX * templateMassCenter[0] + tmpx[2] * sTemplateY * templateMassCenter[1] + sObservationX * observationMassCenter[0] * tmpx[8] * sTemplateY * templateMassCenter[1] - sObservationX * observationMassCenter[0]) / sObservationX;
			tmpH[1][0] = (-tmpx[4] * sTemplateX - sObservationY * observationMassCenter[1] * tmpx[7] * sTemplateX) / sObservationY;
			tmpH[1][1] = (-tmpx[5] * sTemplateY - sObservationY * observationMassCenter[1] * tmpx[8] * sTemplateY) / sObservationY;
			tmpH[1][2] = (-tmpx[6] + tmpx[4] * sTemplateX * templateMassCenter[0] + sObservationY * observationMassCenter[1] * tmpx[7] * sTemplateX * templateMassCenter[0] + tmpx[5] * sTemplateY * templateMassCenter[1] + sObservationY * observationMassCenter[1] * tmpx[8] * sTemplateY * templateMassCenter[1] - sObservationY * observationMassCenter[1]) / sObservationY;
			tmpH[2][0] = -tmpx[7] * sTemplateX;
			tmpH[2][1] = -tmpx[8] * sTemplateY;
			tmpH[2][2] = -1D + tmpx[7] * sTemplateX * templateMassCenter[0] + tmpx[8] * sTemplateY * templateMassCenter[1];
			
		 	for (int i = 0; i < 3; i++) {
		 		for (int j = 0; j < 3; j++) {
		 			tmpH[i][j] = tmpH[i][j] / tmpH[2][2];
				}
		 	}
			
		 	processVectors.add(tmpH);
		}
		
		double[][] H = new double[3][3];
		
		H[0][0] = (-x[1] * sTemplateX - sObservationX * observationMassCenter[0] * x[7] * sTemplateX) / sObservationX;
		H[0][1] = (-x[2] * sTemplateY - sObservationX * observationMassCenter[0] * x[8] * sTemplateY) / sObservationX;
		H[0][2] = (-x[3] + x[1] * sTemplateX * templateMassCenter[0] + sObservationX * observationMassCenter[0] * x[7] * sTemplateX * templateMassCenter[0] + x[2] * sTemplateY * templateMassCenter[1] + sObservationX * observationMassCenter[0] * x[8] * sTemplateY * templateMassCenter[1] - sObservationX * observationMassCenter[0]) / sObservationX;
		H[1][0] = (-x[4] * sTemplateX - sObservationY * observationMassCenter[1] * x[7] * sTemplateX) / sObservationY;
		H[1][1] = (-x[5] * sTemplateY - sObservationY * observationMassCenter[1] * x[8] * sTemplateY) / sObservationY;
		H[1][2] = (-x[6] + x[4] * sTemplateX * templateMassCenter[0] + sObservationY * observationMassCenter[1] * x[7] * sTemplateX * templateMassCenter[0] + x[5] * sTemplateY * templateMassCenter[1] + sObservationY * observationMassCenter[1] * x[8] * sTemplateY * templateMassCenter[1] - sObservationY * observationMassCenter[1]) / sObservationY;
		H[2][0] = -x[7] * sTemplateX;
		H[2][1] = -x[8] * sTemplateY;
		H[2][2] = -1D + x[7] * sTemplateX * templateMassCenter[0] + x[8] * sTemplateY * templateMassCenter[1];

		// The loop reaches (2,2) last, so every other entry is divided by its original value
		// before it becomes 1; a zero there gives infinite or NaN entries.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				H[i][j] = H[i][j] / H[2][2];
			}
		}
		
		
		// Counters from this run, exposed through the getters.
		this.iterationsNumber = f2.getIterationsNumber();
		
		this.funcNumber = f2.getFunc();
		
		return H;
	}
	
	/**
	 * Same result as registration, converted to Matrix3x3.
	 */
	public Matrix3x3 registrationMatrix3x3(BinaryImageType imgTemplate, BinaryImageType imgObservation, double tol, int iterations) {
		
		return Convert.convertArrayToMatrix3x3(registration(imgTemplate, imgObservation, tol, iterations));	
	}
	
		
	/**
	 * Returns the list field itself, which each registration call replaces.
	 */
	public ArrayList<Double[][]> getProcessVectors() {
		
		return this.processVectors;
	}
	
	public int getFuncNumber() {
		
		return this.funcNumber;
	}
	
	public int getIterationsNumber() {
		
		return this.iterationsNumber;
	}

}
