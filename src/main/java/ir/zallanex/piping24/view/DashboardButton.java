/*
 * Card-style dashboard button built from XML. The constructor inflates its layout into itself and
 * reads the title, value, icon and card color from the DashboardButton attributes. init then binds
 * them to the child views. Only the title is required, and setTitle and setValue later replace the
 * shown text.
 */
package ir.zallanex.piping24.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ir.zallanex.piping24.R;

public class DashboardButton extends FrameLayout {

    TextView titleView;
    TextView txtValue;
    ImageView ivIcon;
    CardView cardMain;

    public DashboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated children part of this view, which lets init find
        // them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_button_dashboard, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DashboardButton,
                0, 0);
        String title;
        String value;
        Drawable drawable = null;
        int color;
        try {
            // The value may be null.
            title = a.getString(R.styleable.DashboardButton_db_title);
            value = a.getString(R.styleable.DashboardButton_db_value);
            try {
                drawable = a.getDrawable(R.styleable.DashboardButton_db_icon);
            } catch (OutOfMemoryError e) {
                // the icon stays empty if it can't be loaded
            }
            // Falls back to the blue_light color resource when db_color is not set.
            color = a.getColor(R.styleable.DashboardButton_db_color, getResources().getColor(R.color.blue_light));
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle();
        }
        // A missing db_title stops construction, so this view cannot be inflated without one.
        if (title == null)
            throw new RuntimeException("No title provided");
        init(title, value, drawable, color);
    }

    private void init(String title, String value, Drawable drawable, int color) {
        titleView = findViewById(R.id.txt_btn_dashboard);
        txtValue = findViewById(R.id.txt_value);
        ivIcon = findViewById(R.id.iv_icon);
        cardMain = findViewById(R.id.card_main);

        titleView.setText(title);
        txtValue.setText(value);
        ivIcon.setImageDrawable(drawable);
        cardMain.setCardBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setValue(String value) {
        txtValue.setText(value);
    }
}
