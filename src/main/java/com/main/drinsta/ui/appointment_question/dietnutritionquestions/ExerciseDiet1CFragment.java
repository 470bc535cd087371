/*
 * Asks diet question 31 on the diet layout, with daily amounts from never to more than five times
 * a day. The answer is stored under id 31, and the chain continues with ExerciseDiet1DFragment.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Diet question 31, "I eat fruit and vegetables".
 */
public class ExerciseDiet1CFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return DIET;
    }

    @Override
    protected int questionId() {
        return 31;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_Diet_1C_toolbar;
    }

    @Override
    protected int question() {
        return R.string.i_eat_fruit;
    }

    @Override
    protected int[] options() {
        // Card order: never, once a day, two to five times, and more than five times a day.
        return new int[]{R.string.never, R.string.once_a_day, R.string.two_to_five_times_a_day, R.string.more_than_five_time_a_day};
    }

    @Override
    protected Fragment next() {
        return new ExerciseDiet1DFragment();
    }
}
