/*
 * Static helpers for the app's cryptographic work: 16-byte random values, parsing a PEM RSA public
 * key and encrypting with it, AES-CBC encryption and decryption with a caller-supplied key and IV,
 * and digests returned as lowercase hex. The methods share no state and can be called in any
 * order. Each call builds a fresh SecureRandom, Cipher or MessageDigest. Failures differ by
 * method: some log through AppLogger.reportEvent and return null or an empty string, and others
 * let exceptions reach the caller.
 */
package com.ellerio.xiaokanban.utils;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class CryptoUtils {
    private static final String TAG = CryptoUtils.class.getSimpleName();

    /**
     * 生成长度为16的随机字节数组。
     */
    public static byte[] generateRandomBytes() {
        // Sixteen bytes is the AES block size, which is the length an AES/CBC IV must have, and
        // also the AES-128 key length.
        byte[] result = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(result);
        return result;
    }

    /**
     * 解析PEM格式的RSA公钥，失败时返回null。
     */
    public static PublicKey parsePublicKey(byte[] keyBytes) {
        // Stays null if any step below throws, so callers must test the result.
        PublicKey result = null;
        try {
            String publicKeyStr = new String(keyBytes);
            // Both markers are removed wherever they appear. Line breaks are left for the
            // Base64 decoder.
            publicKeyStr = publicKeyStr.replace("-----BEGIN PUBLIC KEY-----", "");
            publicKeyStr = publicKeyStr.replace("-----END PUBLIC KEY-----", "");
            // The argument is overwritten with the DER bytes here. The length logged in the catch
            // block is therefore the decoded length if decoding succeeded, and the raw PEM length
            // if it failed.
            keyBytes = Base64.decode(publicKeyStr.getBytes(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            result = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            AppLogger.reportEvent(TAG,
                    "keyLen = " + keyBytes.length + ", " +
                            "EXCEPTION: " + ExceptionUtils.stackTraceToString(e));
        }
        return result;
    }

    /**
     * 使用RSA加密
     */
    public static byte[] encryptRsa(PublicKey key, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // PKCS#1 v1.5 padding takes 11 bytes. With a 2048-bit key, data may be at most 256 - 11 =
        // 245 bytes, and longer input makes doFinal throw IllegalBlockSizeException. The output is
        // 256 bytes, the modulus size.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(data);
        return result;
    }


    /**
     * Inverse of encryptAes: with the same key and IV it returns the original plaintext. The key
     * must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. A wrong key or IV usually
     * surfaces as BadPaddingException from doFinal.
     */
    public static byte[] decryptAes(byte[] key, byte[] iv, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv_spec);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    /**
     * SneakyThrows lets the checked exceptions from getInstance, init and doFinal propagate
     * without a throws clause, so callers are not forced to catch them.
     */
    @SneakyThrows
    public static byte[] encryptAes(byte[] key, byte[] iv, byte[] data) {
        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv_spec);
        // PKCS5 padding adds 1 to 16 bytes. For example, 20 bytes of input become 32, and exactly
        // 16 bytes also become 32 because a full padding block is appended.
        byte[] result = cipher.doFinal(data);
        return result;
    }

    /**
     * Emits two lowercase hex characters per byte, so a 32-byte SHA-256 digest becomes 64
     * characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking turns the signed byte into 0..255. For example, -1 becomes 255 and prints
            // "ff" rather than a sign-extended "ffffffff".
            int b = aByte & 0xff;
            if (Integer.toHexString(b).length() == 1) {
                ret.append('0');
            }
            ret.append(Integer.toHexString(b));
        }
        return ret.toString();
    }

    /**
     * 摘要String, 返回其摘要的HEX格式string.
     */
    public static String digest(String data, String encName) {
        // Returns null when MessageDigest does not know the algorithm name, unlike sha256, which
        // returns an empty string.
        String result = null;
        // Uses the platform default charset, so the digest of non-ASCII text depends on that
        // charset.
        byte[] msg = data.getBytes();
        try {
            if (encName == null || encName.equals("")) {
                encName = "SHA-256";
            }
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(msg);
            byte[] mdArray = md.digest();
            result = toHex(mdArray);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.reportEvent(TAG,
                    "encName = " + encName + ", " +
                            "EXCEPTION: " + ExceptionUtils.stackTraceToString(e));
        }

        return result;
    }

    /**
     * Reads the stream to its end and returns the lowercase hex SHA-256, or "" on any exception.
     * The stream is always closed.
     */
    public static String sha256Stream(BufferedInputStream in){
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The DigestInputStream feeds every byte read into digest. The loop only drains the
            // stream, and the buffer contents are discarded.
            DigestInputStream dis = new DigestInputStream(in, digest);
            byte[] buffer = new byte[1024];

            while(dis.read(buffer)>0);
            byte[] resultSha256 = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : resultSha256) {
                if ((0xFF & b) < 0x10) {
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                } else {
                    sb.append(Integer.toHexString(0xFF & b));
                }
            }
            dis.close();
            result = sb.toString();
        }
        catch (Exception e) {
            AppLogger.reportEvent(TAG,
                    "EXCEPTION: " + ExceptionUtils.stackTraceToString(e));
        }
        finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }

        return result;
    }

    /**
     * A missing or unopenable file throws FileNotFoundException from the constructor before
     * hashing starts. Once the file is opened, sha256Stream closes the stream, and read errors
     * yield "".
     */
    public static String sha256File(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        return sha256Stream(in);
    }

    public static String sha256(byte[] data) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            byte[] resultSha256 = digest.digest();
            result = toHex(resultSha256);
        }
        catch (NoSuchAlgorithmException e) {
            AppLogger.reportEvent(TAG,
                    "dataLen = " + data.length + ", " +
                            "EXCEPTION: " + ExceptionUtils.stackTraceToString(e));
        }
        return result;
    }
}
