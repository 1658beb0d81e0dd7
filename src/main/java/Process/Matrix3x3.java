/*
 * A 3x3 matrix of doubles for homogeneous 2D transformations, indexed (row, column) from 0. The
 * static factories build the plain translation, scaling, rotation and shearing forms that the
 * main window composes into a synthetic transformation.
 */
package Process;

public class Matrix3x3 {

	private double[][] elements = new double[3][3];

	/**
	 * Zero matrix.
	 */
	public Matrix3x3() {
	}

	/**
	 * @param elements the nine elements row by row
	 */
	public Matrix3x3(double[] elements) {
		for (int i = 0; i < 9; i++) {
			this.elements[i / 3][i % 3] = elements[i];
		}
	}

	public double getElement(int row, int col) {
		return elements[row][col];
	}

	public void setElement(int row, int col, double value) {
		elements[row][col] = value;
	}

	/**
	 * @return a new matrix, this × other
	 */
	public Matrix3x3 multiply(Matrix3x3 other) {
		Matrix3x3 result = new Matrix3x3();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				double sum = 0D;
				for (int k = 0; k < 3; k++) {
					sum += elements[i][k] * other.elements[k][j];
				}
				result.elements[i][j] = sum;
			}
		}
		return result;
	}

	public static Matrix3x3 identityMatrix() {
		return new Matrix3x3(new double[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
	}

	public static Matrix3x3 translationMatrix(double tx, double ty) {
		return new Matrix3x3(new double[] { 1, 0, tx, 0, 1, ty, 0, 0, 1 });
	}

	public static Matrix3x3 scalingMatrix(double sx, double sy) {
		return new Matrix3x3(new double[] { sx, 0, 0, 0, sy, 0, 0, 0, 1 });
	}

	/**
	 * @param degrees rotation angle in degrees
	 */
	public static Matrix3x3 rotationMatrix(double degrees) {
		double c = Math.cos(Math.toRadians(degrees));
		double s = Math.sin(Math.toRadians(degrees));
		return new Matrix3x3(new double[] { c, -s, 0, s, c, 0, 0, 0, 1 });
	}

	public static Matrix3x3 shearingMatrix(double shx, double shy) {
		return new Matrix3x3(new double[] { 1, shx, 0, shy, 1, 0, 0, 0, 1 });
	}
}
