/*
 * Helpers for the screenshot share and for picture lookup. getScreenShot draws a view into a
 * bitmap, store writes it as a JPEG under the shared Pictures folder, and shareImage sends a file
 * from there through the app's FileProvider with read access granted. getResId maps an answer to
 * its drawable by name.
 */
package com.selteno.guessemoji.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {
    /**
     * Draws the view into a new bitmap of its size.
     */
    public static Bitmap getScreenShot(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn in its current state, without a new layout pass.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the shared Pictures folder and returns the file's path.
     */
    public static String store(Bitmap bm, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The result is ignored; when the folder already exists, mkdirs returns false and nothing
        // changes.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 85 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            // A failed write is only logged, and the path of the intended file is returned either
            // way.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Shares the image through GenericFileProvider, whose authority is the package name plus
     * ".provider".
     */
    public static void shareImage(Context context, File file) {
        // The authority must match the FileProvider declared for the app, and the file must lie in
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app that receives the share read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }

    /**
     * The picture of an answer is the drawable named as the answer in lower case, with "_" for
     * the space: "ICE CREAM" is R.drawable.ice_cream.
     */
    public static int getResId(String answer, Context context) {
        // Locale.ENGLISH keeps the mapping the same on every device; under a Turkish default
        // locale, for example, "I" would lower-case to a dotless i and miss the resource.
        String name = answer.toLowerCase(Locale.ENGLISH).replace(' ', '_');
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
