/*
 * Steps through a questionnaire passed in as the Questions_Response parcelable. One
 * QuestionFragment at a time is shown in question_container and reports the chosen option through
 * updateTotalScore. scores keeps one score per question id. The next button advances only once the
 * current question has a score. After the last question it hides itself and shows the total with
 * the matching analysis text.
 */
package com.main.drinsta.ui.home.hra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.main.drinsta.R;
import com.main.drinsta.data.model.home.hra.GetHRAQuestionsResponse;
import com.main.drinsta.data.model.home.hra.HRAOptionsModel;
import com.main.drinsta.data.model.home.hra.HRAQuestionAnalysisModel;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A health assessment questionnaire: one question after the other, then what the total score says.
 */
public class QuestionnaireFragment extends DoctorInstaFragment implements QuestionFragment.NotifyQuestionnaireFragment {

    /**
     * Maps a question id to the score of its chosen option. Summing the values gives the total.
     */
    private final Map<Integer, Integer> scores = new HashMap<>();
    private GetHRAQuestionsResponse questions;
    /**
     * Index of the question shown, into questions.getQuestions().
     */
    private int current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = titledScreen(inflater, container, R.layout.fragment_questionnaire, R.string.health_assessment);
        questions = requireArguments().getParcelable("Questions_Response");
        view.findViewById(R.id.bt_next_question).setOnClickListener(v -> next());
        showQuestion();
        return view;
    }

    private void showQuestion() {
        // commitNow applies the replacement at once, so the new question is in place before the
        // call returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.question_container, QuestionFragment.newInstance(questions.getQuestions().get(current), this))
                .commitNow();
    }

    private void next() {
        // Checked by question id, so the current question needs a recorded answer before moving
        // on.
        if (!scores.containsKey(questions.getQuestions().get(current).getQuestionId())) {
            CustomToast.showToast(getDoctorInstaActivity(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.minimum_one_selection));
        } else if (++current < questions.getQuestions().size()) {
            showQuestion();
        } else {
            requireView().findViewById(R.id.bt_next_question).setVisibility(View.GONE);
            ((TextView) requireView().findViewById(R.id.plain_text)).setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.your_score)
                    + " " + getTotalScore() + "\n" + analysis());
        }
    }

    public int getTotalScore() {
        int total = 0;
        for (int score : scores.values())
            total += score;
        return total;
    }

    /** What the total score says: the analysis with the highest minimum score it reaches. */
    private String analysis() {
        // For example, minimum scores 0, 10 and 20 with total 15: 0 and 10 qualify and 10 is kept.
        // With equal minimums the first one is kept, and if none qualifies the text is empty.
        HRAQuestionAnalysisModel reached = null;
        for (HRAQuestionAnalysisModel analysis : questions.getAnalysis())
            if (analysis.getMinScore() <= getTotalScore() && (reached == null || analysis.getMinScore() > reached.getMinScore()))
                reached = analysis;
        return reached == null ? "" : reached.getText();
    }

    @Override
    public void updateTotalScore(int questionId, HRAOptionsModel hraOptionsModel) {
        // put overwrites, so changing an answer replaces that question's score instead of adding
        // to it.
        scores.put(questionId, hraOptionsModel.getScore());
    }
}
