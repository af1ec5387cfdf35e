/*
 * Generates RSA key pairs from the RsaKeyGenParams passed to init, which must run first; init also
 * turns the requested certainty into a Miller-Rabin round count. generateKeyPair draws two primes
 * through chooseRandomPrime and redraws when they are too close, when their product has the wrong
 * bit length or a low NAF weight, or when the private exponent is too small. It then returns the
 * public key and a CRT private key.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

public class RsaKeyPairGenerator
		implements AsymmetricKeyPairGenerator {
	public static final BigInteger ONE = BigInteger.valueOf(1L);

	public int certainty;
	public RsaKeyGenParams keyParams;




	/**
	 * Rounds rise with certainty and fall for larger moduli: 2048 bits with certainty 100 gives 3
	 * and with 130 gives 5, while 1024 bits with certainty 120 gives 9.
	 */
	public static int getNumberOfIterations(int bits, int certainty) {
		int iterations = 4;
		if (bits >= 1536) {
			if (certainty <= 100) {
				iterations = 3;
			} else if (certainty > 128) {
				iterations = ((certainty - 128) + 1) / 2 + 4;
			}

			return iterations;
		} else if (bits >= 1024) {
			if (certainty <= 100) {
				return iterations;
			}
			if (certainty <= 112) {
				iterations = 5;
			} else {
				iterations = ((certainty - 112) + 1) / 2 + 5;
			}

			return iterations;
		} else if (bits < 512) {
			if (certainty <= 80) {
				return 40;
			} else {
				return ((certainty + 1) - 80) / 2 + 40;
			}
		} else if (certainty <= 80) {
			return 5;
		} else {
			if (certainty <= 100) {
				iterations = 7;
			} else {
				iterations = ((certainty - 100) + 1) / 2 + 7;
			}

			return iterations;
		}
	}

	@Override
	public AsymmetricKeyPair generateKeyPair() {
		AsymmetricKeyPair keyPair;
		BigInteger p, q, n;
		int keySize = this.keyParams.getStrength();
		// The primes split the length with the larger half first: 2048 gives 1024 and 1024, 2047
		// gives 1024 and 1023.
		int m = (keySize + 1) / 2 , k = keySize - m;
		// Minimum bit length of |q - p|: the larger of keySize/2 - 100 and keySize/3, e.g. 924 for
		// 2048 bits.
		int i = keySize / 2 - 100;
		int h = keySize / 3;
		if (i < h) {
			i = h;
		}

		// Minimum NAF weight of the modulus, a quarter of its bits.
		int g = keySize >> 2;
		BigInteger dLowerBound = BigInteger.valueOf(2L).pow(keySize / 2);
		// Each prime's square must reach 2^(keySize-1), so the product of any two such primes does
		// too.
		BigInteger squaredBound = ONE.shiftLeft(keySize - 1);
		BigInteger minDiff = ONE.shiftLeft(i);
		keyPair = null;
		boolean done = false;
		outer:
		while (!done) {
			BigInteger publicExponent = this.keyParams.getPublicExponent();
			while (true) {
				p = chooseRandomPrime(m, publicExponent, squaredBound);
				while (true) {
					q = chooseRandomPrime(k, publicExponent, squaredBound);
					BigInteger diff = q.subtract(p).abs();
					// Only q is redrawn when the primes are too close.
					if (diff.bitLength() < i || diff.compareTo(minDiff) <= 0) {
						continue;
					}

					n = p.multiply(q);
					if (n.bitLength() != keySize) {
						// On a wrong length, p keeps the larger of the two primes and a new q is
						// drawn.
						p = p.max(q);
						continue;
					}
					// a modulus with a low NAF weight is rejected and a new p is chosen
					if (NafUtil.getNafWeight(n) < g) {
						break;
					}
					boolean is_p_lt_q = p.compareTo(q) < 0;
					BigInteger pl = is_p_lt_q ? q : p, ql = is_p_lt_q ? p : q;
					BigInteger pm1 = pl.subtract(ONE), qm1 = ql.subtract(ONE);
					BigInteger gcd = pm1.gcd(qm1);
					// d is the inverse of e modulo lcm(p-1, q-1), computed as (p-1)/gcd times
					// (q-1).
					BigInteger d = publicExponent.modInverse(pm1.divide(gcd).multiply(qm1));
					if (d.compareTo(dLowerBound) <= 0) {
						// A d at or below 2^(keySize/2) restarts the search from a new p and
						// re-reads the exponent.
						continue outer;
					}
					// pl is the larger prime; the CRT fields are d mod (pl-1), d mod (ql-1) and
					// the inverse of ql modulo pl.
					keyPair = new AsymmetricKeyPair(
						new RsaKeyParams(false, n, publicExponent),
						new RsaPrivateCrtKeyParams(n, publicExponent, d, pl, ql, d.remainder(pm1), d.remainder(qm1), ql.modInverse(pl))
					);
					done = true;
					continue outer;
				}
			}
		}

		return keyPair;
	}

	@Override
	public void init(KeyParameters keyParameters) {
		RsaKeyGenParams rsaKeyGenParameters = (RsaKeyGenParams) keyParameters;
		this.keyParams = rsaKeyGenParameters;
		this.certainty = getNumberOfIterations(rsaKeyGenParameters.getStrength(), this.keyParams.getCertainty());
	}

	public BigInteger chooseRandomPrime(int h, BigInteger e, BigInteger prod) {
		// Tries 5h candidates, e.g. 5120 for a 1024-bit prime, before giving up with an exception.
		for (int i = 0; i != h * 5; i++) {
			BigInteger candidate = new BigInteger(h, 1, this.keyParams.getRandom());
			// A candidate must not be 1 mod e, must have a large enough square, must pass
			// primality testing, and its predecessor must be coprime to e so that e stays
			// invertible.
			if (!candidate.mod(e).equals(ONE) && candidate.multiply(candidate).compareTo(prod) >= 0 && isProbablePrime(candidate) && e.gcd(candidate.subtract(ONE)).equals(ONE)) {
				return candidate;
			}
		}
		throw new IllegalStateException("unable to generate prime number for RSA key");
	}

	public boolean isProbablePrime(BigInteger bigInteger) {
		// The small-factor check runs first, so composites it catches skip the Miller-Rabin rounds
		// chosen in init.
		return !PrimeUtil.hasSmallFactors(bigInteger) && PrimeUtil.isMillerRabinPrime(bigInteger, this.keyParams.getRandom(), this.certainty);
	}
}
