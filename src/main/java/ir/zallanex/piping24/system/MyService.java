/*
 * Service that cannot be bound: onBind returns null, so callers of bindService get no connection.
 */
package ir.zallanex.piping24.system;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
