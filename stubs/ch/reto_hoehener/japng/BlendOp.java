/*
 * Stand-in for the japng library, which no package registry serves: only the members that
 * FileIO.AnimatedPNGSaver calls. The APNG blend_op of a frame.
 */
package ch.reto_hoehener.japng;

public enum BlendOp {
    OVER(1);

    final int code;

    BlendOp(int code) {
        this.code = code;
    }
}
