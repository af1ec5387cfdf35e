/*
 * Cache key that combines the app signature key with the night-mode bits of the current
 * configuration. Two contexts that differ only in night mode therefore produce unequal keys and
 * different digests. Two contexts that differ only in other uiMode bits produce equal keys.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class NightModeKey implements Key {

    public final int uiMode;
    public final Key signature;

    public NightModeKey(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signature = AppSignature.getSignature(context);
        // The mask keeps only the night bits; for example, UI_MODE_NIGHT_YES (0x20) and
        // UI_MODE_NIGHT_NO (0x10) give distinct keys, while device-type bits are dropped.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeKey(uiMode, signature);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        signature.updateDigest(messageDigest);
        // The signature digest goes first, then uiMode as four big-endian bytes, for example 0x20
        // becomes 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NightModeKey)) {
            return false;
        }
        NightModeKey other = (NightModeKey) obj;
        // equals and hashCode use the same two fields, so equal keys always hash alike.
        return this.uiMode == other.uiMode && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(signature, uiMode);
    }
}
