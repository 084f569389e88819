/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both methods build the key and IV from the UTF-8 bytes of the
 * caller's strings, so Decrypt only reverses Encrypt when it is given the same two strings. On any
 * exception, each method returns its input unchanged instead of throwing.
 */
package com.valtavo.fastestvpnservice.openVpnUtils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    public static String Encrypt(String passwordEncr, String ivKey, String plaintext)
    {
        try
        {
            // The IV must be exactly 16 bytes and the key 16, 24 or 32 bytes, or init throws and
            // the input is returned as is.
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes("UTF-8"));

            SecretKeySpec skeySpec = new SecretKeySpec(passwordEncr.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(plaintext.getBytes());

            System.out.println("encrypted string: "
                    + Base64.encodeToString(encrypted, Base64.DEFAULT));

            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception ex)
        {
        }
        return plaintext;
    }

    public static String Decrypt(String passwordEncr, String ivKey, String encrypted)
    {
        try
        {
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes("UTF-8"));

            SecretKeySpec skeySpec = new SecretKeySpec(passwordEncr.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Base64.DEFAULT matches the encoding Encrypt produced, including its line breaks.
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            return new String(original);

        } catch (Exception ex)
        {
        }
        return encrypted;
    }
}
