/*
 * Extends KeyGenParams with a certainty, an even small-prime count of at least 30, and a flag that
 * the four-argument constructor leaves false.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class SmallPrimeGenParams extends KeyGenParams {
    public int certainty;
    public int smallPrimeCount;
    public boolean enabled = false;

    public SmallPrimeGenParams(SecureRandom random, int strength, int certainty, int smallPrimeCount) {
        this(random, strength, certainty, smallPrimeCount, false);
    }

    public SmallPrimeGenParams(SecureRandom random, int strength, int certainty, int smallPrimeCount, boolean enabled) {
        super(random, strength);
        this.certainty = certainty;
        // An odd count such as 31 fails here and a count below 30 such as 28 fails next, so 30 is
        // the smallest accepted.
        if (smallPrimeCount % 2 == 1) {
            throw new IllegalArgumentException("cntSmallPrimes must be a multiple of 2");
        }
        if (smallPrimeCount < 30) {
            throw new IllegalArgumentException("cntSmallPrimes must be >= 30 for security reasons");
        }
        this.smallPrimeCount = smallPrimeCount;
        this.enabled = enabled;
    }

    public int getCertainty() {
        return certainty;
    }

    public int getSmallPrimeCount() {
        return smallPrimeCount;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
