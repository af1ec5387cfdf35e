/*
 * IV parameter spec that also carries an AEAD MAC size and optional additional data. The
 * additional data goes through ArrayHashUtils.cloneBytes both when it is stored and when it is
 * returned.
 */
package cn.belvotor.chat.recovery.manager;

import javax.crypto.spec.IvParameterSpec;

public class AeadIvParameterSpec extends IvParameterSpec {
    public final int macSize;
    public final byte[] additionalData;

    public AeadIvParameterSpec(byte[] iv, int macSize) {
        // Passes null as the additional data.
        this(iv, macSize, (byte[])null);
    }

    public AeadIvParameterSpec(byte[] iv, int macSize, byte[] additionalData) {
        super(iv);
        this.macSize = macSize;
        this.additionalData = ArrayHashUtils.cloneBytes(additionalData);
    }

    public byte[] getAdditionalData() {
        return ArrayHashUtils.cloneBytes(this.additionalData);
    }

    public int getMacSize() {
        return this.macSize;
    }

    /**
     * Delegates to IvParameterSpec.getIV, which returns a new array on each call.
     */
    public byte[] getIv() {
        return this.getIV();
    }
}
