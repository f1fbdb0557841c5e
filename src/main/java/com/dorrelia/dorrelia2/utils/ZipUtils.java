/*
 * Moves bytes between files and zip archives through one copy loop with an 8192-byte buffer.
 * zipFiles streams each file into a new entry; upZipFile resolves each entry's path and checks it
 * against the target folder before writing it. Both methods close every stream they open, even
 * when an IOException ends them early.
 */
package com.dorrelia.dorrelia2.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip (the feedback logs) and unpacks a zip into a folder (the splash ads).
 */
public class ZipUtils {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Writes each file under its own name at the top of zipFile, replacing any earlier zipFile.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Entries take only the file name, so two files with the same name make
                // putNextEntry throw a ZipException, and the zip is left partly written.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Unpacks every entry of zipFile below folderPath, creating the folders it needs.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        // Canonical paths resolve ".." and links, so an entry such as "../x" lands outside
        // folderCanonical and is refused before any of it is written; entries before it stay on
        // disk. The added separator stops a sibling such as "ads2" from passing as a prefix of
        // "ads".
        String folderCanonical = folder.getCanonicalPath();
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String targetCanonical = target.getCanonicalPath();
                if (!targetCanonical.equals(folderCanonical)
                        && !targetCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come before its folder entry, or have none at all, so the
                // parent is created for each file.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
