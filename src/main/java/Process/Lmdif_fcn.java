/*
 * Declares a callback filling fvec from x, plus save and counter hooks.
 */
package Process;

public interface Lmdif_fcn {
	
	void fcn(int m, int n, double[] x, double[] fvec, int iflag[]);
	
	void save(double[] x);
	
	void increaseIterationsNumber();
	
	void increaseFuncNumber();
	
}
