/*
 * Loads, downloads, encodes and stores Bitmaps. saveImage writes a JPEG into the app's private
 * files directory and readImage decodes a file from that same directory, so a name saved with one
 * can be read back with the other. fetchImage decodes an image straight from a URL stream and
 * returns null on an IOException.
 */
package jp.co.solnevan.mtl.happyballoon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageUtil {

    public void dummy() {
        return;
    }

    public static Bitmap readImage(Context context, String filename) {
        String pathName = context.getFilesDir().getPath() + "/" + filename;
        // decodeFile returns null when the file is absent or is not a decodable image.
        return BitmapFactory.decodeFile(pathName);
    }

    /**
     * URLから画像を取得する。取得できない場合はnull。
     */
    public static Bitmap fetchImage(String url) {
        try {
            // The download runs on the calling thread and blocks it until decoding ends.
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream can also return null for data that is not an image; the finally
                // block closes the stream in either case.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {

        // MODE_PRIVATE replaces any existing file of that name.
        OutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        // Quality 100 gives the least lossy JPEG, and JPEG keeps no transparency from the bitmap.
        byte[] b = ImageUtil.toByteArray(bitmap, Bitmap.CompressFormat.JPEG, 100);
        try {
            output.write(b, 0, b.length);
        } finally {
            output.close();
        }
    }

    public static byte[] toByteArray(Bitmap image, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(format, quality, baos);
        return baos.toByteArray();
    }
}
