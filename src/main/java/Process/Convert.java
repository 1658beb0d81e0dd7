/*
 * Converts between image and array forms used by the processing code: a BufferedImage to a 0/1
 * byte grid and back, and a Matrix3x3 to a 3x3 double array and back. Grids are indexed
 * [row][column], so the first index is y and the second is x. The matrix and grid readers return
 * null for null input.
 */
package Process;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Convert {

	
	public static byte[][] convertBufferedImageToArray (BufferedImage in){
		if (in != null){
			byte[][] result = new byte[in.getHeight()][in.getWidth()];
			for(int i = 0; i < in.getHeight(); i++){
				for (int j = 0; j < in.getWidth(); j++){
					int color = in.getRGB(j, i);
					// Only the low 8 bits of the packed ARGB value, the blue channel, decide the
					// result: opaque black 0xFF000000 gives 0, white 0xFFFFFFFF gives 1, and any
					// nonzero blue gives 1.
					color = color & 0x000000FF;
					if (color > 0){
						result[i][j] = 1;
					} else {
						result[i][j] = 0;
					}
				}
			}
			return result;
		} else {
			return null;
		}
	}
	
	public static double[][] convertMatrix3x3ToArray (Matrix3x3 in){
		if (in != null){
			double[][] out = new double[3][3];
			out[0][0] = in.getElement(0, 0);
			out[0][1] = in.getElement(0, 1);
			out[0][2] = in.getElement(0, 2);
			out[1][0] = in.getElement(1, 0);
			out[1][1] = in.getElement(1, 1);
			out[1][2] = in.getElement(1, 2);
			out[2][0] = in.getElement(2, 0);
			out[2][1] = in.getElement(2, 1);
			out[2][2] = in.getElement(2, 2);
			return out;
		} else {
			return null;
		}
	}
	
	public static Matrix3x3 convertArrayToMatrix3x3 (double[][] in){
		if (in != null){
			// Only an array of exactly three rows of length three is copied; any other row count
			// or row length falls through to null.
			if (in.length == 3)
				if ((in[0].length == 3) && (in[1].length == 3) && (in[2].length == 3)){
					Matrix3x3 out = new Matrix3x3();
					out.setElement(0, 0, in[0][0]);
					out.setElement(0, 1, in[0][1]);
					out.setElement(0, 2, in[0][2]);
					out.setElement(1, 0, in[1][0]);
					out.setElement(1, 1, in[1][1]);
					out.setElement(1, 2, in[1][2]);
					out.setElement(2, 0, in[2][0]);
					out.setElement(2, 1, in[2][1]);
					out.setElement(2, 2, in[2][2]);
					return out;
				} 
			return null;
		} else {
			return null;
		}
	}
	
	
	public static BufferedImage convertArrayToBufferedImage (byte[][] in){
		// Width comes from the first row and height from the row count, so a zero-length array
		// throws ArrayIndexOutOfBoundsException before any drawing.
		BufferedImage result = new BufferedImage(in[0].length, in.length, BufferedImage.TYPE_BYTE_BINARY);
		Graphics g = result.getGraphics();
		for (int i = 0; i < in.length; i++){
			for (int j = 0; j < in[i].length; j++){
				// Only the exact value 1 becomes white; 0 and every other byte value are drawn
				// black.
				if (in[i][j] == 1){
					g.setColor(new Color(255, 255, 255));
					g.drawLine(j, i, j, i);
				} else {
					g.setColor(new Color(0, 0, 0));
					g.drawLine(j, i, j, i);
				}
			}
		}
		return result;
	}
}
