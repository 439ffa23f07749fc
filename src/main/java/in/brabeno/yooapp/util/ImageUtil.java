/*
 * Turns a picked image into upload text: it resolves the uri to a file path, decodes the file at a
 * reduced size, then compresses it to JPEG and encodes it as one line of Base64.
 */
package in.brabeno.yooapp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * The file behind a picked image: a file uri's own path, or the media store's data column for
     * a content uri; null when there is none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A file uri already carries its path, so no content query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null. A provider without that column makes
            // getColumnIndexOrThrow throw.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the file scaled down by a power of two while it stays at least the given size.
     */
    public static Bitmap decodeBitmapFromFilePath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, without allocating pixels, so the sample size can be chosen
        // first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000×3000 file asked for 1000×750 gives sample size 4, because halving to
        // 2000×1500 and then to 1000×750 both still fit while 500×375 does not; the file decodes
        // to 1000×750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String compressImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside a form value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
