/*
 * Asks diet question 33 on the diet layout, with the same frequency options as question 29. The
 * answer is stored under id 33, and the chain continues with ExerciseDiet1FFragment.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Diet question 33, "I eat unhealthy food".
 */
public class ExerciseDiet1EFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return DIET;
    }

    @Override
    protected int questionId() {
        return 33;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_Diet_1E_toolbar;
    }

    @Override
    protected int question() {
        return R.string.i_eat_unhealthy;
    }

    @Override
    protected int[] options() {
        // These are the same four strings, in the same order, as question 29.
        return new int[]{R.string.never, R.string.once_week, R.string.several_times_a_week, R.string.every_day};
    }

    @Override
    protected Fragment next() {
        return new ExerciseDiet1FFragment();
    }
}
