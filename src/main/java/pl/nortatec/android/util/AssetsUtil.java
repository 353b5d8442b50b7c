/*
 * Reads a whole file from the app's assets into one string.
 */
package pl.nortatec.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * Returns the asset's UTF-8 text, or null when it can't be read.
     */
    public static String loadAssetTextAsString(Context context, String path) {
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The loop reads up to 4096 bytes at a time until read returns -1, so a 10,000-byte
            // asset takes at least three reads.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The error is only logged, so callers must handle a null result.
            Logger.l(e.toString());
            return null;
        }
    }
}
