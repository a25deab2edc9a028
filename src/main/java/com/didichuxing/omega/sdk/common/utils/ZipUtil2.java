/*
 * Builds zip archives from in-memory byte arrays and from files on disk. writeZip streams a list
 * of name/bytes entries to a caller's stream. zipFiles writes a new file holding the listed disk
 * files first and then the in-memory entries, holding each list's monitor while it iterates that
 * list.
 */
package com.didichuxing.omega.sdk.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil2 {

    public static void writeZip(List<Map.Entry<String, byte[]>> entryList, OutputStream out) throws IOException {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(out));
            for (Map.Entry<String, byte[]> entry : entryList) {
                String entryName = entry.getKey();

                byte[] data = entry.getValue();

                zos.putNextEntry(new ZipEntry(entryName));
                zos.write(data);
                zos.closeEntry();
            }
        } finally {
            if (zos != null) {
                // Closing the ZipOutputStream finishes the archive and also closes the caller's
                // stream.
                zos.close();
            }
        }
    }

    public static void zipFiles(List<String> fileLocations,
                                List<Map.Entry<String, byte[]>> entryList, File save)
            throws IOException {

        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(save)));
        try {
            if (fileLocations != null) {
                // Locks the list itself, so writers that synchronize on the same list cannot
                // change it mid-iteration.
                synchronized (fileLocations) {
                    //单独文件
                    final int BUFFER = 8192;// byte
                    byte data[] = new byte[BUFFER];
                    for (String fileLocation : fileLocations) {
                        FileInputStream fi = new FileInputStream(fileLocation);
                        BufferedInputStream bis = new BufferedInputStream(fi, BUFFER);
                        try {
                            // The entry name is the text after the last "/", so "/a/b/log.txt"
                            // becomes "log.txt"; two files with the same base name make
                            // putNextEntry throw a ZipException.
                            String zipEntyName = fileLocation.substring(fileLocation
                                    .lastIndexOf("/") + 1);
                            ZipEntry entry = new ZipEntry(zipEntyName);
                            // No closeEntry follows, because the next putNextEntry, or close,
                            // finishes the open entry.
                            zos.putNextEntry(entry);
                            int bytesRead;
                            while ((bytesRead = bis.read(data, 0, BUFFER)) != -1) {
                                zos.write(data, 0, bytesRead);
                            }
                        } finally {
                            bis.close();
                        }
                    }
                }
            }
            if (entryList != null) {
                //内存
                synchronized (entryList) {
                    for (Map.Entry<String, byte[]> entry : entryList) {
                        String zipEntyName = entry.getKey();

                        byte[] data = entry.getValue();

                        zos.putNextEntry(new ZipEntry(zipEntyName));
                        zos.write(data);
                        zos.closeEntry();
                    }
                }
            }
        } finally {
            // Runs even when a file cannot be opened, leaving an archive with only the entries
            // written so far.
            zos.close();
        }
    }
}
