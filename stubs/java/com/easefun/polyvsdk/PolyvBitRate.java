// Stand-in for the Polyv VOD SDK's bit-rate (definition) enum.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0, "自动"), liuChang(1, "流畅"), gaoQing(2, "高清"), chaoQing(3, "超清");

    private final int num;
    private final String name;

    PolyvBitRate(int num, String name) {
        this.num = num;
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public static String getBitRateName(int num) {
        for (PolyvBitRate rate : values()) {
            if (rate.num == num) {
                return rate.name;
            }
        }
        return "";
    }

    /** The names of the definitions 1..dfNum. */
    public static String[] getBitRateNameArray(int dfNum) {
        String[] names = new String[dfNum];
        for (int i = 0; i < dfNum; i++) {
            names[i] = getBitRateName(i + 1);
        }
        return names;
    }
}
