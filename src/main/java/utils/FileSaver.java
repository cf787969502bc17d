/*
 * Copies an existing file into the shared gallery. It first inserts a MediaStore image row named
 * after the file under Pictures, then writes the file's bytes through the row's output stream. If
 * the copy fails, the row is deleted. Every file is labelled image/png.
 */
package utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves files into the gallery (MediaStore images, under Pictures).
 */
public final class FileSaver {
    private FileSaver() {
    }

    /**
     * Copies an image file into the gallery; true on success.
     */
    public static boolean saveToGallery(Context context, File file) {
        // A missing path or a directory returns false before any gallery row is created.
        if (file == null || !file.isFile()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // A null Uri means the row was not created, so there is nothing to undo.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // Try-with-resources closes both streams, the output first, on success and on failure.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            android.os.FileUtils.copy(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            // Removes the row made by insert so a failed copy leaves no half-written entry;
            // runtime errors take this path too.
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
