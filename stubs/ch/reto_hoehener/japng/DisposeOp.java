/*
 * Stand-in for the japng library, which no package registry serves: only the members that
 * FileIO.AnimatedPNGSaver calls. The APNG dispose_op of a frame.
 */
package ch.reto_hoehener.japng;

public enum DisposeOp {
    PREVIOUS(2);

    final int code;

    DisposeOp(int code) {
        this.code = code;
    }
}
