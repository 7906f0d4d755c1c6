// Stand-in for the UnionPay plugin's layout sizes (pixels).
package com.unionpay.mpay.global;

public class GlobalConfig {
    public static int contentWidth = 480;
    public static int widgetMargin = 8;
    public static int sectionMargin = 12;
    public static int dividerHeight = 2;
    public static int dividerMargin = 8;
    public static int pageMargin = 12;
    public static int sideMargin = 16;
    public static int contentMargin = 12;
    public static int titleMarginTop = 12;
    public static int linkMarginRight = 16;
    public static int buttonHeight = 72;
    public static int buttonBottomMargin = 16;
    public static int checkBoxSize = 36;
    public static int padding = 16;
    public static int itemSpacing = 12;
    public static int margin = 12;
}
