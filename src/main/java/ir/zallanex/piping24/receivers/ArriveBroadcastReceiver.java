/*
 * Handles the arrive action for the project in the intent's PROJECT extra. If the status checker's
 * isProjectCall accepts it, the receiver shows the arrived message, reports the arrive time
 * through DataSender, cancels that project's arrive alarm and clears the app's notifications;
 * otherwise it only shows the call alert message.
 */
package ir.zallanex.piping24.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.data.DataSender;
import ir.zallanex.piping24.data.StatusChecker;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.system.NotificationManager;

import org.json.JSONException;

public class ArriveBroadcastReceiver extends BroadcastReceiver {

    DataSender mDataSender = DataProvider.getDataSender();
    StatusChecker mStatusChecker = DataProvider.getStatusChecker();

    @Override
    public void onReceive(Context context, Intent intent) {
        Project project = (Project) intent.getSerializableExtra("PROJECT");
        if (mStatusChecker.isProjectCall(context.getApplicationContext(), project)) {
            Toast.makeText(context, context.getResources().getString(R.string.arrived_time_message), Toast.LENGTH_LONG).show();
            try {
                mDataSender.setArriveTime(project);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NotificationManager.cancelArriveAlarm(context, project);
            NotificationManager.removeAll(context);
        } else
            Toast.makeText(context, context.getResources().getString(R.string.call_alert_message), Toast.LENGTH_LONG).show();
    }
}
