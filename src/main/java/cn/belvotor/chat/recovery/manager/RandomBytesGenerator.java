/*
 * Produces random byte arrays sized from a key strength in bits. configure must run first to set
 * the random source and the length; after that, each generateBytes call fills a new array, for
 * example 7 bytes for strength 50.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class RandomBytesGenerator {
    public SecureRandom random;
    public int byteLength;

    public void configure(KeyParameters parameters) {
        this.random = parameters.getRandom();
        // bit length rounded up to whole bytes
        this.byteLength = (parameters.getStrength() + 7) / 8;
    }

    public byte[] generateBytes() {
        byte[] bytes = new byte[this.byteLength];
        this.random.nextBytes(bytes);
        return bytes;
    }
}
