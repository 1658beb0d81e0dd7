/*
 * Overlays two binary images on one canvas and measures how they differ. Image1 sits at its own
 * origin, and image2 is shifted by its left upper corner. Both are drawn into a canvas large
 * enough for both. createDiffColorImage marks each pixel by which image covers it and derives a
 * mismatch ratio. createDiffImage builds the black-and-white XOR of the two. calcEpsilon and
 * calcEpsilonMatrix3x3 map pixels through two 3x3 projective transformations and average the
 * distance between the two results.
 */
package Process;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class CreateDiffColorImage {
	public static DiffColorImageType createDiffColorImage(BinaryImageType image1, BinaryImageType image2) {

		// Image1 spans 1..width on the 1-based axis. Image2 is shifted by its corner and spans
		// round(cornerX) + 1 to round(width + cornerX). For image2 width 10 and cornerX -3.4 that
		// is -2..7, so with image1 width 5 the union is -2..7.
		int minX1 = 1;
		int minY1 = 1;
		int maxX1 = image1.getWidth();
		int maxY1 = image1.getHeight();
		int minX2 = (int) Math.floor(1 + Math.round(image2.getLeftUpperCornerX()));
		int minY2 = (int) Math.floor(1 + Math.round(image2.getLeftUpperCornerY()));
		int maxX2 = (int) Math.ceil(0 + Math.round(image2.getWidth()
				+ image2.getLeftUpperCornerX()));
		int maxY2 = (int) Math.ceil(0 + Math.round(image2.getHeight()
				+ image2.getLeftUpperCornerY()));

		int minX = minX1 < minX2 ? minX1 : minX2;
		int minY = minY1 < minY2 ? minY1 : minY2;
		int maxX = maxX1 > maxX2 ? maxX1 : maxX2;
		int maxY = maxY1 > maxY2 ? maxY1 : maxY2;

		DiffColorImageType diffImage = new DiffColorImageType(null, 0);
		
		// Continuing the example, the canvas is 7 - (-2) + 1 = 10 pixels wide.
		BufferedImage image = new BufferedImage(maxX - minX	+ 1, maxY - minY + 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		
		// fekete háttér
		g.setColor(Color.BLACK);
		// Each pixel is painted as a one-point line, so the whole canvas starts black before any
		// image is drawn.
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				g.drawLine(x, y, x, y);
			}
		}

		// Piros: kép1
		g.setColor(Color.red);
		for (int x = 0; x < image1.getWidth(); x++) {
			for (int y = 0; y < image1.getHeight(); y++) {
				if (image1.getImage()[y][x] == image1.getForegroundPixelValue()) {
					// Image1 pixel x lands at canvas column x + (minX1 - minX), which is x + 3
					// when minX is -2.
					g.drawLine((minX1 - minX) + x, y + (minY1 - minY),
							(minX1 - minX) + x, y + (minY1 - minY));
				}
			}
		}

		// Zöld (kép2), sárga: (kép1, kép2)
		for (int x = 0; x < image2.getWidth(); x++) {
			for (int y = 0; y < image2.getHeight(); y++) {
				if (image2.getImage()[y][x] == image2.getForegroundPixelValue()) {
					// The canvas is read before image2 paints. Only red has been drawn so far, so
					// a nonzero red channel means image1 covers the pixel and it turns yellow;
					// otherwise it turns green. Image1 must therefore be painted first.
					int color = image.getRGB(
							(minX2 - minX) + x, minY2 - minY + y);
					color = color & 0x00FF0000;
					if (color != 0){
						g.setColor(Color.yellow);
					} else {
						g.setColor(Color.green);
					}
					g.drawLine((minX2 - minX) + x, minY2 - minY + y,
							(minX2 - minX) + x, minY2 - minY + y);
				}
			}
		}

		diffImage.setImage(image);
		diffImage.setImage(image);
		
		int pointNumber = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight() ; y++){
				int color  = image.getRGB(x, y);
				// Counts only pure red (image1 only) and pure green (image2 only) pixels. Yellow
				// overlaps and the black background are not counted.
				if ((((color & 0x00FF0000) != 0) && ((color & 0x0000FF00) == 0) && ((color & 0x000000FF) == 0))
				||
				(((color & 0x00FF0000) == 0) && ((color & 0x0000FF00) != 0) && ((color & 0x000000FF) == 0))){
					pointNumber++;
				}
			}
		}

		// For example, 30 mismatched pixels against 100 + 80 foreground points gives a delta of 30
		// / 180 ≈ 0.167. The division is in double, so zero total points yields NaN or Infinity
		// instead of an exception.
		diffImage.setDelta((double)pointNumber / (image1.getPointsNumber() + image2.getPointsNumber()));
		
		return diffImage;
	}
	
	
	public static DiffColorImageType createDiffImage(BinaryImageType image1, BinaryImageType image2) {

		int minX1 = 1;
		int minY1 = 1;
		int maxX1 = image1.getWidth();
		int maxY1 = image1.getHeight();
		int minX2 = (int) Math.floor(1 + Math.round(image2.getLeftUpperCornerX()));
		int minY2 = (int) Math.floor(1 + Math.round(image2.getLeftUpperCornerY()));
		int maxX2 = (int) Math.ceil(0 + Math.round(image2.getWidth()
				+ image2.getLeftUpperCornerX()));
		int maxY2 = (int) Math.ceil(0 + Math.round(image2.getHeight()
				+ image2.getLeftUpperCornerY()));

		int minX = minX1 < minX2 ? minX1 : minX2;
		int minY = minY1 < minY2 ? minY1 : minY2;
		int maxX = maxX1 > maxX2 ? maxX1 : maxX2;
		int maxY = maxY1 > maxY2 ? maxY1 : maxY2;

		DiffColorImageType diffImage = new DiffColorImageType(null, 0);
		
		// The canvas is a one-bit binary image, so only black and white exist and image1
		// foreground is drawn white.
		BufferedImage image = new BufferedImage(maxX - minX	+ 1, maxY - minY + 1, BufferedImage.TYPE_BYTE_BINARY);
		Graphics g = image.getGraphics();
		
		// fekete háttér
		g.setColor(Color.BLACK);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				g.drawLine(x, y, x, y);
			}
		}

		// Fehér: kép1
		g.setColor(Color.WHITE);
		for (int x = 0; x < image1.getWidth(); x++) {
			for (int y = 0; y < image1.getHeight(); y++) {
				if (image1.getImage()[y][x] == image1.getForegroundPixelValue()) {
					g.drawLine((minX1 - minX) + x, y + (minY1 - minY),
							(minX1 - minX) + x, y + (minY1 - minY));
				}
			}
		}

		// kép2: XOR kép1-gyel
		for (int x = 0; x < image2.getWidth(); x++) {
			for (int y = 0; y < image2.getHeight(); y++) {
					int color = image.getRGB(
							(minX2 - minX) + x, minY2 - minY + y);
					// On this binary canvas a white pixel reads back with nonzero blue bits. The
					// colour chosen here is the inverse of what is already at the pixel.
					color = color & 0x000000FF;
					if (color != 0){
						g.setColor(Color.BLACK);
					} else {
						g.setColor(Color.WHITE);
					}
				// Only image2 foreground pixels paint the inverted colour, so a pixel ends white
				// when exactly one image covers it and black when both or neither do.
				if (image2.getImage()[y][x] == image2.getForegroundPixelValue()) {
					g.drawLine((minX2 - minX) + x, minY2 - minY + y,
							(minX2 - minX) + x, minY2 - minY + y);
				}
			}
		}

		diffImage.setImage(image);
		
		diffImage.setDelta(	diffImage.getPointsNumber() / (image1.getPointsNumber() + image2.getPointsNumber()));
		
		return diffImage;
	}

	
	
	/**
	 * Visits each foreground pixel of image (row i, column j). Its centre (i + 0.5, j + 0.5) goes
	 * through originalTransformation, a homogeneous divide and subtraction of the offsets. The
	 * 1-based position (i + 1, j + 1) goes through regTransformation. e[0] is the mean distance
	 * between the two mapped points. e[1] is the mean of that distance divided by how far the
	 * original mapping moved the pixel.
	 */
	public static double[] calcEpsilon (BinaryImageType image, double offsetX, double offsetY, double[][] originalTransformation, double[][] regTransformation){
		double maxEpsilon = image.getHeight() > image.getWidth() ? image.getHeight() : image.getWidth();
		double[] e = new double[2];
		double[] V1 = new double[3];
		double[] V2 = new double[3];
		for (int i = 0; i < image.getHeight(); i++){
			for (int j = 0; j < image.getWidth(); j++){
				if (image.getImage()[i][j] == image.getForegroundPixelValue()){
					double y = (i + 1) - 0.5;
					double x= (j + 1) - 0.5;
					
					// The input vector is ordered (y, x, 1), so element 0 of each mapped vector is
					// the row coordinate and element 1 is the column.
					V1[0] = originalTransformation[0][0] * y + originalTransformation[0][1] * x + originalTransformation[0][2];
					V1[1] = originalTransformation[1][0] * y + originalTransformation[1][1] * x + originalTransformation[1][2];
					V1[2] = originalTransformation[2][0] * y + originalTransformation[2][1] * x + originalTransformation[2][2];

					double x1 = (V1[1] / V1[2]) - offsetX;
					double y1 = (V1[0] / V1[2]) - offsetY;

					V2[0] = regTransformation[0][0] * (i + 1) + regTransformation[0][1] * (j + 1) + regTransformation[0][2];
					V2[1] = regTransformation[1][0] * (i + 1) + regTransformation[1][1] * (j + 1) + regTransformation[1][2];
					V2[2] = regTransformation[2][0] * (i + 1) + regTransformation[2][1] * (j + 1) + regTransformation[2][2];
					
					double x2 = V2[1] / V2[2];
					double y2 = V2[0] / V2[2];
					
					double dist = Math.sqrt(Math.pow(i + 1 - y1, 2) + Math.pow(j + 1 - x1, 2));
					
					double dx = x1 - x2;
					double dy = y1 - y2;
					double diff = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
					
					e[0] += diff;
					// Pixels that the original mapping leaves in place add nothing to e[1] but
					// still count in the divisor below.
					if (dist != 0)
						e[1] += diff / dist;
				}
			}
		}
		
		// Both sums are divided by the image's point count, not by the number of pixels visited.
		e[0] /= image.getPointsNumber();
		e[1] /= image.getPointsNumber();
		
		return e;
	}
	
	
	
	/**
	 * Follows the same steps as calcEpsilon but reads matrices through Matrix3x3.getElement. It
	 * also adds 0.5 back to the first mapping's coordinates before comparing.
	 */
	public static double[] calcEpsilonMatrix3x3 (BinaryImageType image, double offsetX, double offsetY, Matrix3x3 originalTransformation, Matrix3x3 regTransformation){
		double maxEpsilon = image.getHeight() > image.getWidth() ? image.getHeight() : image.getWidth();
		double[] e = new double[2];
		double[] V1 = new double[3];
		double[] V2 = new double[3];
		for (int i = 0; i < image.getHeight(); i++){
			for (int j = 0; j < image.getWidth(); j++){
				if (image.getImage()[i][j] == image.getForegroundPixelValue()){
					double y = (i + 1) - 0.5;
					double x= (j + 1) - 0.5;
					
					V1[0] = originalTransformation.getElement(0, 0) * y + originalTransformation.getElement(0, 1) * x + originalTransformation.getElement(0, 2);
					V1[1] = originalTransformation.getElement(1, 0) * y + originalTransformation.getElement(1, 1) * x + originalTransformation.getElement(1, 2);
					V1[2] = originalTransformation.getElement(2, 0) * y + originalTransformation.getElement(2, 1) * x + originalTransformation.getElement(2, 2);

					double x1 = (V1[1] / V1[2]) - offsetX + 0.5;
					double y1 = (V1[0] / V1[2]) - offsetY + 0.5;

					V2[0] = regTransformation.getElement(0, 0) * (i + 1) + regTransformation.getElement(0, 1) * (j + 1) + regTransformation.getElement(0, 2);
					V2[1] = regTransformation.getElement(1, 0) * (i + 1) + regTransformation.getElement(1, 1) * (j + 1) + regTransformation.getElement(1, 2);
					V2[2] = regTransformation.getElement(2, 0) * (i + 1) + regTransformation.getElement(2, 1) * (j + 1) + regTransformation.getElement(2, 2);
					
					double x2 = V2[1] / V2[2];
					double y2 = V2[0] / V2[2];
					
					double dist = Math.sqrt(Math.pow(i + 1 - y1, 2) + Math.pow(j + 1 - x1, 2));
					
					double dx = x1 - x2;
					double dy = y1 - y2;
					double diff = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
					
					e[0] += diff;
					if (dist != 0)
						e[1] += diff / dist;
				}
			}
		}
		
		e[0] /= image.getPointsNumber();
		e[1] /= image.getPointsNumber();
		
		return e;
	}
}
