/*
 * An omega function given by the user as a JEP expression in x and y, with the standard functions
 * and constants. The values are computed element by element into new arrays of the input's shape.
 */
package Process;

import org.nfunk.jep.JEP;

public class ParserOmegaFunction extends OmegaFunction {

	private JEP parser = new JEP();

	public ParserOmegaFunction(String expression) {
		setExpression(expression);
		parser.addStandardConstants();
		parser.addStandardFunctions();
		parser.addVariable("x", 0D);
		parser.addVariable("y", 0D);
		parser.parseExpression(expression);
	}

	@Override
	public double[] value(double[] x, double[] y) {
		double[] result = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			parser.addVariable("x", x[i]);
			parser.addVariable("y", y[i]);
			result[i] = parser.getValue();
		}
		return result;
	}

	@Override
	public double[][] value(double[][] x, double[][] y) {
		double[][] result = new double[x.length][];
		for (int i = 0; i < x.length; i++) {
			result[i] = value(x[i], y[i]);
		}
		return result;
	}
}
