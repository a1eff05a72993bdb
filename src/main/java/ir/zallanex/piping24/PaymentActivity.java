/*
 * Handles the return from a payment through a "piping24" scheme link, turning its host into a
 * numeric result that it hands to MainActivity both through setBundlePaymentResult and as intent
 * extras. Any other launch restarts the app, and this activity finishes either way.
 */
package ir.zallanex.piping24;

import android.content.Intent;
import android.os.Bundle;

import ir.zallanex.piping24.utilities.Utility;

public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        Intent intent = getIntent();
        if ((intent != null) && (intent.getData() != null) && "piping24".equals(intent.getData().getScheme())) {
            String resultMessage = getIntent().getData().getHost();
            Intent i = new Intent(this, MainActivity.class);
            // Prepare data
            Bundle bundle = new Bundle();
            int result = (resultMessage.equals("success")) ? 1 : 0;
            bundle.putInt("result", result);
            i.putExtras(bundle);
            MainActivity.getInstance().setBundlePaymentResult(bundle);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Pass data object in the bundle
            i.putExtra("payment", bundle);
            // start activity for result
            startActivityForResult(i, result);
        } else {
            Utility.restartApp(MainActivity.getInstance());
        }

        finish();
    }

}
