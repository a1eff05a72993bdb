/*
 * Callback a price row uses to have its container remove that row's view.
 */
package ir.zallanex.piping24.finalize;

import android.view.View;

public interface PriceListViewHandler {
    void remove(View view);
}
