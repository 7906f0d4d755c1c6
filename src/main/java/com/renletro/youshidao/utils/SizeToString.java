/*
 * Formats a byte count by recursing with larger powers of 1024 until the size fits, then scaling,
 * rounding to two decimals and adding a unit suffix.
 */
package com.renletro.youshidao.utils;

import java.math.BigDecimal;

/**
 * 字节转化成kb,mb,g等
 */
public class SizeToString {


    /**
     * Callers start i at 1: sizeToString(2048, 1) recurses to i=2, where 2048/1048576*1024 gives
     * 2.0, returning "2.0kb".
     */
    public static String sizeToString(long size, int i) {
        double s1 = 1.0;
        for (int i1 = 0; i1 < i; i1++){
            s1 =s1*1024.0;
        }
        if (size > s1) {
            return sizeToString(size, ++i);
        } else {
            //小数点后保留两位
            BigDecimal b = new BigDecimal(size / s1 * 1024.0);
            double sizeNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return sizeNew + (i == 1 ? "b" : (i == 2 ? "kb" : (i == 3 ? "mb" : (i == 4 ? "gb" : (i == 5 ? "tb" : "pb")))));
        }
    }
}
