/*
 * Crops a binary image to the bounding box of its foreground pixels. The cropped image's corner
 * holds the offset of the crop: the first kept column in X and the first kept row in Y, counted
 * from 0. Without any foreground pixel there is nothing to keep and null is returned.
 */
package Process;

import java.util.Arrays;

public class CutMargin {

	public static BinaryImageType cutMargin(BinaryImageType image) {
		return cutMargin(image.getImage(), image.getForegroundPixelValue());
	}

	public static BinaryImageType cutMargin(byte[][] image, byte foregroundPixelValue) {
		int top = Integer.MAX_VALUE, left = Integer.MAX_VALUE;
		int bottom = -1, right = -1;
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < image[i].length; j++) {
				if (image[i][j] == foregroundPixelValue) {
					top = Math.min(top, i);
					bottom = Math.max(bottom, i);
					left = Math.min(left, j);
					right = Math.max(right, j);
				}
			}
		}
		if (bottom < 0) {
			return null;
		}
		byte[][] result = new byte[bottom - top + 1][];
		for (int i = top; i <= bottom; i++) {
			result[i - top] = Arrays.copyOfRange(image[i], left, right + 1);
		}
		return new BinaryImageType(result, left, top, right - left + 1, bottom - top + 1, foregroundPixelValue);
	}
}
