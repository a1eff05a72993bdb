/*
 * WorkManager job that reads a Notification from its input data under the key "NOTIFICATION",
 * passes it to NotificationService to trigger it and then reports success. The result is success
 * on every run; if the key is absent, null is what gets passed on.
 */
package ir.zallanex.piping24.system.worker;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.zallanex.piping24.system.DataProvider;

public class NotifyWorker extends Worker {
    public NotifyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        Notification notification = (Notification) data.getKeyValueMap().get("NOTIFICATION");
        DataProvider.getNotificationService().triggerNotification(getApplicationContext(), notification);
        return Result.success();
    }
}
