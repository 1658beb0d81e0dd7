/*
 * Stand-in for the japng library, which no package registry serves: only the members that
 * FileIO.AnimatedPNGSaver calls. Creates an empty animation.
 */
package ch.reto_hoehener.japng;

public class ApngFactory {

    public static Apng createApng() {
        return new Apng();
    }
}
