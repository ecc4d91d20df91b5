package jc.lib.math;

public class JcMath {

	/**
	 * Maps pValue linearly from the range pFromMin..pFromMax onto pToMin..pToMax.
	 */
	public static double scale(final double pFromMin, final double pValue, final double pFromMax, final double pToMin, final double pToMax) {
		return pToMin + (pValue - pFromMin) * (pToMax - pToMin) / (pFromMax - pFromMin);
	}

}
