/*
 * Builds file locations for voice recordings and formats durations as clock strings. Each path
 * method uses external storage when its root directory exists, and otherwise the app's internal
 * files directory, making the record folder there if it is missing. The String overload creates an
 * empty file under APP_FOLDER/record and returns its absolute path. The map-returning methods name
 * files by the current time in milliseconds and return a "filename" without extension and a "path"
 * ending in ".mp3".
 */
package dictionary.english.spanish.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class Base {

    public static String getRecordFile(Context context, String filename)
            throws IOException {
        File file = null;
        if (Environment.getExternalStorageDirectory().exists()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER + "/record");
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the APP_FOLDER parent must
                // already exist for this to succeed.
                dir.mkdir();
            }

            file = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER + "/record" + "/"
                    + filename);
            // Opening and closing a FileOutputStream creates the file, or truncates an existing
            // file of that name to zero bytes, and throws IOException if the file cannot be
            // opened.
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.close();

        } else {
            File dir = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER + "/record");
            if (!dir.exists()) {
                dir.mkdir();
            }
            file = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER + "/record" + "/"
                    + filename);
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.close();

        }
        return file.getAbsolutePath();
    }

    /**
     * Unlike the String overload, this creates no file and uses APP_FOLDER_RECORD rather than
     * APP_FOLDER/record; it only returns where a recording should be written.
     */
    public static HashMap<String, String> getRecordFile(Context context) {
        HashMap<String, String> map = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        // The suffix is the clock in milliseconds, e.g. you_1718000000417, so each recording gets
        // its own name.
        String filename = "you_" + cal.getTimeInMillis();
        map.put("filename", filename);
        // The extension is added after the map entry, so "filename" is you_1718000000417 while
        // "path" ends in you_1718000000417.mp3.
        filename += ".mp3";
        File file = null;
        if (Environment.getExternalStorageDirectory().exists()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER_RECORD);
            if (!dir.exists()) {
                dir.mkdir();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER_RECORD + "/"
                    + filename);
        } else {
            File dir = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER_RECORD);
            if (!dir.exists()) {
                dir.mkdir();
            }
            file = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER_RECORD + "/"
                    + filename);
        }

        map.put("path", file.getPath());
        return map;
    }

    /**
     * Moves currFile into the record folder as fileName_<clock in ms>.mp3; "filename" in the map
     * has no extension.
     */
    public static HashMap<String, String> replaceFileName(Context context, File currFile, String fileName) {
        HashMap<String, String> map = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        // e.g. "take" becomes "take_1718000000417"; the ".mp3" is added after the map entry is
        // stored.
        fileName += "_" + cal.getTimeInMillis();
        map.put("filename", fileName);
        fileName += ".mp3";
        File newfile = null;
        if (Environment.getExternalStorageDirectory().exists()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER_RECORD);
            if (!dir.exists()) {
                dir.mkdir();
            }
            newfile = new File(Environment.getExternalStorageDirectory() + "/" + Contants.APP_FOLDER_RECORD + "/"
                    + fileName);
        } else {
            File dir = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER_RECORD);
            if (!dir.exists()) {
                dir.mkdir();
            }
            newfile = new File(context.getFilesDir().getAbsolutePath() + "/" + Contants.APP_FOLDER_RECORD + "/"
                    + fileName);
        }

        currFile.renameTo(newfile);

        map.put("path", newfile.getPath());
        return map;
    }


    /**
     * Negative input is clamped to zero, hours appear only when above zero, and minutes and
     * seconds are always padded to two digits.
     */
    public static String getStringforTime(int totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        String dot = ":";
        // The separator blinks: ":" on even seconds and a space on odd ones. For example, 3725
        // gives hours 1, minutes 2 and seconds 5, so "01 02 05", while 120 gives "02:00".
        if (seconds % 2 != 0) {
            dot = " ";
        }
        StringBuffer time = new StringBuffer();
        if (hours > 0) {
            // Hours are not capped, so 360000 seconds gives "100:00:00".
            time.append(hours < 10 ? "0" + hours : hours);
            time.append(dot);
        }

        if (minutes > 0) {
            time.append(minutes < 10 ? "0" + minutes : minutes);
            time.append(dot);
        } else {
            time.append("00");
            time.append(dot);
        }

        if (seconds > 0) {
            time.append(seconds < 10 ? "0" + seconds : seconds);
        } else {
            time.append("00");
        }

        return time.toString();
    }

    /**
     * Despite its name, this takes milliseconds and always shows hours. For example, 3725000 is
     * 3725 seconds, giving "01:02:05"; hours grow past two digits instead of wrapping.
     */
    public static String convertSecondsToHMmSs(long milliseconds) {
        long second = (milliseconds / 1000) % 60;
        long minute = (milliseconds / (1000 * 60)) % 60;
        long hour = (milliseconds / (1000 * 60 * 60));

        String h = (hour == 0) ? "00" : ((hour < 10) ? "0" + hour : String.valueOf(hour));
        String m = (minute == 0) ? "00" : ((minute < 10) ? "0" + minute : String.valueOf(minute));
        String s = (second == 0) ? "00" : ((second < 10) ? "0" + second : String.valueOf(second));

        return h + ":" + m + ":" + s;
    }
}
