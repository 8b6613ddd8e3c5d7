package com.lorrenia.mgps.Util;

import com.lorrenia.mgps.dto.AccountRequestParams;

import java.security.MessageDigest;
import java.util.Map;

/**
 * The sign of an account call: the MD5 (hex) of its fields as name=value pairs in name order,
 * joined by '&'.
 */
public class SignUtil {

    public static String getSign(AccountRequestParams bean) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : bean.getSignedFields().entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
