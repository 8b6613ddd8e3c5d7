/*
 * Packs a list of files into one new zip archive, copying each through an 8 KB buffer into a flat
 * entry named after the file. Both the input and output streams are closed in finally blocks, so a
 * failed read still closes them.
 */
package com.lorrenia.mgps.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives.
 */
public class XZip {

    /** Writes the given files, each under its own name, into a new zip. */
    public static void zipFiles(List<File> files, File zip) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Only the base name is stored, so folders are dropped. Two files with the same
                // name make putNextEntry throw a ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // Each entry must be closed before the next putNextEntry starts.
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
