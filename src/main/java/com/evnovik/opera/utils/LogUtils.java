/*
 * Appends timestamped lines to log.txt in the app cache directory, creating the file on first
 * write.
 */
package com.evnovik.opera.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    /**
     * 把一条日志追加到 cacheDir/log.txt, 带时间
     */
    public static synchronized void copyToFile(String msg) {
        // Synchronized so concurrent callers in this process do not interleave lines; a new
        // SimpleDateFormat per call avoids sharing that non-thread-safe class.
        File file = new File(UIUtils.getContext().getCacheDir(), "log.txt");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + msg + "\n";
        try {
            // I/O errors are only printed and the message is dropped.
            Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
