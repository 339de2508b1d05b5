/*
 * Converts between yuan, jiao and fen with the factors 10 and 100, and formats a double to a fixed
 * count of decimals.
 */
package com.dorratro.util;

public class MoneyUtil {

    public static double fen2yuan(int fen) {
        return fen / 100.0D;
    }
    
    public static int yuan2fen(double yuan) {
        // Rounds: 0.29 * 100 is 28.999999999999996, which is 29 fen.
        return (int) Math.round(yuan * 100.0D);
    }
    
    public static double jiao2yuan(int jiao) {
        return jiao / 10.0D;
    }
    
    public static double yuan2jiao(double yuan) {
        return yuan * 10.0D;
    }
    
    public static double fen2jiao(int fen) {
        return fen / 10.0D;
    }
    
    public static int jiao2fen(double jiao) {
        // Rounds to the nearest fen, so 1.5 jiao gives 15 fen.
        return (int) Math.round(jiao * 10.0D);
    }
    
    /**
     * 格式化数字，格式化的结果存在精度损失性
     * @param count 小数位数
     */
    public static String formatDecimal(double value, int count) {
        // With count 2 and value 3.14159 the pattern %.2f gives 3.14, using the default locale's
        // decimal separator.
        String format = "%." + count + "f";
        return String.format(format, value);
    }
}
