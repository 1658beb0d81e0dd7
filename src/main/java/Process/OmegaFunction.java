/*
 * Abstract function evaluated elementwise on paired coordinate arrays, one- or two-dimensional,
 * carrying an optional expression string and a modified flag.
 */
package Process;

public abstract class OmegaFunction {

	public abstract double[] value(double[] x, double[] y);
	
	public abstract double[][] value(double[][] x, double[][] y);
	
	private boolean modified = false;
	
	private String expression = null;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
}
