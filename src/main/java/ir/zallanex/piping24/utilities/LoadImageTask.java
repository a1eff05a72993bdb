/*
 * Works in two phases. doInBackground decodes and writes the file off the main thread.
 * onPostExecute then runs on the main thread to hide the bar, warn and call the listener. The
 * progress bar also supplies the Context for the content resolver and the cache directory.
 */
package ir.zallanex.piping24.utilities;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;

import ir.zallanex.piping24.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a picked image, scales it down so its longer side is at most MAX_SIDE pixels and saves it
 * as JPEG in the cache directory under fileName. The listener gets that file, or null on failure,
 * which is also told to the user. The progress bar is hidden when the task ends.
 */
public class LoadImageTask extends AsyncTask<Uri, Void, File> {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private final ProgressBar progressBar;
    private final String fileName;
    private final Response.Listener<File> listener;

    public LoadImageTask(ProgressBar progressBar, String fileName, Response.Listener<File> listener) {
        this.progressBar = progressBar;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Uri... uris) {
        ContentResolver resolver = progressBar.getContext().getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // First pass fills only outWidth and outHeight in bounds; no pixels are decoded.
            try (InputStream in = resolver.openInputStream(uris[0])) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For example, 4000x3000 gives
            // 4000/1=4000, then 4000/2=2000, then 4000/4=1000, so inSampleSize is 4 and the result
            // is about 1000x750. If the first pass failed, both sizes are -1 and the loop stops at
            // 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // The stream is opened again because the bounds pass has already consumed the first
            // one.
            try (InputStream in = resolver.openInputStream(uris[0])) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Null when the data cannot be decoded as an image; the listener then gets null and
            // the user sees the error toast.
            if (bitmap == null) {
                return null;
            }
            // Reusing a fileName overwrites the earlier file of that name in the cache directory.
            File file = new File(progressBar.getContext().getCacheDir(), fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            // Frees the pixel memory once the JPEG is written; the bitmap is not used after this.
            bitmap.recycle();
            return file;
        } catch (Exception e) {
            Log.e("LoadImageTask", "loading image failed: " + uris[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        progressBar.setVisibility(View.GONE);
        if (file == null) {
            Toast.makeText(progressBar.getContext(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
        }
        // Called on failure too, so the listener must accept a null file.
        listener.onResponse(file);
    }
}
