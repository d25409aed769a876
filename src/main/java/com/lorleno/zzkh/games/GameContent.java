/*
 * Holds the game mode and the display labels that depend on it as static state shared by every
 * game screen. init switches the mode: mode 2 uses bean labels and every other value uses the
 * money or card labels. Callers must run init before reading the labels, or they get the defaults,
 * which match mode 1.
 */
package com.lorleno.zzkh.games;

import java.text.DecimalFormat;

public class GameContent {

    public static String name_yuan = "元";
    public static String name_yuan_dou = "元";
    public static String name_qian = "钱";
    public static String name_zhang = "张";
    public static String name_jiangjin = "奖金";
    public static String name_kaiheika = "开黑卡";
    public static String name_zh_yue = "账户余额";
    public static int type = 1;

    public static void init(int type) {
        GameContent.type = type;
        if (GameContent.type == 2) {
            name_yuan = "个";
            name_qian = "豆";
            name_zhang = "个";
            name_jiangjin = "金豆";
            name_kaiheika = "金豆";
            name_yuan_dou = "金豆";
            name_zh_yue = "账户";
        } else {
            name_yuan = "元";
            name_qian = "钱";
            name_zhang = "张";
            name_jiangjin = "奖金";
            name_kaiheika = "开黑卡";
            name_yuan_dou = "元";
            name_zh_yue = "账户余额";
        }
    }

    /**
     * In mode 2 the value is rounded to a whole number by DecimalFormat's default half-even rule,
     * so 12.5 gives "12" and 13.5 gives "14". Other modes use Java's double text, so 12.0 gives
     * "12.0".
     */
    public static String parseInt(double num) {
        String format = "";
        if (type == 2) {
            DecimalFormat df = new DecimalFormat("0");
            int i = Integer.parseInt(df.format(num));
            format = i + "";
        } else {
            format = num + "";
        }
        return format;
    }

}
