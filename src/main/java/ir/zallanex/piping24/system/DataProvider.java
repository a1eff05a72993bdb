/*
 * Static access points to the app's services. getDataSource and getProjectService both return the
 * ProjectService singleton, exposed under two types. Each call to getDataSender or
 * getStatusChecker builds a new implementation object, while the notification helpers come from
 * their own singletons.
 */
package ir.zallanex.piping24.system;

import ir.zallanex.piping24.data.DataSender;
import ir.zallanex.piping24.data.DataSenderImp;
import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.data.StatusChecker;
import ir.zallanex.piping24.data.StatusCheckerImp;
import ir.zallanex.piping24.services.NotificationService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.NotificationBuilder;

public class DataProvider {
    public static DataSource getDataSource() {
        return ProjectService.getInstance();
    }

    public static NotificationBuilder getNotificationBuilder() {
        return NotificationBuilder.getInstance();
    }

    public static NotificationService getNotificationService() {
        return NotificationService.getInstance();
    }

    public static DataSender getDataSender() {
        return new DataSenderImp();
    }

    public static StatusChecker getStatusChecker() {
        return new StatusCheckerImp();
    }

    public static ProjectService getProjectService() {
        return ProjectService.getInstance();
    }
}
