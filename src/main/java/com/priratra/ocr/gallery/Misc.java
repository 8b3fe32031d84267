/*
 * Small helpers: a check that treats both a null list and an empty list as empty, and a .jpg file
 * name built from the current time in milliseconds.
 */
package com.priratra.ocr.gallery;

import java.util.List;

public class Misc {
    public static boolean isEmptyList(List list) {
        if(list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    // 随机的图片文件名
    public static String getRandPicName() {
        // Two calls within the same millisecond return the same name.
        return System.currentTimeMillis() + ".jpg";
    }
}
