/*
 * The overlay picture made by CreateDiffColorImage with its mismatch ratio delta. The point
 * counters read the picture itself: every non-black pixel, or only the pure red or pure green ones.
 */
package Process;

import java.awt.image.BufferedImage;

public class DiffColorImageType {

	private BufferedImage image;
	private double delta;

	public DiffColorImageType(BufferedImage image, double delta) {
		this.image = image;
		this.delta = delta;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public double getDelta() {
		return delta;
	}

	public void setDelta(double delta) {
		this.delta = delta;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * The canvas starts at the origin.
	 */
	public double getLeftUpperCornerX() {
		return 0D;
	}

	public double getLeftUpperCornerY() {
		return 0D;
	}

	/**
	 * Pixels that are not black.
	 */
	public int getPointsNumber() {
		return countPixels(0x000000, true);
	}

	public int getPointsNumberRed() {
		return countPixels(0xFF0000, false);
	}

	public int getPointsNumberGreen() {
		return countPixels(0x00FF00, false);
	}

	/**
	 * Counts the pixels whose RGB value equals (or, with differ, does not equal) rgb.
	 */
	private int countPixels(int rgb, boolean differ) {
		int points = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (((image.getRGB(x, y) & 0xFFFFFF) == rgb) != differ) {
					points++;
				}
			}
		}
		return points;
	}
}
