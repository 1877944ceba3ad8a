/*
 * Reads and writes whole files as UTF-8 text, closing each stream through try-with-resources. IO
 * errors pass to the caller in both reading and writing, while delete reports failure only through
 * its return value.
 */
package dev.calnotia.androidkit.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Small UTF-8 file helpers.
 */
public final class FileUtils {

    /**
     * Line terminators are dropped, and an empty file gives an empty list.
     */
    public static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The stream opens without append, so any existing content is replaced.
     */
    public static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns false instead of throwing when the file is missing or cannot be removed.
     */
    public static boolean delete(File file) {
        return file.delete();
    }
}
