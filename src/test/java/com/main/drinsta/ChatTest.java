package com.main.drinsta;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.chat.ChatFragment;

import org.junit.Test;

import drinsta.stubs.PubNubServer;

public class ChatTest extends AppTest {

    @Test
    public void aDoctorsMessageReachesTheOpenChat() {
        app.pubNub.groups.put("patient_101", PubNubServer.channels("chat_900"));
        UserPreferences preferences = app.logIn();
        DoctorInstaActivity activity = app.start();
        AppDriver.waitUntil(() -> app.pubNub.pushRegistrations.containsKey(preferences.getGcmId()));
        assertEquals(PubNubServer.channels("chat_900"), app.pubNub.pushRegistrations.get(preferences.getGcmId()));
        ChatFragment chat = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ScheduleId", "900");
        activity.switchFragment(chat, true, bundle);
        AppDriver.screen(activity);

        app.pubNub.publish("chat_900", "Hello Asha, how are you feeling?", "doctor_501");

        TextView text = chat.requireView().findViewById(R.id.plain_text);
        AppDriver.waitUntil(() -> text.getText().toString().equals("Hello Asha, how are you feeling?"));
    }

    @Test
    public void closingTheAppLeavesTheChat() {
        app.pubNub.groups.put("patient_101", PubNubServer.channels("chat_900"));
        app.logIn();
        app.start();
        AppDriver.waitUntil(() -> app.pubNub.calls.stream().anyMatch(call -> call.startsWith("/v2/subscribe/") && call.contains("channel-group=patient_101")));

        app.quit();

        AppDriver.waitUntil(() -> app.pubNub.calls.stream().anyMatch(call -> call.contains("/leave") && call.contains("channel-group=patient_101")));
    }
}
