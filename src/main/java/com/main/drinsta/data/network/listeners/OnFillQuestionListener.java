/*
 * Result of submitting a question: success without data, or the Error.
 */
package com.main.drinsta.data.network.listeners;

import com.main.drinsta.utils.Error;

public interface OnFillQuestionListener {

    void onFillQuestionSuccessful();

    void onFillQuestionFailed(Error error);
}
