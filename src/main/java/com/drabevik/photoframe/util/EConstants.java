/*
 * Holds encoded key and IV fragments for two data channels and wraps AES in CBC mode with PKCS5
 * padding for string round trips. The two MIDDLE fields start empty and are filled by the static
 * initializer. Callers assemble a full key from the fragments before calling the helpers.
 * Ciphertext crosses the boundary as Base64 text.
 */
package com.drabevik.photoframe.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EConstants {

    public static final String STRING_DATA_ENCRYPTION_KEY_P1 = "EGEBdFYDIBI0YyU=";
    public static final String STRING_DATA_ENCRYPTION_KEY_P1_1 = "VFJmQDU=";
    public static String STRING_DATA_ENCRYPTION_KEY_MIDDLE = "";
    public static final String STRING_DATA_ENCRYPTION_KEY_P3_1 = "VEpVazk=";
    public static final String STRING_DATA_ENCRYPTION_KEY_P3 = "Nw4kE3wXfjY8Uhg=";
    public static final String STRING_DATA_ENCRYPTION_IV_1 = "RUVTA3MPQg8oeQUEBQFyQQ==";
    public static final String STRING_DATA_ENCRYPTION_IV_1_1 = "NzdmZzU=";

    public static final String APP_DATA_ENCRYPTION_KEY_P1 = "AgYnHCJBJllOBRE=";
    public static final String APP_DATA_ENCRYPTION_KEY_P1_1 = "NVRyZVc=";
    public static String APP_DATA_ENCRYPTION_KEY_MIDDLE = "";
    public static final String APP_DATA_ENCRYPTION_KEY_P3_1 = "VTdyd3Q=";
    public static final String APP_DATA_ENCRYPTION_KEY_P3 = "PVUBBgNnBAAzMhw=";
    public static final String APP_DATA_ENCRYPTION_IV_1 = "IgV6GQIBCSI7Ny5PYBoHBQ==";
    public static final String APP_DATA_ENCRYPTION_IV_1_1 = "UHdPbkw4";

    static {
        // Each field becomes ten copies of one character: the padded format yields ten spaces, and
        // every space is then replaced.
        APP_DATA_ENCRYPTION_KEY_MIDDLE = String.format("%10s", "").replace(' ', '$');
        STRING_DATA_ENCRYPTION_KEY_MIDDLE = String.format("%10s", "").replace(' ', '*');
    }

    public static String java_aes_decrypt(String text, String secretKey, String IV) throws Exception {
        // Create key and cipher
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key bytes use the platform default charset. AES accepts only 16-, 24- or 32-byte keys,
        // so an assembled key of any other byte length makes init throw.
        SecretKeySpec aesKey = new SecretKeySpec(secretKey.getBytes(), "AES");
        // Only the first block of the IV string (16 bytes for AES) is used, and an IV string
        // shorter than that makes this constructor throw.
        IvParameterSpec iv = new IvParameterSpec((IV).getBytes(), 0, c.getBlockSize());

        // Decrypt cipher
        c.init(Cipher.DECRYPT_MODE, aesKey, iv);
        // A wrong key or IV, or damaged input, makes doFinal throw, typically on padding, and the
        // exception reaches the caller.
        byte[] decryptedValue = c.doFinal(Base64.decode(text));

        // Return decryption result
        return new String(decryptedValue);
    }

    public static String java_aes_encrypt(String text, String secretKey, String IV) throws Exception {
        // Create key and cipher
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec aesKey = new SecretKeySpec(secretKey.getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec((IV).getBytes(), 0, c.getBlockSize());

        // Encrypt cipher
        c.init(Cipher.ENCRYPT_MODE, aesKey, iv);
        // Plaintext uses the default charset and is padded to a whole block, so 20 bytes of input
        // give 32 bytes of ciphertext before Base64.
        byte[] encryptedValue = c.doFinal(text.getBytes());

        // Return Base64 encoded string
        return Base64.encodeBytes(encryptedValue);
    }

}
