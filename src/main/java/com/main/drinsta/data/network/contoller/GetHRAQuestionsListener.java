/*
 * Callbacks of GetHRAQuestionsController, run on the main thread: the parsed questions response,
 * or the request's Error.
 */
package com.main.drinsta.data.network.contoller;

import com.main.drinsta.data.model.home.hra.GetHRAQuestionsResponse;
import com.main.drinsta.utils.Error;

public interface GetHRAQuestionsListener {

    void onHRAQuestionsSuccessful(GetHRAQuestionsResponse response);

    void onHRAQuestionsFail(Error error);
}
