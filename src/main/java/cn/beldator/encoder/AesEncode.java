/*
 * Encrypts a request string with AES in CBC mode and returns it as one-line Base64 text.
 */
package cn.beldator.encoder;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES/CBC/PKCS5Padding，密钥和向量是与服务器约定的固定值，结果为 Base64（NO_WRAP）。
 * 服务器用同一密钥解密。
 */
public class AesEncode {
    private static final String KEY = "bd0Momg2PtbDhq56";
    private static final String IV = "bd5Shop1AesIv016";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the two constants. AES needs a key of 16, 24 or 32
            // bytes and an IV of 16 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(UTF_8)));
            // PKCS5 padding rounds the input up to 16-byte blocks: 5 input bytes become 16 bytes,
            // which is 24 Base64 characters. NO_WRAP keeps the output on one line.
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown as an unchecked exception, so callers need no catch block.
            throw new IllegalStateException(e);
        }
    }
}
