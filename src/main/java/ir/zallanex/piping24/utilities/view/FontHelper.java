package ir.zallanex.piping24.utilities.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the Persian font from the assets once and hands the same Typeface to every view.
 */
public class FontHelper {

    private static final String PERSIAN_FONT = "fonts/IRANSansWeb_Light.ttf";

    private static FontHelper instance;

    private final Typeface persianTextTypeface;

    private FontHelper(Context context) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), PERSIAN_FONT);
        } catch (RuntimeException e) {
            // Without the font asset the views keep the default typeface.
            typeface = Typeface.DEFAULT;
        }
        persianTextTypeface = typeface;
    }

    public static FontHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FontHelper(context);
        }
        return instance;
    }

    public Typeface getPersianTextTypeface() {
        return persianTextTypeface;
    }
}
