/*
 * Posts a test id and a child id to hra/questions and hands GetHRAQuestionsListener, on the main
 * thread, the answer parsed as GetHRAQuestionsResponse or the Error.
 */
package com.main.drinsta.data.network.contoller;

import com.google.gson.Gson;
import com.main.drinsta.data.model.home.hra.GetHRAQuestionsResponse;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.Error;

/**
 * The questions of one health assessment test.
 */
public class GetHRAQuestionsController {

    private final DoctorInstaActivity context;
    private final GetHRAQuestionsListener listener;

    public GetHRAQuestionsController(DoctorInstaActivity context, GetHRAQuestionsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * testId is an int and goes as a JSON number, while childId goes as a string.
     */
    public void getAllHRATests(int testId, String childId) {
        NetworkRequest.post(context, "hra/questions", NetworkRequest.params("testId", testId, "childId", childId), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                // Gson parses the body by field name before the listener is called.
                listener.onHRAQuestionsSuccessful(new Gson().fromJson(response, GetHRAQuestionsResponse.class));
            }

            @Override
            public void onError(Error error) {
                listener.onHRAQuestionsFail(error);
            }
        });
    }
}
