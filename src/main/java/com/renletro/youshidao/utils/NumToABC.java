/*
 * Maps between zero-based indices and uppercase letters by offsetting from character code 65, so 0
 * gives A and 2 gives C.
 */
package com.renletro.youshidao.utils;

/**
 * 数字变成ABC模式
 */
public class NumToABC {
    /**
     * 数字变成字母，0-A,1-B,2-C
     */
    public static String nuMToABC(int i) {
        char ch1 = (char) (65 + i);  //65是A的ASCLL码
        return String.valueOf(ch1);
    }

    /**
     * ABC变成数字
     */
    public static int ABCToNum(char ch) {  // A-0,B-1,C-2
        return ch - 65;
    }
}
