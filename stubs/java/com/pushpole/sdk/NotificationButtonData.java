// Stand-in for the push service SDK's notification button description, handed to
// PushPole.NotificationListener.onNotificationButtonClicked. The app reads none of its members.
package com.pushpole.sdk;

public class NotificationButtonData {
}
