/*
 * Mutable parameter object for KeyStore load or store that carries an output stream, a protection
 * parameter and a write flag. The LoadStoreParameter interface exposes only the protection
 * parameter; the stream and flag are read through this class's own getters.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreLoadParameter implements KeyStore.LoadStoreParameter {
    public OutputStream stream;
    public KeyStore.ProtectionParameter protectionParameter;
    /**
     * Stays false until setWriteFlag is called.
     */
    public boolean writeFlag=false;
    public OutputStream getStream() {
        return stream;
    }
    public boolean isWriteFlag() {
        return writeFlag;
    }
    public void setStream(OutputStream stream) {
        this.stream = stream;
    }

    public void setPassword(char[] password) {
        // setPassword and setProtectionParameter both write the same field, so whichever is called
        // last wins.
        this.protectionParameter = new KeyStore.PasswordProtection(password);
    }
    public void setWriteFlag(boolean writeFlag) {
        this.writeFlag = writeFlag;
    }

    public void setProtectionParameter(KeyStore.ProtectionParameter protectionParameter) {
        this.protectionParameter = protectionParameter;
    }

    @Override // java.security.KeyStore.LoadStoreParameter
    public KeyStore.ProtectionParameter getProtectionParameter() {
        // Returns null until setPassword or setProtectionParameter has been called.
        return this.protectionParameter;
    }
}
