package com.main.drinsta.data.network.contoller;

/**
 * One answer as the answers call sends it.
 */
public class FillQuestionDataHelper {

    /**
     * Only Gson reads these fields, so renaming them changes the JSON keys sent.
     */
    private final String questionId;
    private final String answer;

    public FillQuestionDataHelper(String questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }
}
