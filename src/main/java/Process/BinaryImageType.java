/*
 * A binary image stored as bytes indexed [row][column], with the value that marks foreground
 * pixels and the position of its upper-left corner in a common coordinate system (X along the
 * columns, Y along the rows).
 */
package Process;

import java.awt.image.BufferedImage;

public class BinaryImageType {

	private byte[][] image;
	private double leftUpperCornerX;
	private double leftUpperCornerY;
	private int width;
	private int height;
	private byte foregroundPixelValue;

	public BinaryImageType(byte[][] image, double leftUpperCornerX, double leftUpperCornerY, int width, int height, byte foregroundPixelValue) {
		this.image = image;
		this.leftUpperCornerX = leftUpperCornerX;
		this.leftUpperCornerY = leftUpperCornerY;
		this.width = width;
		this.height = height;
		this.foregroundPixelValue = foregroundPixelValue;
	}

	public byte[][] getImage() {
		return image;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte getForegroundPixelValue() {
		return foregroundPixelValue;
	}

	public void setForegroundPixelValue(byte foregroundPixelValue) {
		this.foregroundPixelValue = foregroundPixelValue;
	}

	/**
	 * Number of foreground pixels.
	 */
	public int getPointsNumber() {
		int points = 0;
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < image[i].length; j++) {
				if (image[i][j] == foregroundPixelValue) {
					points++;
				}
			}
		}
		return points;
	}

	public double getLeftUpperCornerX() {
		return leftUpperCornerX;
	}

	public void setLeftUpperCornerX(double leftUpperCornerX) {
		this.leftUpperCornerX = leftUpperCornerX;
	}

	public double getLeftUpperCornerY() {
		return leftUpperCornerY;
	}

	public void setLeftUpperCornerY(double leftUpperCornerY) {
		this.leftUpperCornerY = leftUpperCornerY;
	}

	/**
	 * The bytes as a black and white picture, 1 drawn white.
	 */
	public BufferedImage getBufferedImage() {
		return Convert.convertArrayToBufferedImage(image);
	}
}
