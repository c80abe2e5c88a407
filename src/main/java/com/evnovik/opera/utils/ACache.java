/*
 * Stores strings as UTF-8 files in the app cache directory, one file per key named by the key's
 * decimal hashCode; for example key "a" becomes file "97", and keys with equal hashCode share one
 * file.
 */
package com.evnovik.opera.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 简单的文件缓存: 每个 key 一个文件, 放在 cacheDir/ACache 下
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // mkdirs does nothing when the directory already exists, so building a new instance on
        // every get costs only a check.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Overwrites any earlier value; on an I/O error the error is only printed and old contents
        // may remain, and a null value throws NullPointerException.
        try {
            Files.write(fileOf(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的字符串, 没有时为 null
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
