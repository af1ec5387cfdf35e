/*
 * Encrypts and decrypts whole streams with AES in CTR mode. The key comes from hex-decoding
 * Pbkdf2Hasher.hash(password, salt), and the IV comes from a hex string. The password entry points
 * build both, then hand off to encryptStream, decryptStream or decryptStreamQuiet, which pump
 * 8192-byte chunks through a CipherInputStream into the caller's OutputStream. Decryption reports
 * through the shared MessageHandlerHolder handler: a 1003 message at the start, and on the
 * non-quiet path 1002 progress messages and a final 13. Both decrypt paths record the byte count
 * in TransferState.decryptedSize.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesFileCrypto {
    /**
     * The output stream is written to but never closed here, so the caller owns it.
     */
    public static boolean encryptCtrFile(InputStream is, OutputStream os, String password, String salt, String iv) {
        byte[] key = fromHex(Pbkdf2Hasher.hash(password, salt));
        return encryptStream(is, os, "AES/CTR/NoPadding", key, fromHex(iv));
    }

    /**
     * Parameters come in the order salt, iv, password, unlike encryptCtrFile's password, salt, iv.
     * A swapped password or salt yields a wrong key and garbage output rather than an exception,
     * because CTR with NoPadding has nothing to validate.
     */
    public static boolean decryptCtrFile(InputStream is, OutputStream os, String salt, String iv, String password) {
        // The 1003 message goes out before key derivation, so listeners see it even if decryption
        // later fails.
        MessageHandlerHolder.getHandler().sendEmptyMessage(1003);
        byte[] key = fromHex(Pbkdf2Hasher.hash(password, salt));
        AesEncryptionParam param = new AesEncryptionParam("AES/CTR/NoPadding", key, fromHex(iv));
        return decryptStream(is, os, param);
    }

    /**
     * Routes to decryptStreamQuiet, but the 1003 start message is still sent.
     */
    public static boolean decryptCtrFileQuiet(InputStream is, OutputStream os, String salt, String iv, String password) {
        MessageHandlerHolder.getHandler().sendEmptyMessage(1003);
        byte[] key = fromHex(Pbkdf2Hasher.hash(password, salt));
        AesEncryptionParam param = new AesEncryptionParam("AES/CTR/NoPadding", key, fromHex(iv));
        return decryptStreamQuiet(is, os, param);
    }

    /**
     * Estimates remaining time as elapsed milliseconds times total, divided by completed, then
     * truncates to whole seconds. decryptStream passes the input's available() count as total.
     * With 4000 ms elapsed, 1,000,000 bytes done and 500,000 available, this gives
     * 4000*500000/1000000 = 2000 ms, or 2 seconds. completed must be nonzero, or the long division
     * throws ArithmeticException.
     */
    public static int secondsRemaining(long public_current, long public_start, long completed, long total) {
        long scaled = ((public_current - public_start) * total) / completed;
        long seconds = scaled / 1000;
        StringBuilder itxBuilder = new StringBuilder();
        itxBuilder.append("j5:");
        itxBuilder.append(seconds);
        return (int) seconds;
    }

    /**
     * Same estimate as secondsRemaining, rendered as log text. Above 60 seconds it splits into
     * minutes and seconds, so 125 gives "2分5秒", while exactly 60 stays "60秒".
     */
    public static String formatRemaining(long public_current, long public_start, long completed, long total) {
        long scaled = ((public_current - public_start) * total) / completed;
        long seconds = scaled / 1000;
        if (seconds > 60) {
            return String.format(Locale.CHINA, "%d分%d秒", Long.valueOf(seconds / 60), Long.valueOf(seconds % 60));
        }
        return String.format(Locale.CHINA, "%d秒", Long.valueOf(seconds));
    }

    /**
     * Returns true only if at least one byte was produced. An empty input still sends the
     * completion message and sets decryptedSize to 0, but returns false. Any exception during
     * setup or copying also returns false.
     */
    public static boolean decryptStream(InputStream inputStream, OutputStream outputStream, AesEncryptionParam aesEncryptionParam) {
        if (aesEncryptionParam == null) {
            LogPrinter.logAndParseStats("AESHandler", "decrypt file,aesEncryptionParam is null.");
            return false;
        } else {
            boolean decrypted = false;
            CipherInputStream cipherInputStream;
            try {
                LogPrinter.printHexBytes("AESHandler iv=", aesEncryptionParam.getIv());
                Cipher cipher = Cipher.getInstance(aesEncryptionParam.getTransformation());
                SecretKeySpec secretKeySpec = new SecretKeySpec(aesEncryptionParam.getKey(), "AES");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(aesEncryptionParam.getIv());
                // Mode 2 is Cipher.DECRYPT_MODE. In CTR this regenerates the keystream that
                // encryptStream applied with mode 1.
                cipher.init(2, secretKeySpec, ivParameterSpec);
                cipherInputStream = new CipherInputStream(inputStream, cipher);
                try {
                    long startTime = System.currentTimeMillis();
                    long lastLogTime = startTime;

                    byte[] data_buffer = new byte[8192];
                    long total_size = 0;
                    while (true) {
                        int read = cipherInputStream.read(data_buffer);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(data_buffer, 0, read);
                        total_size += (long) read;
                        long now = System.currentTimeMillis();
                        // Progress is throttled to at most one log line and one 1002 message per
                        // 2000 ms. The check runs only after a chunk arrives, so a slow read
                        // delays the update.
                        if (now - lastLogTime >= 2000) {
                            // available() on the ciphertext stream stands in for the bytes still
                            // to go. A stream that reports 0 makes the estimate 0.
                            LogPrinter.logMessage("decrypt tar:" + total_size + ",need:" + formatRemaining(now, startTime, total_size, inputStream.available()));
                            long oars_seconds = secondsRemaining(now, startTime, total_size, inputStream.available());
                            Message message = new Message();
                            message.what = 1002;
                            Bundle bundle = new Bundle();
                            bundle.putInt("second", (int) oars_seconds);
                            message.setData(bundle);
                            MessageHandlerHolder.getHandler().sendMessage(message);
                            lastLogTime = now;
                        }
                    }
                    Message completeMsg = new Message();
                    // what=13 marks completion and is sent whenever the loop ends normally, even
                    // if nothing was decrypted.
                    completeMsg.what = 13;
                    MessageHandlerHolder.getHandler().sendMessage(completeMsg);
                    LogPrinter.logMessage("解密完成：" + total_size);
                    // This static field is shared by both decrypt paths. It holds the size from
                    // the latest run that reached end of stream; runs that throw leave it
                    // unchanged.
                    TransferState.decryptedSize = total_size;
                    if (total_size > 0) {
                        IoUtils.closeQuietly(cipherInputStream);
                        decrypted = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    IoUtils.closeQuietly(cipherInputStream);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                IoUtils.closeQuietly(null);
                return false;
            }
            IoUtils.closeQuietly(cipherInputStream);
            return decrypted;
        }
    }

    // Same as decryptStream, but sends no progress or completion messages.
    public static boolean decryptStreamQuiet(InputStream inputStream, OutputStream outputStream, AesEncryptionParam aesEncryptionParam) {
        if (aesEncryptionParam == null) {
            LogPrinter.logAndParseStats("AESHandler", "decrypt file,aesEncryptionParam is null.");
            return false;
        } else {
            boolean decrypted = false;
            CipherInputStream cipherInputStream;
            try {
                LogPrinter.printHexBytes("AESHandler iv=", aesEncryptionParam.getIv());
                Cipher cipher = Cipher.getInstance(aesEncryptionParam.getTransformation());
                SecretKeySpec secretKeySpec = new SecretKeySpec(aesEncryptionParam.getKey(), "AES");
                IvParameterSpec ivParameterSpec = new IvParameterSpec(aesEncryptionParam.getIv());
                cipher.init(2, secretKeySpec, ivParameterSpec);
                cipherInputStream = new CipherInputStream(inputStream, cipher);
                try {
                    long startTime = System.currentTimeMillis();
                    long lastLogTime = startTime;

                    byte[] data_buffer = new byte[8192];
                    long total_size = 0;
                    while (true) {
                        int read = cipherInputStream.read(data_buffer);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(data_buffer, 0, read);
                        total_size += (long) read;
                        long now = System.currentTimeMillis();
                        if (now - lastLogTime >= 2000) {
                            LogPrinter.logMessage("decrypt tar:" + total_size + ",need:" + formatRemaining(now, startTime, total_size, inputStream.available()));
                            lastLogTime = now;
                        }
                    }
                    LogPrinter.logMessage("解密完成：" + total_size);
                    TransferState.decryptedSize = total_size;
                    if (total_size > 0) {
                        IoUtils.closeQuietly(cipherInputStream);
                        decrypted = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    IoUtils.closeQuietly(cipherInputStream);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                IoUtils.closeQuietly(null);
                return false;
            }
            IoUtils.closeQuietly(cipherInputStream);
            return decrypted;
        }
    }

    /**
     * Encrypts with mode 1 (ENCRYPT_MODE), pulling ciphertext through a CipherInputStream. Returns
     * true once the input reaches end of stream, including for empty input. Returns false on any
     * Throwable from setup or copying.
     */
    public static boolean encryptStream(InputStream inputStream, OutputStream outputStream, String transformation, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec param = new IvParameterSpec(iv);
            cipher.init(1, secretKeySpec, param);
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = cipherInputStream.read(buffer);
                    if (read >= 0) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        IoUtils.closeQuietly(cipherInputStream);
                        return true;
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                IoUtils.closeQuietly(cipherInputStream);
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            IoUtils.closeQuietly(null);
            return false;
        }
    }

    /**
     * Emits two lowercase hex digits per byte, padding single digits with 0: the bytes {5, -1}
     * give "05ff". Null input returns null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Masking with 0xff maps negative bytes to 0–255, so Integer.toHexString never emits
            // sign-extended "ffffff.." text.
            int i = b & 0xff;
            String hexString = Integer.toHexString(i);
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns -1 for empty input or for text that does not parse in the given radix.
     */
    public static int parseRadixOrDefault(String input, int radix, String label, int i) {
        if (IoUtils.isEmpty(input)) {
            return -1;
        }
        try {
            return Integer.parseInt(input, radix);
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    /**
     * Reads characters in pairs as hex bytes, and an odd trailing character is ignored: "0a1"
     * gives the single byte 0x0a. A pair that fails to parse becomes -1, which the byte cast turns
     * into 0xFF. Null input returns null.
     */
    public static byte[] fromHex(String input) {
        if (input == null) {
            return null;
        }
        int length = input.length() / 2;
        byte[] data_buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            byte parseRadixOrDefault = (byte) parseRadixOrDefault(input.substring(i2, i2 + 2), 16, "HexConvert,fromHex:", i);
            data_buffer[i] = parseRadixOrDefault;
        }
        return data_buffer;
    }

    /**
     * Bundles transformation, key and IV for decryptStream. The getters return the stored arrays
     * themselves, so a caller's later changes show through.
     */
    public static class AesEncryptionParam {
        public byte[] iv;
        public byte[] key;
        public String transformation;

        public AesEncryptionParam(String transformation, byte[] key, byte[] iv) {
            this.transformation = transformation;
            this.key = key;
            this.iv = iv;
        }

        public String getTransformation() {
            return this.transformation;
        }

        public byte[] getKey() {
            return this.key;
        }

        public byte[] getIv() {
            return this.iv;
        }
    }
}
