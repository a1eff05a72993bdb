// Stand-in for the searchable spinner widget library (not obtainable). It is an ordinary
// AppCompat spinner, inflatable from a layout, with the two setters the app calls
// (shop/view/ui/ShopsListFragment). The title becomes the spinner's prompt; no search box is drawn.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Title of the item picker. */
    public void setTitle(String title) {
        setPrompt(title);
    }

    /** Text of the search picker's close button; this stand-in draws no such picker. */
    public void setPositiveButton(String text) {
    }
}
