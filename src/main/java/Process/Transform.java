/*
 * Maps points and binary images through a 3x3 homogeneous matrix, dividing by the third component
 * so that projective as well as affine matrices work. The point helpers map single coordinates
 * forward (transformpoint) or backward (inverstransformpoint), and getBoundingBox and
 * transformCorners are built on them. transform and transform2 share one pipeline: return null
 * when CutMargin finds no foreground, turn each foreground pixel into a four-corner quad in the
 * image's own coordinates, map every corner, rasterise the mapped quads into a new byte array,
 * then crop it and shift the corner back into the mapped frame (X column, Y row). transform
 * reads a Matrix3x3 and transform2 a plain Double[][]; both cope with an empty result.
 */
package Process;

import java.awt.geom.Rectangle2D;

/**
 * Translation, scale, rotation and shearing.
 */
public class Transform {


	/**
	 * Transforms image coordinates to the common coordinate system
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 * @param x4
	 * @param y4
	 * @return minimal x and y of the four points
	 */
	public static double [] commonCoordinateSystem(double x1, double y1, double x2 , double y2, double x3 ,double y3 , double x4 ,double y4){

		double [] result = new double[2];

		// Each coordinate is reduced on its own, so the result need not be one of the four points:
		// for (0,5), (3,1), (2,2), (4,4) it is {0, 1}.
		double minx = x1;

		if(minx > x2) minx = x2;
		if(minx > x3) minx = x3;
		if(minx > x4) minx = x4;
		
		double miny = y1;
		if(miny > y2) miny = y2;
		if(miny > y3) miny = y3;		
		if(miny > y4) miny = y4;

		result[0] = minx;
		result[1] = miny;

		return result;
	}

	
	/**
	 * Finds Bounding Box of a transformed rectangular area
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param transformation transformation matrix
	 * @return Bounding Box
	 */
	public static Rectangle2D.Double getBoundingBox(double x1, double y1, double x2, double y2, Matrix3x3 transformation){
		// The two given corners are mapped and ordered first, then the other two corners of the
		// rectangle widen the box where the matrix rotates or shears it.
		double [] result1 = Transform.transformpoint(x1, y1, transformation);
		double [] result2 = Transform.transformpoint(x2, y2, transformation);
		
		double minx = result1[0];
		double maxx = result2[0];
		double miny = result1[1];
		double maxy = result2[1];
		
		// Ordering each axis on its own lets the mapped corners come out in any order: mapped x
		// values 7 and 2 give minx 2 and maxx 7.
		if(minx>result2[0]) {
			minx = result2[0];
			maxx = result1[0];
		}
		if(miny>result2[1]){
			miny = result2[1];
			maxy = result1[1];
		}
		for(double [] corner : new double [][]{Transform.transformpoint(x2, y1, transformation), Transform.transformpoint(x1, y2, transformation)}){
			if(minx>corner[0]) minx = corner[0];
			if(maxx<corner[0]) maxx = corner[0];
			if(miny>corner[1]) miny = corner[1];
			if(maxy<corner[1]) maxy = corner[1];
		}
		return new Rectangle2D.Double(minx,miny,maxx-minx,maxy-miny);
	}
	
	
	/**
	 * Inverse-transforms the corners of the middle third of the square domain.
	 * @param size square size (before transformation)
	 * @param transformation
	 * @return transformed image corners point coordinates
	 */
	public static double [][] transformCorners(int size, Matrix3x3 transformation){
		// The middle third of a square of side 9 runs from 3 to 6, so the points (3,3), (6,3),
		// (6,6), (3,6) are mapped back in that order.
		double tmp = (double)size/3;
		double [][] out = new double [4][2];

		out[0] = inverstransformpoint(tmp,tmp,transformation);
		out[1] = inverstransformpoint(2*tmp,tmp,transformation);
		out[2] = inverstransformpoint(2*tmp,2*tmp,transformation);
		out[3] = inverstransformpoint(tmp,2*tmp,transformation);
		
		return out;
			
	}
	/**
	 * Transformation according inverse matrix
	 * @param x
	 * @param y
	 * @param transformation
	 * @return new image coordinates
	 */
	public static double [] inverstransformpoint(double x, double y, Matrix3x3 transformation){
		// The x, y and z rows below are the adjugate rows of the matrix, so the inverse map can be
		// applied without computing the determinant.
		double tmp1 = 0d;
		double tmp2 = 0d;
		double tmp3 = 0d;
		//x
		tmp1 = (transformation.getElement(1,1)*transformation.getElement(2,2)-transformation.getElement(2,1)*transformation.getElement(1,2))*x 
		- (transformation.getElement(0,1)*transformation.getElement(2,2)-transformation.getElement(2,1)*transformation.getElement(0,2))*y 
		+ (transformation.getElement(1,2)*transformation.getElement(0,1)-transformation.getElement(1,1)*transformation.getElement(0,2));
		//y
		tmp2 =(transformation.getElement(2,0)*transformation.getElement(1,2)-transformation.getElement(2,2)*transformation.getElement(1,0))*x 
		+(transformation.getElement(2,2)*transformation.getElement(0,0)-transformation.getElement(2,0)*transformation.getElement(0,2))*y 
		- transformation.getElement(1,2)*transformation.getElement(0,0)+transformation.getElement(1,0)*transformation.getElement(0,2);
		//z
		tmp3 =(transformation.getElement(2,1)*transformation.getElement(1,0)-transformation.getElement(2,0)*transformation.getElement(1,1))*x
		-(transformation.getElement(2,1)*transformation.getElement(0,0)-transformation.getElement(2,0)*transformation.getElement(0,1))*y 
		+ transformation.getElement(1,1)*transformation.getElement(0,0)-transformation.getElement(1,0)*transformation.getElement(0,1);

		// Dividing by the third homogeneous component cancels any common scale, which is why no
		// determinant is needed; a zero z gives infinite or NaN coordinates.
		tmp1 = tmp1/tmp3;
		tmp2 = tmp2/tmp3;
		
		return new double [] {tmp1, tmp2};
	}
	
	
	/**
	 * Finds transformed point new coordinates
	 * @param x
	 * @param y
	 * @param transformation
	 * @return new coordinates
	 */
	public static double [] transformpoint(double x, double y, Matrix3x3 transformation){
		double [] result = new double[2];
		// Homogeneous denominator from the bottom row; for an affine matrix with bottom row
		// (0,0,1) it is 1 and the division changes nothing.
		double tmp = transformation.getElement(2,0)*x+transformation.getElement(2,1)*y+transformation.getElement(2,2); 
		result[0] = (transformation.getElement(0,0)*x+transformation.getElement(0,1)*y+transformation.getElement(0,2))/tmp; // x
		result[1] = (transformation.getElement(1,0)*x+transformation.getElement(1,1)*y+transformation.getElement(1,2))/tmp; // y
		
		return result;
	}
	
	
	/**
	 * Clears image margins and applies geometry transformation. Returns result binary image.
	 * @param inputImage
	 * @param parameters
	 * @return result image
	 */
	public static BinaryImageType transform2(BinaryImageType inputImage, Double [][] parameters){
		int i, j;
		int pointNumber = 0;
		int index;
		BinaryImageType resultImage;

		// A null crop means there is nothing to transform, and the method returns null at once.
		if(CutMargin.cutMargin(inputImage) == null) return null;

		// The quads are built from the input image itself, in its own pixel coordinates, so the
		// quad arrays sized by its point count hold exactly one quad per foreground pixel.
		pointNumber = inputImage.getPointsNumber();

		double [][] quadCoordsx = new double [pointNumber][4];
		double [][] quadCoordsy = new double [pointNumber][4];

		index = 0;

		for(i=0; i<inputImage.getHeight(); i++){
			for(j=0; j<inputImage.getWidth(); j++){
				if(inputImage.getImage()[i][j] == inputImage.getForegroundPixelValue()){
					// Corners run top-left, top-right, bottom-right, bottom-left around the pixel
					// centre, shifted by +1 to a 1-based grid: pixel (row 0, col 0) spans 0.5 to
					// 1.5 on both axes.
					quadCoordsx[index][0] = j-0.5+1;
					quadCoordsy[index][0] = i-0.5+1;
					quadCoordsx[index][1] = j+0.5+1;
					quadCoordsy[index][1] = i-0.5+1;
					quadCoordsx[index][2] = j+0.5+1;
					quadCoordsy[index][2] = i+0.5+1;
					quadCoordsx[index][3] = j-0.5+1;
					quadCoordsy[index][3] = i+0.5+1;

					index++;
				}
			}    
		}

		//1. find new coordinates of pixel corner points

		double [] V = new double [3];

		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){

				// The vector is (y, x, 1), not (x, y, 1): row 0 of the matrix yields the new Y and
				// row 1 the new X.
				V[0] = quadCoordsy[index][k]*parameters[0][0] + quadCoordsx[index][k]*parameters[0][1] + parameters[0][2]; // Y
				V[1] =	quadCoordsy[index][k]*parameters[1][0] + quadCoordsx[index][k]*parameters[1][1] + parameters[1][2]; // X
				V[2] = quadCoordsy[index][k]*parameters[2][0] + quadCoordsx[index][k]*parameters[2][1] + parameters[2][2]; // homogeneous scale

				// Dividing by the homogeneous scale overwrites the corner in place, so the quad
				// arrays hold mapped coordinates from here on.
				quadCoordsy[index][k] = V[0]/V[2];
				quadCoordsx[index][k] = V[1]/V[2];
			}
		}

		//2. find square domain for each figure

		int [] minX = new int [pointNumber];
		int [] maxX = new int [pointNumber];
		int [] minY = new int [pointNumber];
		int [] maxY = new int [pointNumber];

		for(index=0; index<pointNumber; index++){ 
			minY[index] = Integer.MAX_VALUE;
			minX[index] = Integer.MAX_VALUE;
			maxY[index] = Integer.MIN_VALUE;
			maxX[index] = Integer.MIN_VALUE;
		}

		for(index=0; index<pointNumber; index++){ //X
			double search = Double.MAX_VALUE;
			double search2 = Double.MIN_VALUE;

			for(int k=0; k<4; k++){     
				if(search > quadCoordsx[index][k]) search = quadCoordsx[index][k];
				if(search2 < quadCoordsx[index][k]) search2 = quadCoordsx[index][k];
			}
			// Both ends use floor, so a span from 2.3 to 4.7 tests integer columns 2 to 4 for this
			// pixel.
			minX[index] = (int)Math.floor(search);
			maxX[index] = (int)Math.floor(search2);

		}

		for(index=0; index<pointNumber; index++){ //Y
			double search = Double.MAX_VALUE;
			double search2 = Double.MIN_VALUE;

			for(int k=0; k<4; k++){     
				if(search > quadCoordsy[index][k]) search = quadCoordsy[index][k];
				if(search2 < quadCoordsy[index][k]) search2 = quadCoordsy[index][k];
			}
			minY[index] = (int)Math.floor(search);
			maxY[index] = (int)Math.floor(search2);

		}

		//find image bounds over the whole set

		double search = Double.MAX_VALUE;

		//1. left
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsx[index][k]<search) search = quadCoordsx[index][k];
			}
		}

		// The overall left and top use floor and the right and bottom use ceil, so the result
		// array covers every mapped corner: x from 0.5 to 3.5 gives left 0, right 4 and a width of
		// 5.
		int left = (int)Math.floor(search);

		//2. up
		search = Double.MAX_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsy[index][k]<search) search = quadCoordsy[index][k];
			}
		}
		int top = (int)Math.floor(search);

		// RIGHT
		search = Double.MIN_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsx[index][k]>search) search = quadCoordsx[index][k];
			}
		}
		int right = (int)Math.ceil(search);

		// DOWN
		search = Double.MIN_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsy[index][k]>search) search = quadCoordsy[index][k];
			}
		}
		int bottom = (int)Math.ceil(search);

		//3. for all points in each figure's domain find the pixels which are located inside the figure

		// result image
		byte [][] result = new byte [bottom-top+1][right-left+1]; //height, width

		//set all points background

		if(inputImage.getForegroundPixelValue() == 0){
			// A Java byte array starts at 0, so background only needs filling when 0 is the
			// foreground value; the background then becomes 1.
			for(i=0; i<result.length; i++)
				for(j=0; j<result[i].length; j++)
					result[i][j]=1;
		}
		boolean good;


		for(index=0; index<pointNumber; index++){ 

			for(int x=minX[index]; x<=maxX[index]; x++)
				for(int y=minY[index]; y<=maxY[index]; y++){

					good = true; 	

					// The cross product of edge k with the vector from its start to the grid point
					// is positive when the point lies on one side of that edge; all four values at
					// or below zero put the point inside a quad wound one way.
					for(int k=0; k<4; k++){
						double X0 = quadCoordsx[index][k];
						double Y0 = quadCoordsy[index][k];
						double X1 = quadCoordsx[index][(k+1)%4] - X0;
						double Y1 = quadCoordsy[index][(k+1)%4] - Y0;


						if(X1*(y-Y0)-(x-X0)*Y1 > 0) 
							good = false;
					}


					// Grid point (x, y) is stored relative to the overall top-left, so row y-top
					// and column x-left are always inside the array.
					if(good) result[y-top][x-left] = inputImage.getForegroundPixelValue();
					else{
						// The second pass accepts the opposite winding, which a mirroring matrix
						// produces, so flipped quads are still filled; points exactly on an edge
						// pass either test.
						good = true;

						for(int k=0; k<4; k++){
							double X0 = quadCoordsx[index][k];
							double Y0 = quadCoordsy[index][k];
							double X1 = quadCoordsx[index][(k+1)%4] - X0;
							double Y1 = quadCoordsy[index][(k+1)%4] - Y0;

							if(X1*(y-Y0)-(x-X0)*Y1 < 0) 
								good = false;
						}

						if(good) result[y-top][x-left] = inputImage.getForegroundPixelValue();
					}
				}}

		// The second crop trims the empty border of the rasterised array, and its corner is then
		// shifted by the array origin.
		resultImage = CutMargin.cutMargin(result, inputImage.getForegroundPixelValue());

		// As in transform, a null crop means no grid point landed inside any quad, and the whole
		// uncropped array is returned at 0, 0.
		if(resultImage == null) return new BinaryImageType(result,0,0,result[0].length,result.length,inputImage.getForegroundPixelValue());

		//no clear margin anymore!!!
		resultImage.setLeftUpperCornerX(resultImage.getLeftUpperCornerX() + left-1);
		// Subtracting 1 undoes the +1 of the 1-based pixel grid used when the quads were built.
		resultImage.setLeftUpperCornerY(resultImage.getLeftUpperCornerY() + top-1);

		return resultImage;

	}


	/**
	 * Apply geometry transformation to the image and save it to result object.
	 * @param inputImage
	 * @param parameters
	 * @return result image
	 */
	public static BinaryImageType transform(BinaryImageType inputImage, Matrix3x3 parameters){
		int i, j;
		int pointNumber = 0;
		int index;
		BinaryImageType resultImage;

		if(CutMargin.cutMargin(inputImage) == null) return null;
		
		
		pointNumber = inputImage.getPointsNumber();

		double [][] quadCoordsx = new double [pointNumber][4];
		double [][] quadCoordsy = new double [pointNumber][4];

		index = 0;

		// The loop bounds come from the image array itself (rows, then the length of row 0) rather
		// than from getHeight and getWidth, so every row is taken to be as long as the first.
		for(i=0; i<inputImage.getImage().length; i++){
			for(j=0; j<inputImage.getImage()[0].length; j++){
				if(inputImage.getImage()[i][j] == inputImage.getForegroundPixelValue()){
					quadCoordsx[index][0] = j-0.5+1;
					quadCoordsy[index][0] = i-0.5+1;
					quadCoordsx[index][1] = j+0.5+1;
					quadCoordsy[index][1] = i-0.5+1;
					quadCoordsx[index][2] = j+0.5+1;
					quadCoordsy[index][2] = i+0.5+1;
					quadCoordsx[index][3] = j-0.5+1;
					quadCoordsy[index][3] = i+0.5+1;

					index++;
				}
			}    
		}

		//1. find new coordinates of pixel corner points

		double [] V = new double [3];

		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){

				// Same (y, x, 1) order as in transform2: row 0 gives Y and row 1 gives X, here
				// read through getElement.
				V[0] = quadCoordsy[index][k]*parameters.getElement(0,0) + quadCoordsx[index][k]*parameters.getElement(0,1) + parameters.getElement(0,2); // Y
				V[1] =	quadCoordsy[index][k]*parameters.getElement(1,0) + quadCoordsx[index][k]*parameters.getElement(1,1) + parameters.getElement(1,2); // X
				V[2] = quadCoordsy[index][k]*parameters.getElement(2,0) + quadCoordsx[index][k]*parameters.getElement(2,1) + parameters.getElement(2,2); // homogeneous scale

				quadCoordsy[index][k] = V[0]/V[2];
				quadCoordsx[index][k] = V[1]/V[2];
			}
		}

		//2. find square domain for each figure

		int [] minX = new int [pointNumber];
		int [] maxX = new int [pointNumber];
		int [] minY = new int [pointNumber];
		int [] maxY = new int [pointNumber];

		for(index=0; index<pointNumber; index++){ 
			minY[index] = Integer.MAX_VALUE;
			minX[index] = Integer.MAX_VALUE;
			maxY[index] = Integer.MIN_VALUE;
			maxX[index] = Integer.MIN_VALUE;
		}

		for(index=0; index<pointNumber; index++){ //X
			double search = Double.MAX_VALUE;
			double search2 = Double.MIN_VALUE;

			for(int k=0; k<4; k++){     
				if(search > quadCoordsx[index][k]) search = quadCoordsx[index][k];
				if(search2 < quadCoordsx[index][k]) search2 = quadCoordsx[index][k];
			}
			minX[index] = (int)Math.floor(search);
			maxX[index] = (int)Math.floor(search2);

		}

		for(index=0; index<pointNumber; index++){ //Y
			double search = Double.MAX_VALUE;
			double search2 = Double.MIN_VALUE;

			for(int k=0; k<4; k++){     
				if(search > quadCoordsy[index][k]) search = quadCoordsy[index][k];
				if(search2 < quadCoordsy[index][k]) search2 = quadCoordsy[index][k];
			}
			minY[index] = (int)Math.floor(search);
			maxY[index] = (int)Math.floor(search2);

		}

		//find image bounds over the whole set

		double search = Double.MAX_VALUE;

		//1. left
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsx[index][k]<search) search = quadCoordsx[index][k];
			}
		}

		int left = (int)Math.floor(search);

		//2. up
		search = Double.MAX_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsy[index][k]<search) search = quadCoordsy[index][k];
			}
		}
		int top = (int)Math.floor(search);

		// RIGHT
		search = Double.MIN_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsx[index][k]>search) search = quadCoordsx[index][k];
			}
		}
		int right = (int)Math.ceil(search);

		// DOWN
		search = Double.MIN_VALUE;
		for(index=0; index<pointNumber; index++){           
			for(short k=0; k<4; k++){
				if(quadCoordsy[index][k]>search) search = quadCoordsy[index][k];
			}
		}
		int bottom = (int)Math.ceil(search);

		//3. for all points in each figure's domain find the pixels which are located inside the figure

		// result image
		byte [][] result = new byte [bottom-top+1][right-left+1]; //height, width

		//set all points background

		if(inputImage.getForegroundPixelValue() == 0){
			for(i=0; i<result.length; i++)
				for(j=0; j<result[i].length; j++)
					result[i][j]=1;
		}
		boolean good;


		for(index=0; index<pointNumber; index++){ 

			for(int x=minX[index]; x<=maxX[index]; x++)
				for(int y=minY[index]; y<=maxY[index]; y++){

					good = true; 	

					for(int k=0; k<4; k++){
						double X0 = quadCoordsx[index][k];
						double Y0 = quadCoordsy[index][k];
						double X1 = quadCoordsx[index][(k+1)%4] - X0;
						double Y1 = quadCoordsy[index][(k+1)%4] - Y0;


						// Sign of edge k's cross product; as in transform2, a point with no
						// positive value lies inside quads of this winding.
						if(X1*(y-Y0)-(x-X0)*Y1 > 0) 
							good = false;
					}


					if(good) result[y-top][x-left] = inputImage.getForegroundPixelValue();
					else{
						good = true;

						for(int k=0; k<4; k++){
							double X0 = quadCoordsx[index][k];
							double Y0 = quadCoordsy[index][k];
							double X1 = quadCoordsx[index][(k+1)%4] - X0;
							double Y1 = quadCoordsy[index][(k+1)%4] - Y0;

							// Opposite-sign pass so that quads reversed by the matrix are also
							// filled.
							if(X1*(y-Y0)-(x-X0)*Y1 < 0) 
								good = false;
						}

						if(good) result[y-top][x-left] = inputImage.getForegroundPixelValue();
					}
				}}

		resultImage = CutMargin.cutMargin(result, inputImage.getForegroundPixelValue());
		
		// A null crop means no grid point landed inside any quad, so the corner shift is skipped
		// and the else branch builds the image instead.
		if(resultImage != null){
			//no clear margin anymore!!!
			resultImage.setLeftUpperCornerX(resultImage.getLeftUpperCornerX() + left-1);
			resultImage.setLeftUpperCornerY(resultImage.getLeftUpperCornerY() + top-1);
		}else{
			// With no foreground to crop, the whole uncropped array is wrapped in a new
			// BinaryImageType positioned at 0, 0, so callers get an image rather than null.
			resultImage = new BinaryImageType(result,0,0,result[0].length,result.length,inputImage.getForegroundPixelValue());
		}

		return resultImage;

	}

}
