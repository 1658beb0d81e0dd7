/*
 * Declares a callback that receives x and fills fvec and fjac.
 */
package Process;

public interface Lmder_fcn {

	void fcn(int m, int n, double[] x, double[] fvec, double[][] fjac, int iflag[]);
	
}
