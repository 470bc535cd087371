/*
 * Shows one four-choice frequency question, stored under question number 50 for the current
 * schedule, and moves on to Exercise2FFragment. onCreate turns on the options menu, and
 * onCreateView reads specialistId and ScheduleId from the arguments. It also looks up any saved
 * answer in the local DatabaseHelper, keeps it in selectedAnswer and highlights the matching card.
 * Tapping a card saves that card's label text through MoveToExercise2FFragment, while the toolbar
 * next/skip action saves selectedAnswer instead; both paths insert or update the row and then
 * switch to the next screen with the same two ids.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise2series;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DatabaseHelper;

public class Exercise2EFragment extends DoctorInstaFragment implements View.OnClickListener {
    DatabaseHelper mdb;
    View view;
    private TextView tv_over_the_last_two_week, tv_poor_appetite, tv_not_at_all, tv_sevral_days, tv_more_than_half, tv_nearly_every_day;
    private CardView cv_not_at_all, cv_sevral_days, cv_more_than_half, cv_nearly_every_day;
    private ImageView iv_not_at_all, iv_sevral_days, iv_more_than_half, iv_nearly_every_day;
    private LinearLayout coordinatorLayout;
    private Toolbar toolbar;
    /**
     * Static, so every instance of this class shares one value, and the last fragment to read its
     * arguments overwrites it. Integer.parseInt is applied to it on each database call, so it must
     * hold a decimal integer string by then.
     */
    private static String ScheduleId = "";
    /**
     * selectedAnswer stays empty until a saved answer is found; while empty, the menu action reads
     * skip and saving through it stores an empty string.
     */
    private String specialistId = "", selectedAnswer = "";
    private Menu mMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the next/skip action would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The exercise 1A layout is reused, which is why every id below carries the exercise1A
        // prefix.
        view = inflater.inflate(R.layout.fragment_exercise1_a, container, false);

        AppUtils.HideSoftKeyBoard(getActivity());

        mdb = getDoctorInstaActivity().getDatabaseHelper();

        // With no arguments both ids keep their previous values; a present bundle without the keys
        // yields "0" for each.
        if (getArguments() != null) {
            specialistId = getArguments().getString("specialistId", "0");
            ScheduleId = getArguments().getString("ScheduleId", "0");
        }

        tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
        // The view whose id says feeling_nervous is reused as this screen's question text and is
        // given the poor appetite string.
        tv_poor_appetite = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);
        tv_poor_appetite.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.poor_appetite_title));

        tv_not_at_all = view.findViewById(R.id.tv_fragment_exercise1A_not_at_all);
        tv_sevral_days = view.findViewById(R.id.tv_fragment_exercise1A_several_days);
        tv_more_than_half = view.findViewById(R.id.tv_exercise1A_more_than_half_days);
        tv_nearly_every_day = view.findViewById(R.id.tv_fragment_exercise1A_nearly_every_day);

        iv_not_at_all = view.findViewById(R.id.iv_fragment_exercise1A_not_at_all);
        iv_sevral_days = view.findViewById(R.id.iv_fragment_exercise1A_several_days);
        iv_more_than_half = view.findViewById(R.id.iv_exercise1A_more_than_half_days);
        iv_nearly_every_day = view.findViewById(R.id.iv_fragment_exercise1A_nearly_every_day);

        cv_not_at_all = view.findViewById(R.id.cv_fragment_exercise1A_not_at_all);
        cv_sevral_days = view.findViewById(R.id.cv_fragment_exercise1A_several_days);
        cv_more_than_half = view.findViewById(R.id.cv_fragment_exercise1A_more_than_half_days);
        cv_nearly_every_day = view.findViewById(R.id.cv_fragment_exercise1A_nearly_every_day);


        toolbar = view.findViewById(R.id.toolbar_fragment_exercise1A);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);

        toolbar_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_2E_toolbar));

        tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));
        tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
        tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
        tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
        tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));
        toolbar_title.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
        // Back Navigation
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });


        tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_poor_appetite.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
        tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));

        // All four cards share this fragment as their listener, and onClick tells them apart by
        // comparing the clicked view.
        cv_not_at_all.setOnClickListener(this);
        cv_sevral_days.setOnClickListener(this);
        cv_more_than_half.setOnClickListener(this);
        cv_nearly_every_day.setOnClickListener(this);
        // Question number 50 identifies this screen's row; MoveToExercise2FFragment uses the same
        // number, so both places must change together.
        QuestionAnswer questionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                50);
        if (questionAnswer != null) {
            selectedAnswer = questionAnswer.getAnswer();
            // Only the card is highlighted here; the labels were set above, so the comparison in
            // SelectedItem sees the final text.
            SelectedItem(questionAnswer.getAnswer());
        }


        return view;
    }

    /**
     * Compares the stored answer, ignoring case, with each label's current text, and marks only
     * the first match red with a check icon. No other card is reset, and an answer matching no
     * label changes nothing. For example, a stored "several days" matches a label reading "Several
     * Days".
     */
    public void SelectedItem(String option) {
        if (option.equalsIgnoreCase(tv_not_at_all.getText().toString())) {
            cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (option.equalsIgnoreCase(tv_sevral_days.getText().toString())) {
            cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (option.equalsIgnoreCase(tv_more_than_half.getText().toString())) {
            cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (option.equalsIgnoreCase(tv_nearly_every_day.getText().toString())) {
            cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Add Menus
        inflater.inflate(R.menu.main, menu);
        // mMenu is kept so updateMenuTitles can reach the custom action view; until it is set,
        // updateMenuTitles does nothing.
        this.mMenu = menu;
        MenuItem item;
        View temp;
        item = menu.findItem(R.id.action_message);
        item.setVisible(false);
        item = menu.findItem(R.id.action_notification);
        item.setVisible(false);
        item = menu.findItem(R.id.action_next);

        // action_next gets a custom layout, so taps land on that view; the listener below is
        // attached to it rather than handled through onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.next_skip_layout);
        item.setVisible(true);

        temp = MenuItemCompat.getActionView(item);
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever selectedAnswer holds when tapped: the loaded answer, or an empty
                // string if none was found.
                MoveToExercise2FFragment(selectedAnswer);
            }
        });

        // selectedAnswer is already set, because onCreateView reads the database before the menu
        // is built, so the label reflects any saved answer.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Inserts or updates the answer for this schedule and question 50, then opens the next screen.
     * Looking up first keeps a single row: an existing row is updated, otherwise a new
     * QuestionAnswer is created.
     */
    public void MoveToExercise2FFragment(String option) {


        QuestionAnswer questionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                50);
        if (questionAnswer != null) {
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 50, option);
            // The result of this second lookup is not used.
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                    50);
        } else {
            QuestionAnswer question = new QuestionAnswer(Integer.parseInt(ScheduleId),
                    50, option);

            mdb.createScheduleAnswer(question);
        }


        // The same specialistId and ScheduleId are passed on so the next question is stored
        // against the same schedule.
        Bundle bundle = new Bundle();
        bundle.putString("specialistId", specialistId);
        bundle.putString("ScheduleId", ScheduleId);

        // The fragment may already be detached when a click arrives, in which case the answer is
        // saved but no navigation happens.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(new Exercise2FFragment(), true, bundle);
        }

    }

    /**
     * Sets the action's text from the answer's length: for example "" shows skip, while a loaded
     * "Not at all" has length 10 and shows next.
     */
    private void updateMenuTitles(String answer) {

        if (mMenu != null) {
            View textMenu = MenuItemCompat.getActionView(mMenu.findItem(R.id.action_next));
            TextView save = textMenu.findViewById(R.id.skip);
            if (answer.length() > 0) {
                save.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
            } else {
                save.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each card passes its own label's displayed text, so the value stored is the text shown
        // on screen; SelectedItem later matches on that same text.
        if (v.equals(cv_not_at_all)) {
            MoveToExercise2FFragment(tv_not_at_all.getText().toString());
        } else if (v.equals(cv_sevral_days)) {
            MoveToExercise2FFragment(tv_sevral_days.getText().toString());
        } else if (v.equals(cv_more_than_half)) {
            MoveToExercise2FFragment(tv_more_than_half.getText().toString());
        } else if (v.equals(cv_nearly_every_day)) {
            MoveToExercise2FFragment(tv_nearly_every_day.getText().toString());
        }
    }
}
