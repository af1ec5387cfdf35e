/*
 * Encrypts or decrypts files and streams with a javax.crypto Cipher that each subclass supplies
 * through getCipher, with key holding the string given at construction. create picks the subclass
 * by cipher name. The file methods open both files and pass them to the stream methods. Those wrap
 * the input in a CipherInputStream, so bytes are transformed as copyStream reads them.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

abstract public class AbstractCipher {
    public String key;

    public AbstractCipher(String string) {
        key = string;
    }

    public abstract Cipher getCipher(int cipherMode) throws Exception;

    /**
     * Only the exact names "AES2" and "AES" are accepted, case included. Any other name throws,
     * and a null name throws NullPointerException from the switch.
     */
    public static AbstractCipher create(String string, String string2) {
        switch (string) {
            case "AES2":
                return new Aes2Cipher(string2);
            case "AES":
                return new AesCipher(string2);
            default:
                throw new InvalidParameterException("Ciphertype is not supported: " + string);
        }
    }

    public void encryptFile(String string, String string2) throws Exception {
        try (InputStream inputStream = new FileInputStream(string); OutputStream outputStream = new FileOutputStream(string2)) {
            encryptStream(inputStream, outputStream);
        }
    }

    public void decryptFile(String string, String string2) throws Exception {
        try (InputStream inputStream = new FileInputStream(string); OutputStream outputStream = new FileOutputStream(string2)) {
            decryptStream(inputStream, outputStream);
        }
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. Closing the CipherInputStream also closes the caller's input
     * stream, while the output stays open for the caller to close.
     */
    public void encryptStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        Cipher cipher = getCipher(1);
        try (CipherInputStream cis = new CipherInputStream(inputStream, cipher)) {
            copyStream(cis, outputStream);
        }
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE; streams are handled as in encryptStream.
     */
    public void decryptStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        Cipher cipher = getCipher(2);
        try (CipherInputStream cis = new CipherInputStream(inputStream, cipher)) {
            copyStream(cis, outputStream);
        }
    }

    public void processStream(int mode, InputStream stream, OutputStream os) {
    }

    public static void copyStream(InputStream stream, OutputStream os) throws Exception {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = stream.read(buffer)) > 0) {
            os.write(buffer, 0, len);
        }
    }
}
