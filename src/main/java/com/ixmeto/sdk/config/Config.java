package com.ixmeto.sdk.config;

public class Config {
    /**
     * The language showPayView was given; "EN" shows the cashier in English, anything else in
     * Chinese.
     */
    public static String LOCALES = "ZH";
}
