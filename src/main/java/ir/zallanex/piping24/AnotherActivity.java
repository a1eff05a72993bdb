/*
 * Screen that only inflates activity_another on top of BaseActivity's setup.
 */
package ir.zallanex.piping24;

import android.os.Bundle;

public class AnotherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another);
    }
}
