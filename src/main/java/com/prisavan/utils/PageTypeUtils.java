/*
 * Maps the ad server's page type numbers to their page titles.
 */
package com.prisavan.utils;

/**
 * Page types as the ad server numbers them, and the page titles that MainActivity.guideMap holds.
 */
public class PageTypeUtils {
    private static final String[] PAGE_NAMES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题", "高频题库",
            "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "微课堂", "干货"};

    /**
     * Type "1" is the first title; an unknown type gives "".
     */
    public static String getPageName(String pageType) {
        try {
            // Type "3" reads index 2; "0", "18", a non-number or null throws and is caught, giving
            // "".
            return PAGE_NAMES[Integer.parseInt(pageType) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }
}
