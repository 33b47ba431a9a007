/*
 * Receives callbacks from the Baidu Frontia push SDK. Bind and unbind results are stored through
 * PushPreferences, tag callbacks are only logged, and pass-through messages become system
 * notifications. A message is parsed as JSON, and when it has both a username and a message,
 * showNotification builds a notification whose tap opens the notifications screen, with a deep
 * link on top when a url is given. The notification is not shown right away: it is posted as a
 * sticky EventBus event together with a ScreenRequest, and onEvent hands it to the
 * NotificationManager when an EmptyState event arrives, then unregisters. The notificationManager
 * field is set in showNotification and read in onEvent, so that order is required.
 */
package com.raldeto.mobile.ichange.services.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.notifications.NotificationsActivity;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class BaiduPushMessageService extends FrontiaPushMessageReceiver {

    /**
     * TAG to be used for debugging
     */
    public static final String TAG = BaiduPushMessageService.class.getSimpleName();
    /**
     * Assigned in showNotification and used in onEvent, so onEvent depends on showNotification
     * having run on this same instance first.
     */
    private NotificationManager notificationManager;

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appId     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appId,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Only a zero error code counts as a successful bind. Other codes are only logged and
        // leave the stored bind state unchanged.
        if (errorCode == 0) {
            // Bind Successfully
            PushPreferences.saveBindState(context, true, userId, channelId);
        }
    }

    /**
     * 接收透传消息的函数。
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "message=\"" + message + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        // TextUtils.isEmpty is true for both null and "", so such payloads are ignored without
        // parsing.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject requestJsonObj = new JSONObject(message);
                String username = null;
                String msg = null;
                String url = null;
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the variable null instead of making getString throw.
                if (!requestJsonObj.isNull("username")) {
                    username = requestJsonObj.getString("username");
                }
                if (!requestJsonObj.isNull("message")) {
                    msg = requestJsonObj.getString("message");
                }
                if (!requestJsonObj.isNull("url")) {
                    url = requestJsonObj.getString("url");
                }
                // url is optional. A payload such as {"username":"u","message":"m"} notifies with
                // no deep link, while one lacking username or message shows nothing.
                if (username != null && msg != null) {
                    showNotification(context, username, msg, url);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and no notification is shown for it.
                e.printStackTrace();
            }
        }
    }


    private void showNotification(Context context, String title, String message, String url) {

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // True when "facp" appears anywhere in the url. It is passed along in the ScreenRequest
        // posted at the end.
        boolean isFacp = url != null && url.contains("facp");

        List messageList = new ArrayList();

        // Open the notifications screen, followed by the deep link when one is given
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // addParentStack adds the parent chain declared for MainActivity in the manifest, so Back
        // from the notifications screen walks up that chain instead of leaving the app.
        taskStackBuilder.addParentStack(MainActivity.class);
        taskStackBuilder.addNextIntent(new Intent(context, NotificationsActivity.class));

        // With a url, the VIEW intent becomes the top of the stack, so it opens first and Back
        // returns to the notifications screen.
        if (url != null) {
            Intent openURIIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            openURIIntent.putExtra("ichange.FROM_DEEP_LINK", true);
            taskStackBuilder.addNextIntent(openURIIntent);
        }
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel dismisses
        // the notification once it is tapped.
        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_push_notification_icon)
                .setContentTitle(title).setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // On API 21 and later the small icon is tinted with the green color. Older versions
        // instead show the same drawable decoded as the large icon.
        if (Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setColor(context.getResources().getColor(R.color.green));
        } else {
            Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_push_notification_icon);

            notificationBuilder.setLargeIcon(iconBitmap);
        }

        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        messageList.add(message);

        // expand all notification messages
        if (messageList.size() > 1) {

            StringBuilder stringBuilder = new StringBuilder();
            for (Iterator messageIterator = messageList.iterator(); messageIterator.hasNext(); ) {
                stringBuilder.append((String) messageIterator.next() + "\n");
            }

            bigTextStyle.bigText(stringBuilder.toString());
            bigTextStyle.setBigContentTitle(messageList.size() + " new notifications");
            notificationBuilder.setStyle(bigTextStyle);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setNumber(messageList.size());

        // Registering before posting lets this instance receive the EmptyState event that onEvent
        // waits for. postSticky keeps the built Notification available by class to getStickyEvent
        // until a newer one replaces it.
        EventBus.getDefault().register(this);
        EventBus.getDefault().postSticky(notificationBuilder.build());
        // Asks for the NotificationCount screen state and carries the isFacp flag computed above.
        EventBus.getDefault().post(new ScreenRequest(Screen.NotificationCount, isFacp));
    }

    /**
     * Shows the notification that was posted as a sticky event and stops listening for
     * further events.
     */
    public void onEvent(EmptyState emptyState) {
        // get the sticky notification posted earlier
        Notification notification = EventBus.getDefault().getStickyEvent(Notification.class);

        // Null means no Notification sticky event is held. The fixed id 1 makes each new
        // notification replace the one shown before.
        if (notification != null) {
            this.notificationManager.notify(1, notification);
        }

        // unregister ourself and prevent any further notification events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收通知点击的函数。
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容的json串
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码
     * @param sucessTags   设置成功的tag
     * @param failTags     设置失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码
     * @param sucessTags   成功删除的tag
     * @param failTags     删除失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        // Only the error code and tags are logged; the request id is left out.
        Log.d(TAG, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Zero means the unbind succeeded. The null ids make saveBindState skip the id entries, so
        // only the flag changes to "not" and the old userId and channelId stay stored.
        if (errorCode == 0) {
            // 解绑定成功
            PushPreferences.saveBindState(context, false, null, null);
        }
    }
}
