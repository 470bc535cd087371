/*
 * Shows one appointment's chat in a list backed by the local database under a channel name built
 * from the schedule id. The list first shows the stored messages. A history request then adds each
 * returned message to the database and reloads the list. receiveNewMessage adds one live message
 * the same way. Both paths reload the adapter from the database rather than from the response, so
 * they show one merged list.
 */
package com.main.drinsta.ui.chat;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.ChatModel;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import java.util.List;

/**
 * A consultation's chat: its history from the API, kept in the database, and each new message of its channel.
 */
public class ChatFragment extends DoctorInstaFragment {

    private ChatListAdapter adapter;
    private DatabaseHelper database;
    private String channel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.chat);
        // For example, schedule id "15" gives channel "chat_15". requireArguments() throws when
        // the fragment has no arguments.
        channel = "chat_" + requireArguments().getString("ScheduleId");
        database = getDoctorInstaActivity().getDatabaseHelper();
        adapter = new ChatListAdapter(database.getListOfChatMessages(channel), getDoctorInstaActivity());
        ((ListView) view.findViewById(R.id.plain_list)).setAdapter(adapter);
        requestList("chat/history", NetworkRequest.params("scheduleId", requireArguments().getString("ScheduleId")), Models.ChatHistoryData.class, history -> {
            for (Models.ChatHistoryData message : history)
                database.addChatData(message, channel);
            adapter.updateList(database.getListOfChatMessages(channel));
        });
        return view;
    }

    public void receiveNewMessage(ChatModel chatModel) {
        // Messages for any other channel are dropped, so only this appointment's chat grows.
        if (!channel.equals(chatModel.getChannel()))
            return;
        // PubNub timetokens count tenths of microseconds; the chat keeps seconds
        long seconds = chatModel.getTimeToken() / 10000000;
        // The message counts as the patient's when its publisher equals the signed-in user's id.
        boolean isPatient = new UserPreferences().getUserId().equals(chatModel.getPublisher());
        // Stores both the seconds and a formatted local time. Multiplying by 1000 turns the
        // seconds back into milliseconds for DateFormat, with the sub-second part already gone.
        database.addChatData(new Models.ChatHistoryData(isPatient, chatModel.getMessage(), seconds,
                DateFormat.format("yyyy-MM-dd HH:mm:ss", seconds * 1000).toString(), null), channel);
        adapter.updateList(database.getListOfChatMessages(channel));
    }
}
