/*
 * Extracts every entry of a zip archive under a target folder and reports progress to the
 * listener: once before starting, after each entry and once at the end. unzip blocks until all
 * entries are written, and every listener call happens on the caller's thread. Directories are
 * created as they are met, and a file's parent folders are created just before it is written, so
 * the order of entries in the archive does not matter.
 */
package dictionary.english.spanish.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded archive into a folder and reports, after each entry, the percentage done and
 * the entry's number.
 */
public class Decompress {
    private File zipFile;
    private String location;
    private UnzipListener listener;

    public Decompress(Context context, File zipFile, String location, UnzipListener listener) {
        this.zipFile = zipFile;
        this.location = location;
        this.listener = listener;
    }

    public void unzip() {
        listener.startuzip();
        try {
            ZipFile zip = new ZipFile(zipFile);
            int total = zip.size();
            int index = 0;
            byte[] buffer = new byte[4096];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Each entry name is taken as a path relative to location.
                File out = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    OutputStream os = new FileOutputStream(out);
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    os.close();
                    in.close();
                }
                index++;
                // Integer division: with 3 entries the calls report 33, 66 and then 100. An empty
                // archive never enters the loop, so a total of 0 is never divided by.
                listener.unzipping(index * 100 / total, index);
            }
            zip.close();
        } catch (IOException e) {
            // A failed read or write ends the loop at that entry, and the exception is only
            // printed.
            e.printStackTrace();
        }
        // Called even after an IOException, so done does not by itself mean that every entry was
        // written.
        listener.done(location);
    }

    public interface UnzipListener {
        void startuzip();

        void unzipping(int percent, int index);

        void done(String output);
    }
}
