/*
 * Builds the inland or abroad ad manager by loading its class by name and calling its no-argument
 * constructor reflectively, so the class only has to be present at runtime. Any failure, such as a
 * missing class or no such constructor, is printed, and null is returned.
 */
package com.galreria.ads;

import app.util.StringUtils;

import java.lang.reflect.Constructor;

public class AdsFactory {
    public static String INLAND_MANAGER_CLASS = "com.galreria.ads.AdsInlandManager";
    public static String ABROAD_MANAGER_CLASS = "com.galreria.ads.AdsAbroadManager";

    public static AdsBaseManager create(boolean isInland) {
        Class classType;
        String className = isInland ? INLAND_MANAGER_CLASS : ABROAD_MANAGER_CLASS;
        AdsBaseManager instance = null;
        if (StringUtils.isNotEmpty(className)) {
            try {
                classType = Class.forName(className);

                Constructor m = classType.getDeclaredConstructor();
                m.setAccessible(true);  // 设置为true可以操作private私有方法
                instance = (AdsBaseManager) m.newInstance();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
}
