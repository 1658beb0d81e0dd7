/*
 * Hands the Levenberg-Marquardt solving of Registration on to MINPACK's lmdif in the optimization
 * library, with the same 1-based arrays. The adapter passes evaluation calls (iflag 1 or 2) to the
 * project's function and counts them; the call made once per iteration (iflag 0) saves the current
 * parameters and counts the iteration.
 */
package Process;

public class Minpack_f77 {

	public static void lmdif1_f77(final Lmdif_fcn f, int m, int n, double[] x, double[] fvec, double tol, int iterations, int[] info) {
		optimization.Lmdif_fcn adapter = new optimization.Lmdif_fcn() {
			@Override
			public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
				if (iflag[1] == 0) {
					f.save(x);
					f.increaseIterationsNumber();
				} else {
					f.fcn(m, n, x, fvec, iflag);
					f.increaseFuncNumber();
				}
			}
		};
		// ftol = xtol = tol, gtol = 0, maxfev = iterations, epsfcn = 0, mode 1, factor 100,
		// nprint 1
		optimization.Minpack_f77.lmdif_f77(adapter, m, n, x, fvec, tol, tol, 0D, iterations, 0D, new double[n + 1], 1, 100D, 1,
				info, new int[2], new double[m + 1][n + 1], new int[n + 1], new double[n + 1]);
	}
}
