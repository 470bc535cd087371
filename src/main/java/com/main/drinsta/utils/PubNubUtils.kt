package com.main.drinsta.utils

import android.content.Context
import com.main.drinsta.data.network.PubNubService
import com.pubnub.api.enums.PNPushType

object PubNubUtils {

    /** Leaves the user's channel groups, as the app closes. */
    fun leaveChat(context: Context, channelGroups: List<String>, pubNubService: PubNubService?) {
        pubNubService?.pubNub?.unsubscribe()?.channelGroups(channelGroups)?.execute()
    }

    /** Asks PubNub to push the chat messages of the user's channels to this device's token. */
    fun registerToPushNotifications(channelGroup: String, pubNubService: PubNubService, token: String?) {
        if (token.isNullOrEmpty())
            return
        pubNubService.pubNub.listChannelsForChannelGroup().channelGroup(channelGroup).async { result, status ->
            if (!status.isError && result != null && result.channels.isNotEmpty())
                pubNubService.pubNub.addPushNotificationsOnChannels().pushType(PNPushType.FCM)
                    .channels(result.channels).deviceId(token).async { _, _ -> }
        }
    }
}
