/*
 * Stand-in for the japng library, which no package registry serves: only the members that
 * FileIO.AnimatedPNGSaver calls. Thrown when the animation cannot be written.
 */
package ch.reto_hoehener.japng;

public class JapngException extends Exception {

    public JapngException(String message, Throwable cause) {
        super(message, cause);
    }
}
