/*
 * Keeps a small JSON counter file under external storage and also offers file, bitmap and
 * phone-number helpers. readNumFile returns the file's text, or "{}" when the file is missing or
 * unreadable. getFreeCount parses that text and reads "num". setFreeCount reads the object,
 * updates "num" and writes the whole object back through writeNumFile, which first creates the
 * file and its folders. Because the full object is rewritten, other keys in the file survive a
 * setFreeCount.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * File, bitmap and input helpers; also keeps the "num file", a JSON object on external storage
 * with the day of the last reset ("time") and the free uses left ("num").
 */
public class AppUtils {

    private static File getNumFile() {
        return new File(Environment.getExternalStorageDirectory(), "WaterMark/num.txt");
    }

    /**
     * 读取次数文件，没有时返回 "{}"
     */
    public static String readNumFile(Context context) {
        File file = getNumFile();
        if (!file.exists()) {
            return "{}";
        }
        // Sizes the buffer from file.length(); readFully fills it exactly, and the bytes are
        // decoded as UTF-8.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static void writeNumFile(String json) {
        File file = getNumFile();
        // Creates the parent folders first, since FileOutputStream does not create missing
        // directories.
        createFile(file.getAbsolutePath());
        // Opening the stream truncates the file, so the new JSON replaces the old text entirely.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 免费次数
     */
    public static int getFreeCount(Context context) {
        try {
            // optInt returns 0 when "num" is absent and also parses numeric strings, so the string
            // written by setFreeCount reads back as a number. Malformed JSON also gives 0.
            return new JSONObject(readNumFile(context)).optInt("num");
        } catch (JSONException e) {
            return 0;
        }
    }

    public static void setFreeCount(Context context, String num) {
        try {
            JSONObject json = new JSONObject(readNumFile(context));
            // Stores num as a string. For example, setFreeCount(ctx, "3") writes {"num":"3"}, and
            // getFreeCount then returns 3.
            json.put("num", num);
            writeNumFile(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文件及其上级目录
     */
    public static void createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // mkdirs creates every missing level of the parent path in one call.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false and leaves the file untouched when it already exists.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储根目录（内置存储）
     */
    public static String getStoragePath(Context context, boolean removable) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 中国大陆手机号
     */
    public static boolean isValidPhone(String phone) {
        // Matches 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
        // "13812345678" passes and "12812345678" fails.
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
