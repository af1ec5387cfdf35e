/*
 * Tests the file crypto helpers against keys derived directly through javax.crypto. Each test uses
 * the same fixed hex salt and IV. One test encrypts with a PBKDF2-SHA256 key in AES-CTR and
 * expects AesFileCrypto to decrypt the file back. A second checks Pbkdf2Hasher against the same
 * derivation. A third shows that a wrong password still decrypts to different bytes without
 * failing, and that empty input makes decryptCtrFile return false.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesFileCryptoTest {
    /**
     * 32 hex digits, which fromHex turns into 16 bytes; the IV below has the same length, one AES
     * block.
     */
    static final String SALT = "00112233445566778899aabbccddeeff";
    static final String IV = "0f0e0d0c0b0a09080706050403020100";

    /** A backup tar encrypted as the phone does it (PBKDF2-SHA256 key, AES-CTR) decrypts back. */
    @Test
    public void decryptsBackupFile() throws Exception {
        // Repeated 300 times, so the ciphertext spans many 16-byte CTR blocks rather than one
        // short block.
        byte[] plain = "ustar backup of com.tencent.mm, EnMicroMsg.db ...".repeat(300).getBytes(StandardCharsets.UTF_8);
        // Reference key: 5000 PBKDF2 iterations and 256 bits, so AES-256. The helper must derive
        // the same key from the same password and salt.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec("Aa123456".toCharArray(), AesFileCrypto.fromHex(SALT), 5000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(AesFileCrypto.fromHex(IV)));
        File enc = File.createTempFile("com.tencent.mm_appDataTar", ".enc");
        Files.write(enc.toPath(), cipher.doFinal(plain));
        File out = File.createTempFile("com.tencent.mm_decrypt", ".tar");

        try (FileInputStream in = new FileInputStream(enc); FileOutputStream os = new FileOutputStream(out)) {
            // Streams go through try-with-resources, so the output file is closed before it is
            // read back below.
            assertTrue(AesFileCrypto.decryptCtrFile(in, os, SALT, IV, "Aa123456"));
        }
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
        // The helper also records how many plaintext bytes it wrote, and this must equal the input
        // length.
        assertEquals(plain.length, TransferState.decryptedSize);
    }

    @Test
    public void hashIsPbkdf2Sha256Hex() throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec("pw".toCharArray(), AesFileCrypto.fromHex(SALT), 5000, 256)).getEncoded();
        // The hash must be the lowercase-or-uppercase form that toHex gives for the same
        // 5000-round key; a null password yields null instead of throwing.
        assertEquals(AesFileCrypto.toHex(key), Pbkdf2Hasher.hash("pw", SALT));
        assertEquals(null, Pbkdf2Hasher.hash(null, SALT));
    }

    @Test
    public void wrongPasswordGivesOtherBytesAndEmptyInputFails() {
        byte[] plain = "tar".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream enc = new ByteArrayOutputStream();
        assertTrue(AesFileCrypto.encryptCtrFile(new ByteArrayInputStream(plain), enc, "right", SALT, IV));
        // CTR adds no padding, so the 3 plaintext bytes give exactly 3 ciphertext bytes.
        assertEquals(plain.length, enc.size());
        ByteArrayOutputStream dec = new ByteArrayOutputStream();
        // CTR has no integrity check, so a wrong password still returns true and only the bytes
        // differ; callers can't use the return value to detect a bad password.
        assertTrue(AesFileCrypto.decryptCtrFileQuiet(new ByteArrayInputStream(enc.toByteArray()), dec, SALT, IV, "wrong"));
        assertFalse(java.util.Arrays.equals(plain, dec.toByteArray()));
        // An empty input stream counts as a failure for decryptCtrFile and returns false.
        assertFalse(AesFileCrypto.decryptCtrFile(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(), SALT, IV, "right"));
    }
}
