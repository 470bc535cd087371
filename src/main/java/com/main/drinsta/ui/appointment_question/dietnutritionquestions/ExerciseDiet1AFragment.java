/*
 * Asks diet question 29 on the diet layout, with options from never to every day. The answer is
 * stored under id 29, and the chain continues with ExerciseDiet1BFragment.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Diet question 29, "I exercise"; it opens the diet chain after the medical conditions.
 */
public class ExerciseDiet1AFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return DIET;
    }

    @Override
    protected int questionId() {
        return 29;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_Diet_1A_toolbar;
    }

    @Override
    protected int question() {
        return R.string.i_exercise;
    }

    @Override
    protected int[] options() {
        // A new array on each call; its order decides which card shows each string and which text
        // is stored.
        return new int[]{R.string.never, R.string.once_week, R.string.several_times_a_week, R.string.every_day};
    }

    @Override
    protected Fragment next() {
        return new ExerciseDiet1BFragment();
    }
}
