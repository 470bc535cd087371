/*
 * Asks diet question 36 on the diet layout, with four nightly sleep ranges in hours. The answer is
 * stored under id 36.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.ui.appointment_question.SingleChoiceQuestionFragment;

/**
 * Diet question 36, "I sleep"; the last of the diet chain, which sends every answer.
 */
public class ExerciseDiet1HFragment extends SingleChoiceQuestionFragment {

    @Override
    protected int[] screen() {
        return DIET;
    }

    @Override
    protected int questionId() {
        return 36;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.exercise_Diet_1H_toolbar;
    }

    @Override
    protected int question() {
        return R.string.i_sleep;
    }

    @Override
    protected int[] options() {
        return new int[]{R.string.less_than_five_hours, R.string.five_to_six_hours, R.string.seven_to_eight_hours, R.string.more_than_eight_hours};
    }

    @Override
    protected Fragment next() {
        // Returning null makes goOn() call sendAnswers(), so a tap or the next action here posts
        // every stored answer instead of opening a screen.
        return null;
    }
}
