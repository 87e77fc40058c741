/*
 * Checks whether the app's assets contain a file, reading the listing through the shared
 * application object.
 */
package cn.norrovia.utils;

import cn.norrovia.core.ULApplication;

import java.io.IOException;
import java.util.Arrays;

/**
 * 文件工具
 */
public class ULFile {
    /**
     * assets的path目录下是否有fileName文件
     */
    public static boolean hasFileByPathAndFileName(String path, String fileName) throws IOException {
        String[] files = ULApplication.getMApplication().getAssets().list(path);
        // Compares exact names in the listed folder only. Files in its subfolders are not
        // searched.
        return files != null && Arrays.asList(files).contains(fileName);
    }
}
