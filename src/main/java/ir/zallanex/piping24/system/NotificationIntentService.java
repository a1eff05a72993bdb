/*
 * Background IntentService that only logs the action of each intent it receives; the constructor
 * argument names its worker thread.
 */
package ir.zallanex.piping24.system;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class NotificationIntentService extends IntentService {
    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("TEST", intent.getAction());
    }
}
