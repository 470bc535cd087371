package com.main.drinsta.data.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.ui.SplashActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's Firebase pushes. A data message (pushType, title, message, isStartCall, the chat's fields and the
 * notification body as JSON in "body") reaches a running app as the local broadcast "pushNotification", a chat
 * message also as "FCM_PUSH_PUBNUB_MESSAGE"; and the tray as a notification whose tap opens SplashActivity with
 * the push's models, as the splash reads them. A new token is kept where the splash call reads it.
 */
public class DoctorInstaMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL = "drinsta_pushes";
    /** Each push its own notification, and its own tap. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    @Override
    public void onNewToken(String token) {
        new UserPreferences().setGcmId(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Gson gson = new Gson();
        // Turns the string map into JSON so Gson can map its keys onto FCMPushModel by field name.
        FCMPushModel push = gson.fromJson(gson.toJson(data), FCMPushModel.class);
        // Null when the message has no "body". Malformed JSON there makes Gson throw, so neither a
        // broadcast nor a notification follows.
        NotificationBody body = data.containsKey("body") ? gson.fromJson(data.get("body"), NotificationBody.class) : null;

        // Without a body, ScheduleId falls back to the chat's schedule id. A missing isStartCall
        // parses as false.
        Intent live = new Intent("pushNotification")
                .putExtra("type", String.valueOf(push.getPushType()))
                .putExtra("ScheduleId", body != null ? body.getAppointmentId() : String.valueOf(push.getChatScheduleId()))
                .putExtra("isReminder", body != null && Boolean.TRUE.equals(body.isReminder()))
                .putExtra("isStartCall", Boolean.parseBoolean(data.get("isStartCall")))
                .putExtra("title", data.get("title"))
                .putExtra("Message", data.get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(live);
        // This broadcast is system-wide, not local, so its receivers register with a Context, not
        // with LocalBroadcastManager.
        if (push.getPushType() == 4 || push.getPushType() == 50)
            sendBroadcast(new Intent("FCM_PUSH_PUBNUB_MESSAGE"));

        // CLEAR_TASK drops the running task, so a tap starts over from a fresh SplashActivity.
        Intent open = new Intent(this, SplashActivity.class).putExtra("Push Model", push).putExtra("Push Body Model", body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This is also the request code below, so FLAG_UPDATE_CURRENT does not overwrite an
        // earlier tap's extras.
        int id = NEXT_ID.incrementAndGet();
        NotificationManager tray = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating an existing channel again changes only its name; its importance stays as first
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            tray.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.notifications), NotificationManager.IMPORTANCE_HIGH));
        tray.notify(id, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
