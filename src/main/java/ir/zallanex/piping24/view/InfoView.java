/*
 * Message panel with an icon, built from XML. The constructor inflates the layout, reads
 * info_message and info_icon from the InfoView attributes and recycles them. init then shows both,
 * and setMessage replaces the text later.
 */
package ir.zallanex.piping24.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ir.zallanex.piping24.R;

public class InfoView extends FrameLayout {

    TextView messageView;
    ImageView ivIcon;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_info, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.InfoView,
                0, 0);
        String message;
        Drawable drawable;
        try {
            // The values are read into locals so the array can be recycled before they are checked
            // and used.
            message = a.getString(R.styleable.InfoView_info_message);
            // A null drawable leaves the icon empty.
            drawable = a.getDrawable(R.styleable.InfoView_info_icon);
        } finally {
            a.recycle();
        }
        // A missing info_message throws, so inflation fails without a message.
        if (message == null)
            throw new RuntimeException("No message provided");
        init(message, drawable);
    }

    private void init(String message, Drawable drawable) {
        messageView = findViewById(R.id.txt_info_message);
        ivIcon = findViewById(R.id.iv_info_icon);
        messageView.setText(message);
        ivIcon.setImageDrawable(drawable);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
