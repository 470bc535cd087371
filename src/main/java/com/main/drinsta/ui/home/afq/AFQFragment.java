/*
 * Lets the user send a question to the forum. onCreateView adds a text field and a submit action
 * to the plain screen. Submit puts an error on the field when it is blank. Otherwise it posts the
 * trimmed text as "question" to forum/ask, and on reply shows the question_sent toast and pops the
 * back stack.
 */
package com.main.drinsta.ui.home.afq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.main.drinsta.R;
import com.main.drinsta.data.network.NetworkRequest;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;

/**
 * Asking the doctors a question in the forum.
 */
public class AFQFragment extends DoctorInstaFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = plainScreen(inflater, container, R.string.ask_a_question);
        EditText question = addPlainView(view, new EditText(view.getContext()), R.id.et_afq_question);
        question.setHint(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.type_your_question));
        addPlainAction(view, R.string.submit, v -> {
            // Trimming first makes whitespace-only input count as empty. For example, "   " trims
            // to "", so the field gets the error and no request is sent.
            if (question.getText().toString().trim().isEmpty()) {
                question.setError(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.type_your_question));
                return;
            }
            // The same trimmed text that passed the check is sent, so stray spaces never reach the
            // server.
            request("forum/ask", NetworkRequest.params("question", question.getText().toString().trim()), response -> {
                CustomToast.showLongToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.question_sent));
                getDoctorInstaActivity().popBackStack();
            });
        });
        return view;
    }
}
