/*
 * Stand-in for the signing helper of Huawei's HMS Agent, which is not served here. It does the
 * real work with java.security: SHA256withRSA signatures, Base64 PKCS#8 private keys and Base64
 * X.509 public keys. The pay service stand-in signs its results through it too.
 */
package com.huawei.android.hms.agent.pay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {
    private static final String SIGN_ALGORITHM = "SHA256withRSA";
    private static final String SIGN_FIELD = "sign";

    /** The Base64 signature of content, or null when the key can't be read. */
    public static String rsaSign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    /** The object's non-empty fields other than sign, sorted by name, as name=value joined by &. */
    public static String getStringForSign(Object request) {
        Map<String, String> values = new TreeMap<>();
        for (Field field : request.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals(SIGN_FIELD)) continue;
            String value = valueForSign(read(field, request));
            if (value != null && !value.isEmpty()) values.put(field.getName(), value);
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            pairs.add(entry.getKey() + "=" + entry.getValue());
        }
        return String.join("&", pairs);
    }

    /** True when the result's sign verifies over its own fields; false on any failure. */
    public static boolean checkSign(Object result, String publicKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(getStringForSign(result).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode((String) read(result.getClass().getDeclaredField(SIGN_FIELD), result)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Lists and nested objects, such as a result's purchases, are signed by their own fields. */
    private static String valueForSign(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value.toString();
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) items.add(valueForSign(item));
            return "[" + String.join(",", items) + "]";
        }
        return "{" + getStringForSign(value) + "}";
    }

    private static Object read(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
