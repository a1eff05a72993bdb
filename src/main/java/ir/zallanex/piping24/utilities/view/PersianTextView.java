/*
 * Text view that, outside the layout editor, applies the typeface from FontHelper in each
 * constructor and passes all text through FormatHelper.toPersianNumber before display.
 */
package ir.zallanex.piping24.utilities.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class PersianTextView extends AppCompatTextView {

    public PersianTextView(Context context) {
        super(context);
        // isInEditMode is true in the layout preview, where the font helper is skipped so the view
        // still renders.
        if (!isInEditMode()) {
            FontHelper fontHelper = FontHelper.getInstance(context);
            setTypeface(fontHelper.getPersianTextTypeface());
        }
    }

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FontHelper fontHelper = FontHelper.getInstance(context);
            setTypeface(fontHelper.getPersianTextTypeface());
        }
    }

    public PersianTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FontHelper fontHelper = FontHelper.getInstance(context);
            setTypeface(fontHelper.getPersianTextTypeface());
        }
    }

    /**
     * TextView's setText(CharSequence) delegates here, so text set from code is converted too.
     * toString drops any spans, and null is passed on unchanged.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null)
            text = FormatHelper.toPersianNumber(text.toString());
        super.setText(text, type);
    }
}
