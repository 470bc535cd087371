/*
 * Asks diet question 32 on the diet layout, with four daily water amounts measured in litres. The
 * answer is stored under id 32, and the chain continues with ExerciseDiet1EFragment.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Diet question 32, "I drink water".
 */
public class ExerciseDiet1DFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return DIET;
    }

    @Override
    protected int questionId() {
        return 32;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_Diet_1D_toolbar;
    }

    @Override
    protected int question() {
        return R.string.i_drink_water;
    }

    @Override
    protected int[] options() {
        // Card order runs from less than one litre up to more than three litres.
        return new int[]{R.string.less_than_a_litre, R.string.one_to_two_litres, R.string.two_to_three_litres, R.string.more_than_three_litres};
    }

    @Override
    protected Fragment next() {
        return new ExerciseDiet1EFragment();
    }
}
