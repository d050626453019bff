/*
 * Builds a request ID from the local time to the millisecond, an underscore and a random number,
 * so IDs usually differ between calls.
 */
package com.prisania.huawei.iap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class HuaweiRequestIDGenerator {

    public static String GenerateRandomRequestID() {
        Random rnd = new Random();
        // The bound is exclusive, so the suffix ranges from 0 to Integer.MAX_VALUE minus one and
        // never has a minus sign.
        int num = rnd.nextInt(Integer.MAX_VALUE);

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss_SSS");
        Date now = new Date();

        return new StringBuilder(date_format.format(now)).append("_").append(num).toString();
    }
}
