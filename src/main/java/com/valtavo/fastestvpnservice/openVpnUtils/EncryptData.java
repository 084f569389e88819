/*
 * Base64-encodes and decodes text without any key, so decrypt simply reverses encrypt; both
 * directions use the platform default charset.
 */
package com.valtavo.fastestvpnservice.openVpnUtils;

import android.util.Base64;

public class EncryptData {

    public String encrypt(String text) {
        byte[] data = text.getBytes();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public String decrypt(String encodedKey) {
        byte[] data = Base64.decode(encodedKey, Base64.DEFAULT);
        String text = new String(data);
        return text;
    }
}
