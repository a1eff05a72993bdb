package ir.zallanex.piping24.utilities;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtils {

    /**
     * Loads the image at url into the view asynchronously. A null or empty url loads nothing and
     * clears the view.
     */
    public static void load(String url, ImageView view) {
        String path = (url == null || url.isEmpty()) ? null : url;
        Picasso.get().load(path).into(view);
    }
}
