// Stand-in for the push service SDK's notification description, handed to
// PushPole.NotificationListener callbacks. The app reads none of its members.
package com.pushpole.sdk;

public class NotificationData {
}
