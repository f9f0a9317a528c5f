// Stand-in for JPush's JPushLocalNotification (vendor SDK, not served): takes a local notification's fields; the stand-in JPush shows none, so nothing is kept.
package cn.jpush.android.data;

public class JPushLocalNotification {
    public void setBuilderId(long builderId) { }
    public void setContent(String content) { }
    public void setTitle(String title) { }
    public void setNotificationId(long notificationId) { }
    public void setBroadcastTime(long broadcastTime) { }
    public void setExtras(String extras) { }
}
