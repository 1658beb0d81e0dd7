/*
 * Draws a perspective-warped square grid as a binary image. createGridImage maps the corners of a
 * size-by-size square through the matrix, averages them for a center, and takes the shortest
 * center-to-edge distance as the grid spacing. makeGridImage then maps each pixel back through the
 * inverse mapping and marks it when either coordinate lies near a multiple of that spacing.
 */
package Process;

public class GridImage {
	
	public BinaryImageType makeLevelImage(double transformation[][]) {
				
		return null;
		
	}
	
	/**
	 * Applies the matrix to the homogeneous point (x, y, 1) and divides by the third coordinate; a
	 * zero denominator gives infinite or NaN results, since double division does not throw.
	 */
	public static double[] transformpoint(double x,
            					double y,
            					Matrix3x3 transformation) {
    
    	double result[] = new double[2];
     
     
     	double tmp = transformation.getElement(2, 0)*x + transformation.getElement(2, 1)*y + transformation.getElement(2, 2);
    	result[0] = (transformation.getElement(0, 0)*x + transformation.getElement(0, 1)*y + transformation.getElement(0, 2)) / tmp;
    	result[1] = (transformation.getElement(1, 0)*x + transformation.getElement(1, 1)*y + transformation.getElement(1, 2)) / tmp;
     
    return result;
}
	
	/**
	 * The last entry ends as the distance from (x3, y3) to the line through the first two points,
	 * as triangle area A over half the base d (height = 2A / 2d). Example: (0,0), (10,0), (5,4)
	 * give A = 20, d = 5, distance 4.
	 */
	public static double[] calculateDistance(double x1, double y1, double x2, double y2, double x3, double y3) {
		
		double[] out = new double[3];
		
		double m1 = (y1-y2)/(x1-x2);
		double b1 = y1 - m1*x1;
		
		
		out[2] = Math.abs(m1*x3-y3+b1) / Math.sqrt(m1*m1+1); 
		
		double m2 = 1/m1;
		double b2 = m2*y3-x3;
		
		
		out[1] = (-m1*b2+b1*m2) / (m2-m1);
		out[0] = (out[1] - b2) / m2;
		
		double A = Math.abs((x1*y2 + x2*y3 + x3*y1 - x2*y1- x3*y2 - x1*y3) / 2);
		
		double d = Math.sqrt ( (x1-x2) * (x1-x2) + (y1-y2) * (y1-y2) ) / 2;
		
		out[2] = A/d;
		
		return out;
	}
	
	/**
	 * Smallest distance from massPoint to the edges 0-1, 1-2, 2-3 and 3-0, truncated to int.
	 * Example: corners (0,0), (100,0), (100,100), (0,100) with center (50,50) give 50.
	 */
	public static int calculateLength(double[][] points, double[] massPoint) {
		
		double tmp[] = calculateDistance(points[0][0], points[0][1], points[1][0], points[1][1], massPoint[0], massPoint[1]);
		
		int length = (int) tmp[2];
		
		for(int i = 1; i < 4; ++i) {
			// The modulo wraps i = 3 to corner 0, closing the quadrilateral.
			tmp = calculateDistance(points[i][0], points[i][1], points[((i+1)%4 + 4)%4][0], points[((i+1)%4 + 4)%4][1], massPoint[0], massPoint[1]);
			if(tmp[2] < length) length = (int) tmp[2];
		}
		
		return length;
		
	}
	
	/**
	 * Plain vertex average, which matches the area centroid for parallelograms.
	 */
	public static double[] quadMassCenter(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		
		double[] out = new double[2];
		
		out[0] = (x1 + x2 + x3 + x4) / 4;
		out[1] = (y1 + y2 + y3 + y4) / 4;
		
		return out;
	}
	
	public static BinaryImageType createGridImage(int size, Matrix3x3 transformation) {
		
		double[][] result = Transform.transformCorners(size, transformation);
		
		double[] mC = GridImage.quadMassCenter(result[0][0], result[0][1], result[1][0], result[1][1], result[2][0], result[2][1], result[3][0], result[3][1]);
		
		int hossz = GridImage.calculateLength(result, mC);
		
		
		// Spacings under 50 become 50 with half-width 5; otherwise hossz/10 is int division before
		// widening, so 73 gives 7.0.
		double delta;
		if (hossz < 50) {
			hossz = 50;
			delta = 5.0;
		} else {
			delta = hossz/10;
		}
		
		return makeGridImage(size, size, hossz, delta, transformation);
		
	}
	
	/**
	 * Sets pixel (i, j) to 1 when its mapped-back coordinate lies within delta of a multiple of
	 * offset on either axis, else 0; the first index runs over width.
	 */
	private static BinaryImageType makeGridImage(int width, int height, int offset, double delta, Matrix3x3 transformation) {
		
		byte[][] result = new byte[width][height];
		
		for(int i = 0; i < width; i++) {
			for(int j = 0; j < height; j++) {
				
				// These are the adjugate rows applied to (i, j, 1), giving the inverse mapping up
				// to scale.
				double tmp1 =  (transformation.getElement(1, 1)*transformation.getElement(2, 2)-transformation.getElement(2, 1)*transformation.getElement(1, 2))*i - (transformation.getElement(0, 1)*transformation.getElement(2, 2)-transformation.getElement(2, 1)*transformation.getElement(0, 2))*j + transformation.getElement(1, 2)*transformation.getElement(0, 1) - transformation.getElement(1, 1)*transformation.getElement(0, 2);
				double tmp2 =  (transformation.getElement(2, 0)*transformation.getElement(1, 2)-transformation.getElement(2, 2)*transformation.getElement(1, 0))*i + (transformation.getElement(2, 2)*transformation.getElement(0, 0)-transformation.getElement(2, 0)*transformation.getElement(0, 2))*j - transformation.getElement(1, 2)*transformation.getElement(0, 0) + transformation.getElement(1, 0)*transformation.getElement(0, 2);
				double tmp3 =  (transformation.getElement(2, 1)*transformation.getElement(1, 0)-transformation.getElement(2, 0)*transformation.getElement(1, 1))*i - (transformation.getElement(2, 1)*transformation.getElement(0, 0)-transformation.getElement(2, 0)*transformation.getElement(0, 1))*j + transformation.getElement(1, 1)*transformation.getElement(0, 0) - transformation.getElement(1, 0)*transformation.getElement(0, 1);
				
				// A zero tmp3 yields NaN remainders, which fail both tests and leave the pixel 0.
				tmp1 = tmp1 / tmp3;
				tmp2 = tmp2 / tmp3;
				
				// Java's % keeps the dividend's sign, hence the absolute values; with offset 50
				// and delta 5, remainders 3 and 47 are marked, 20 is not.
				double tmp4 = tmp1 % offset;
				double tmp5 = tmp2 % offset;
				
				
				tmp4 = (tmp4 >= 0) ? tmp4 : -tmp4; 
				tmp5 = (tmp5 >= 0) ? tmp5 : -tmp5; 
				
				result[i][j] = 0;
				
				if ((tmp4 - delta <= 0) || (tmp4 + delta >= offset)) {
					result[i][j] = 1;
				} else if ((tmp5 - delta <= 0) || (tmp5 + delta >= offset)) {
					result[i][j] = 1;
				}
				
			}
		}
		
		return new BinaryImageType(result, 0D, 0D, width, height, (byte) 1);
		
	}
	
	
}
