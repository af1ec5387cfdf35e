package cn.belvotor.chat.recovery.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The ISO/IEC 9796-2 trailer byte of each hash algorithm.
 */
public class TrailerRegistry {
    public static final Map<String, Integer> TRAILERS = new HashMap<>();

    static {
        TRAILERS.put("RIPEMD128", 0x32CC);
        TRAILERS.put("RIPEMD160", 0x31CC);
        TRAILERS.put("SHA-1", 0x33CC);
        TRAILERS.put("SHA-224", 0x38CC);
        TRAILERS.put("SHA-256", 0x34CC);
        TRAILERS.put("SHA-384", 0x36CC);
        TRAILERS.put("SHA-512", 0x35CC);
        TRAILERS.put("SHA-512/224", 0x39CC);
        TRAILERS.put("SHA-512/256", 0x3aCC);
        TRAILERS.put("Whirlpool", 0x37CC);
    }

    // The trailer of the digest's algorithm, or null when it has none.
    public static Integer getTrailer(Countable digest) {
        return TRAILERS.get(digest.getAlgorithmName());
    }
}
