/*
 * Posts a schedule's answers to appointment/answers and tells OnFillQuestionListener, on the main
 * thread, of success or the Error.
 */
package com.main.drinsta.data.network.contoller;

import android.content.Context;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.data.network.listeners.OnFillQuestionListener;
import com.main.drinsta.utils.Error;
import java.util.ArrayList;

/**
 * Sends the answers given before a consultation; "1" when they are final, "0" when more questions follow.
 */
public class FillQuestionController {

    private final Context context;
    private final OnFillQuestionListener listener;

    public FillQuestionController(Context context, OnFillQuestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateQuestion(String scheduleId, ArrayList<FillQuestionDataHelper> answers, String isDefaultAnswer) {
        // Gson reads FillQuestionDataHelper's fields by name, so the list becomes an array such as
        // [{"questionId":"3","answer":"Yes"}].
        NetworkRequest.post(context, "appointment/answers", NetworkRequest.params("scheduleId", scheduleId, "answers", answers, "isDefaultAnswer", isDefaultAnswer), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Only the 200 status matters here; the body is not read.
                listener.onFillQuestionSuccessful();
            }

            @Override
            public void onError(Error error) {
                listener.onFillQuestionFailed(error);
            }
        });
    }
}
