/*
 * Label-and-value row built from XML. The constructor reads the label, value, value color and a
 * line flag from the InfoBar attributes, and init binds them to the children. No attribute is
 * required, and setInfo and setValue update the text afterward.
 */
package ir.zallanex.piping24.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.zallanex.piping24.R;

public class InfoBar extends FrameLayout {

    TextView txtLabel;
    TextView txtValue;
    View line;

    public InfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_row_info, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.InfoBar,
                0, 0);
        String label;
        String value;
        int color;
        // This local and init's parameter shadow the line field, which holds the separator view,
        // so inside init the field is reached through this.line.
        boolean line;
        try {
            // The label and value may be null.
            label = a.getString(R.styleable.InfoBar_ib_label);
            value = a.getString(R.styleable.InfoBar_ib_value);
            // The value text defaults to the dark color resource, and the separator line is shown
            // by default.
            color = a.getColor(R.styleable.InfoBar_ib_color, getResources().getColor(R.color.dark));
            line = a.getBoolean(R.styleable.InfoBar_ib_line, true);
        } finally {
            a.recycle();
        }
        init(label, value, color, line);
    }

    private void init(String label, String value, int color, boolean line) {
        txtLabel = findViewById(R.id.txt_label);
        txtValue = findViewById(R.id.txt_value);
        this.line = findViewById(R.id.view_line);

        txtLabel.setText(label);
        txtValue.setText(value);
        txtValue.setTextColor(color);
        // GONE removes the separator from the layout entirely rather than leaving empty space.
        if (!line) this.line.setVisibility(GONE);
    }

    public void setInfo(String label, String value) {
        txtLabel.setText(label);
        txtValue.setText(value);
    }

    public void setValue(String value) {
        txtValue.setText(value);
    }
}
