/*
 * Pairs inner parameters with an IV, so a mode such as OFB can take the IV and pass the rest on;
 * the array is stored as given.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Key parameters with an initialisation vector.
 */
public class ParametersWithIV implements Marker {
    public final Marker parameters;
    public final byte[] iv;

    public ParametersWithIV(Marker parameters, byte[] iv) {
        this.parameters = parameters;
        this.iv = iv;
    }

    public byte[] getIV() {
        return iv;
    }

    public Marker getParameters() {
        return parameters;
    }
}
