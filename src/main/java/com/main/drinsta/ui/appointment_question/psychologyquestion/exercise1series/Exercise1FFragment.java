/*
 * Shows one questionnaire item with four frequency choices, restores any answer already saved for
 * it, and saves the chosen answer before moving on to the next exercise screen. onCreateView reads
 * the specialist and schedule ids from the arguments, sets localized texts and fonts, and loads
 * the saved answer for question 44 of that schedule into selectedAnswer and the card highlight.
 * onCreateOptionsMenu adds a next/skip action that saves selectedAnswer. Tapping a card saves that
 * card's label instead. Both paths go through MoveToExercise1GFragment, which writes to the
 * database and passes the two ids on.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise1series;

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

public class Exercise1FFragment extends DoctorInstaFragment implements View.OnClickListener{
    private String specialistId = "";
    /**
     * Static, so all instances share it. If a fragment is created without arguments, it reuses
     * whatever value an earlier instance stored.
     */
    private static String ScheduleId = "";
    private TextView tv_over_the_last_two_week, tv_becoming_easily, tv_not_at_all, tv_sevral_days, tv_more_than_half, tv_nearly_every_day;
    private CardView cv_not_at_all, cv_sevral_days, cv_more_than_half, cv_nearly_every_day;
    private ImageView iv_not_at_all, iv_sevral_days, iv_more_than_half, iv_nearly_every_day;
    private Toolbar toolbar;
    View view;
    DatabaseHelper mdb;
    private Menu mMenu;
    /**
     * Text of the answer loaded from the database, or empty when none exists. It sets the
     * next/skip label and is what the menu action saves. Card taps do not change it.
     */
    private String selectedAnswer = "";
    private LinearLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, so the next/skip action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_exercise1_a, container, false);
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());


        // Database
        mdb = getDoctorInstaActivity().getDatabaseHelper();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key defaults to "0". The value must parse as an integer, since every
            // database call runs it through Integer.parseInt.
            specialistId = bundle.getString("specialistId", "0");
            ScheduleId = bundle.getString("ScheduleId", "0");
        }


        tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
        tv_becoming_easily = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);

        //Set Text
        tv_becoming_easily.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.becoming_easily_annoyed_title));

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
        // The toolbar becomes the action bar so the options menu and the up arrow appear inside
        // this layout.
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        if (getDoctorInstaActivity().getSupportActionBar() != null) {
            getDoctorInstaActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);
        tv_toolbar_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_1F_toolbar));
        tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));

        tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
        tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
        tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
        tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));



        tv_toolbar_title.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        // The up arrow pops this fragment off the back stack without saving anything.
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_becoming_easily.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()),Typeface.BOLD);
        tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));


        // All four cards share this fragment's onClick, which tells them apart by identity.
        cv_not_at_all.setOnClickListener(this);
        cv_sevral_days.setOnClickListener(this);
        cv_more_than_half.setOnClickListener(this);
        cv_nearly_every_day.setOnClickListener(this);




        // Get Answer if exists
        QuestionAnswer mAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 44);
        // Question 44 is the fixed key under which this screen reads and writes its answer;
        // MoveToExercise1GFragment uses the same number.
        if (mAnswer != null) {
            selectedAnswer = mAnswer.getAnswer();
            SelectedItem(mAnswer.getAnswer());
        }


        return view;
    }

    /**
     * Highlights the card whose displayed label equals the stored answer, ignoring case. Answers
     * are saved as the label text, so a stored value matching none of the four current labels
     * highlights nothing. An empty stored value also matches none. Only one branch can run, and
     * other cards are never reset.
     */
    public void SelectedItem(String mString) {
        if (mString.equalsIgnoreCase(tv_not_at_all.getText().toString())) {
            cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (mString.equalsIgnoreCase(tv_sevral_days.getText().toString())) {
            cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (mString.equalsIgnoreCase(tv_more_than_half.getText().toString())) {
            cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (mString.equalsIgnoreCase(tv_nearly_every_day.getText().toString())) {
            cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
        }
    }




    /**
     * Hides the message and notification items and turns action_next into a custom view showing
     * next or skip.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        MenuItem action_message = menu.findItem(R.id.action_message);
        action_message.setVisible(false);
        MenuItem notification = menu.findItem(R.id.action_notification);
        notification.setVisible(false);
        MenuItem action_next = menu.findItem(R.id.action_next);
        // Because the item uses a custom action view, the tap is handled by a listener on that
        // view rather than through onOptionsItemSelected.
        MenuItemCompat.setActionView(action_next, R.layout.next_skip_layout);
        action_next.setVisible(true);
        final View menu_next = MenuItemCompat.getActionView(action_next);
        menu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToExercise1GFragment(selectedAnswer);
            }
        });

        // This depends on onCreateView having already filled selectedAnswer: "next" if an answer
        // was restored, "skip" otherwise.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Saves mAnswer for question 44 of the current schedule and opens Exercise1GFragment with the
     * same specialist and schedule ids. Skipping passes the empty selectedAnswer, so an empty
     * string is stored.
     */
    public void MoveToExercise1GFragment(String mAnswer) {
        /* Add Answer to DB initially */
        QuestionAnswer mAnswer1 = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 44);
        // Updates the row when one already exists for this schedule and question, and inserts a
        // new QuestionAnswer otherwise.
        if (mAnswer1 != null) {
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 44, mAnswer);
            mAnswer1 = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 44);
        }else{
            mAnswer1 = new QuestionAnswer(Integer.parseInt(ScheduleId), 44, mAnswer);
            mdb.createScheduleAnswer(mAnswer1);
        }
        // Send Specailist ID to fragment by Bundle - Use in next fragments
        Bundle bun = new Bundle();
        bun.putString("specialistId", specialistId);
        bun.putString("ScheduleId", ScheduleId);

        // The activity is null once the fragment is detached; in that case the answer is still
        // saved but no navigation happens.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(new Exercise1GFragment(), true, bun);
        }
    }

    private void updateMenuTitles(String mAnswer) {
        // Returns early when called before the menu has been created.
        if (mMenu == null)
            return;
        MenuItem action_next = mMenu.findItem(R.id.action_next);
        final View menu_next = MenuItemCompat.getActionView(action_next);
        TextView tv_counter = menu_next.findViewById(R.id.skip);
        // Any non-empty answer, even one that matches no label, shows "next".
        if (mAnswer.length()>0){
            tv_counter.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
        }else{
            tv_counter.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));

        }
    }

    /**
     * A tap saves the tapped card's label right away and navigates, with no highlight step. For
     * example, tapping the "several days" card stores that card's localized text as the answer.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(cv_not_at_all)){
            MoveToExercise1GFragment(tv_not_at_all.getText().toString());
        }else if (v.equals(cv_sevral_days)){
            MoveToExercise1GFragment(tv_sevral_days.getText().toString());
        }else if (v.equals(cv_more_than_half)){
            MoveToExercise1GFragment(tv_more_than_half.getText().toString());
        }else if (v.equals(cv_nearly_every_day)){
            MoveToExercise1GFragment(tv_nearly_every_day.getText().toString());
        }
    }
}
