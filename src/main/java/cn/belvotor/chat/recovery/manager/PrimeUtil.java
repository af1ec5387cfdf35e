/*
 * Thin wrappers over BouncyCastle's Primes for testing candidate primes.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.Primes;

import java.math.BigInteger;
import java.security.SecureRandom;

public class PrimeUtil {
    public static boolean hasSmallFactors(BigInteger candidate) {
        // True means the candidate is divisible by some small prime and so is composite.
        return Primes.hasAnySmallFactors(candidate);
    }

    // Miller-Rabin with the given number of rounds.
    public static boolean isMillerRabinPrime(BigInteger candidate, SecureRandom random, int iterations) {
        // A false result proves the number composite; a true result is probable only, with error
        // shrinking as iterations grow.
        return Primes.isMRProbablePrime(candidate, random, iterations);
    }
}
