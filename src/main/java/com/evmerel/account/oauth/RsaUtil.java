/*
 * Encrypts a string with RSA using a Base64 X.509 public key and returns Base64 ciphertext. It
 * returns "" if key decoding, key parsing or encryption throws. Before encrypting, it scans the
 * call stack and throws SecurityException unless the frame right after this class is the onClick
 * method of the listener class named in the check.
 */
package com.evmerel.account.oauth;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {

    public static String encryptWithRsa(String content, String publicKeyString) {
        String TAG = "RSAUtil";
        // Frame 0 is normally Thread.getStackTrace, so the frame that follows this class's frame
        // is the direct caller.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Only the login button's click listener may call this method
        for (int i = 0; i < stackTrace.length - 1; i++) {
            if (stackTrace[i].getClassName().equals(RsaUtil.class.getName())) {
                if (!stackTrace[i + 1].getClassName().equals("com.evmerel.account.oauth.VivoLoginButton$OnVLoginClickListener")
                        || !stackTrace[i + 1].getMethodName().equals("onClick")) {
                    // SecurityException is unchecked and thrown before the try, so it reaches the
                    // caller instead of producing "".
                    throw new SecurityException("error use !!!");
                }
                AccountLogger.logInfo(TAG, "error use !!!");
            }
        }
        try {
            byte[] encodedKey = Base64.decode(publicKeyString, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey myPubKey = keyFactory.generatePublic(keySpec);

            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] raw = content.getBytes();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, myPubKey);
            // Input is encrypted in blocks of this many bytes
            int MAX_ENCRYPT_BLOCK = (((RSAPublicKey) myPubKey).getModulus().bitLength() + 7) / 8 - 11;
            int inputLen = raw.length;
            int offSet = 0;
            int i = 0;
            byte[] resultBytes;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Each chunk is encrypted on its own and the ciphertexts are joined. With a 2048-bit
            // key, 500 bytes become chunks of 245, 245 and 10, giving 3 × 256 = 768 output bytes.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    resultBytes = cipher.doFinal(raw, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    resultBytes = cipher.doFinal(raw, offSet, inputLen - offSet);
                }
                out.write(resultBytes, 0, resultBytes.length);
                i++;
                // Working the offset out from the block count gives the same value as adding the
                // block size each time.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encrypted = out.toByteArray();
            out.close();

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            AccountLogger.logException(TAG, "encrypt error", e);
        }
        return "";
    }
}
