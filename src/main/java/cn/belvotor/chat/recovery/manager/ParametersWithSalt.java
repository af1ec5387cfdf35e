/*
 * Pairs inner parameters with a salt; getParameters returns the wrapped parameters and getSalt
 * returns the array as stored, without copying.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Key parameters with a fixed salt.
 */
public class ParametersWithSalt implements Marker {
    public final Marker parameters;
    public final byte[] salt;

    public ParametersWithSalt(Marker parameters, byte[] salt) {
        this.parameters = parameters;
        this.salt = salt;
    }

    public Marker getParameters() {
        return parameters;
    }

    public byte[] getSalt() {
        return salt;
    }
}
