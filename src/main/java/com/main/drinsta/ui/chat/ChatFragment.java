package com.main.drinsta.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.drinsta.R;
import com.main.drinsta.data.model.ChatModel;
import com.main.drinsta.ui.DoctorInstaFragment;

/**
 * A consultation's chat.
 */
public class ChatFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return plainScreen(inflater, container, R.string.chat);
    }

    public void receiveNewMessage(ChatModel chatModel) {
        setPlainText(chatModel.getMessage());
    }
}
