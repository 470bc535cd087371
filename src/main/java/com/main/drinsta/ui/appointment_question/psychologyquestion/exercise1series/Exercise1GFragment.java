/*
 * Asks psychology question 45 on the psychology layout, with the shared four options. The answer
 * is stored under id 45.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise1series;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;
import com.main.drinsta.ui.appointment_question.psychologyquestion.exercise2series.Exercise2AFragment;

/**
 * Psychology question 45; it leads on to the second series.
 */
public class Exercise1GFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return PSYCHOLOGY;
    }

    @Override
    protected int questionId() {
        return 45;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_1G_toolbar;
    }

    @Override
    protected int question() {
        return R.string.feeling_afraid_title;
    }

    @Override
    protected int[] options() {
        return PSYCHOLOGY_OPTIONS;
    }

    @Override
    protected Fragment next() {
        // The next screen comes from the exercise2series package; it receives the same specialist
        // and schedule ids.
        return new Exercise2AFragment();
    }
}
