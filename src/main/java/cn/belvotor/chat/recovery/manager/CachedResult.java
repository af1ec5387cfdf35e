/*
 * Mutable pair of an enabled flag and a byte payload. The payload array is stored and returned by
 * reference, so callers share it.
 */
package cn.belvotor.chat.recovery.manager;

public class CachedResult {
    public boolean enabled;
    public byte[] payload;

    public CachedResult(boolean enabled, byte[] payload) {
        this.enabled = enabled;
        this.payload = payload;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte[] getPayload() {
        return payload;
    }
}
