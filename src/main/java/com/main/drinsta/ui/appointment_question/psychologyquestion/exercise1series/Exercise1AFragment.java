/*
 * Asks psychology question 39 on the psychology layout, which adds the two-week heading, using the
 * shared PSYCHOLOGY_OPTIONS. The answer is stored under id 39, and the chain continues with
 * Exercise1BFragment.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise1series;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Psychology question 39; it opens the psychology chain after the medical conditions.
 */
public class Exercise1AFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return PSYCHOLOGY;
    }

    @Override
    protected int questionId() {
        return 39;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_1A_toolbar;
    }

    @Override
    protected int question() {
        return R.string.not_able_to_stop_worrying_title;
    }

    @Override
    protected int[] options() {
        // Returns the shared constant, so every psychology screen stores the same four option
        // texts.
        return PSYCHOLOGY_OPTIONS;
    }

    @Override
    protected Fragment next() {
        return new Exercise1BFragment();
    }
}
