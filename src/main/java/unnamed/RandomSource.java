/*
 * Gives the java.util.Random that random numbers are drawn from.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource {
    public abstract Random getRandom();
}
