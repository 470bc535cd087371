/*
 * Owns one PubNub client for the life of the service: onCreate builds it from the key resources
 * and an optional origin, onDestroy destroys it, and bound clients reach it through
 * Binder.getService().getPubNub(). The service subscribes to no channel itself; subscribing is
 * left to whoever holds the client. Broadcaster turns status, message and presence callbacks into
 * broadcasts limited to this app, and it drops every other event kind.
 */
package com.main.drinsta.data.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.main.drinsta.R;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult;
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult;
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;

/**
 * Holds the PubNub client of the chat and broadcasts what arrives on the subscribed channels
 * ("PUBNUB_MESSAGE", "PUBNUB_STATUS", "PUBNUB_PRESENCE"). The PubNub origin is PubNub's own
 * unless the system property drinsta.pubnub.origin names another host (then over plain HTTP).
 */
public class PubNubService extends Service {

    /**
     * onBind returns this binder to every client; it only hands back this service instance, so it
     * serves callers in the same process.
     */
    private final Binder binder = new Binder();
    /**
     * This field is set in onCreate, which Android runs before any onBind, so bound clients find
     * it set.
     */
    private PubNub pubNub;

    @Override
    public void onCreate() {
        super.onCreate();
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(getString(R.string.pubnub_subscribe_key));
        configuration.setPublishKey(getString(R.string.pubnub_publish_key));
        String origin = System.getProperty("drinsta.pubnub.origin");
        if (origin != null) {
            configuration.setOrigin(origin);
            configuration.setSecure(false);
        }
        pubNub = new PubNub(configuration);
        // The listener is attached right after construction, so it hears everything from the first
        // subscribe made through getPubNub.
        pubNub.addListener(new Broadcaster());
    }

    @Override
    public void onDestroy() {
        // Destroying the client first releases its connections and threads along with the service.
        pubNub.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public PubNub getPubNub() {
        return pubNub;
    }

    public class Binder extends android.os.Binder {
        public PubNubService getService() {
            return PubNubService.this;
        }
    }

    private class Broadcaster extends SubscribeCallback {

        @Override
        public void status(PubNub pubnub, PNStatus status) {
            // setPackage limits delivery to this app's receivers. The category is sent as text,
            // which is the string null when the status has none.
            sendBroadcast(new Intent("PUBNUB_STATUS").setPackage(getPackageName()).putExtra("category", String.valueOf(status.getCategory())));
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            // A JSON primitive goes as its plain value, so a string arrives unquoted, while
            // objects and arrays go as their JSON text. The timetoken goes as a long extra.
            sendBroadcast(new Intent("PUBNUB_MESSAGE").setPackage(getPackageName())
                    .putExtra("channel", message.getChannel())
                    .putExtra("message", message.getMessage().isJsonPrimitive() ? message.getMessage().getAsString() : message.getMessage().toString())
                    .putExtra("publisher", message.getPublisher())
                    .putExtra("timeToken", message.getTimetoken()));
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            // Only the channel and the event name are sent, so receivers do not get the member's
            // uuid or the occupancy.
            sendBroadcast(new Intent("PUBNUB_PRESENCE").setPackage(getPackageName()).putExtra("channel", presence.getChannel()).putExtra("event", presence.getEvent()));
        }

        @Override
        public void signal(PubNub pubnub, PNSignalResult signal) {
        }

        @Override
        public void uuid(PubNub pubnub, PNUUIDMetadataResult result) {
        }

        @Override
        public void channel(PubNub pubnub, PNChannelMetadataResult result) {
        }

        @Override
        public void membership(PubNub pubnub, PNMembershipResult result) {
        }

        @Override
        public void messageAction(PubNub pubnub, PNMessageActionResult result) {
        }

        @Override
        public void file(PubNub pubnub, PNFileEventResult result) {
        }
    }
}
