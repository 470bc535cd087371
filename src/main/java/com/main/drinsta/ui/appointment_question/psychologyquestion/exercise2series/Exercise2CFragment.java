/*
 * Shows a single four-option frequency question, stored under question id 48, for one schedule,
 * and then moves on to Exercise2DFragment. onCreateView reads specialistId and ScheduleId from the
 * arguments and relabels and styles the shared layout. It then looks up any stored answer,
 * highlights the matching card and seeds selectedAnswer with it. Tapping a card, or the custom
 * next/skip action in the toolbar menu, goes through MoveToExercise2DFragment. That method inserts
 * or updates the answer through DatabaseHelper and forwards both ids to the next fragment. The
 * menu label shows whatever selectedAnswer holds when onCreateOptionsMenu runs.
 */
package com.main.drinsta.ui.appointment_question.psychologyquestion.exercise2series;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Exercise2CFragment extends DoctorInstaFragment implements View.OnClickListener{
    private Toolbar toolbar;
    private CardView cv_not_at_all,cv_sevral_days,cv_more_than_half,cv_nearly_every_day;
    private TextView tv_over_the_last_two_week,tv_trouble_falling,
            tv_not_at_all,tv_sevral_days,tv_more_than_half,tv_nearly_every_day;
    private Menu mMenu;
    /**
     * Holds the answer loaded from the database in onCreateView and stays empty when none is
     * stored. Card taps never change it; only the next/skip action reads it.
     */
    private String selectedAnswer = "";
    private LinearLayout coordinatorLayout;
    /**
     * Static, so every instance of this class shares one value, and each onCreateView that has
     * arguments overwrites it. It must parse as an int for the database calls below.
     */
    private static String ScheduleId="";
    private String specialistId = "";
    private ImageView iv_not_at_all,iv_sevral_days,iv_more_than_half,iv_nearly_every_day;
    DatabaseHelper mdb;
    View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the system never calls onCreateOptionsMenu, and the next/skip action would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Reuses the exercise 1A layout; the title, prompt and option texts are replaced below
         // for this question.
         view = inflater.inflate(R.layout.fragment_exercise1_a, container, false);
        AppUtils.HideSoftKeyBoard(getActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();
        // Missing keys default to "0". With no arguments at all, ScheduleId keeps its previous
        // static value, which starts as an empty string that Integer.parseInt rejects with
        // NumberFormatException.
        if (getArguments() != null) {
            specialistId = getArguments().getString("specialistId", "0");
            ScheduleId = getArguments().getString("ScheduleId", "0");
        }
        tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
        tv_trouble_falling = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);
        tv_trouble_falling.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.trouble_falling_or_staying_title));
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
        toolbar =  view.findViewById(R.id.toolbar_fragment_exercise1A);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView tv = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);
            tv.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_2C_toolbar));
            tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));
            tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
            tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
            tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
            tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));
            tv.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back pops the back stack and does not save the current choice.
                    getFragmentManager().popBackStack();
                }
            });

        tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_trouble_falling.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
        tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));

        // All four cards share this fragment's onClick, which tells them apart by comparing the
        // clicked view with each card.
        cv_not_at_all.setOnClickListener(this);
        cv_sevral_days.setOnClickListener(this);
        cv_more_than_half.setOnClickListener(this);
        cv_nearly_every_day.setOnClickListener(this);

        // The stored answer is matched against the localized option labels, so those texts must
        // already be set, as they are above.
        QuestionAnswer answer=mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),48);
        if(answer !=null) {
            selectedAnswer = answer.getAnswer();
            SelectedItem(answer.getAnswer());

        }
        return view;
    }

    /**
     * Marks the card whose label equals the answer, ignoring case, with a red background and a
     * check icon. At most one card is marked and none are cleared. An answer saved while different
     * label texts were shown matches no option, so every card stays plain.
     */
    public void SelectedItem(String answer){
        if(answer.equalsIgnoreCase(tv_not_at_all.getText().toString())){
            cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
        }else if(answer.equalsIgnoreCase(tv_sevral_days.getText().toString())){
            cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
        }else if(answer.equalsIgnoreCase(tv_more_than_half.getText().toString())){
            cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
        }else if(answer.equalsIgnoreCase(tv_nearly_every_day.getText().toString())){
            cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared main menu and hides the message and notification items, leaving the
        // next action as the only visible item this method turns on.
        inflater.inflate(R.menu.main, menu);
        this.mMenu = menu;
        menu.findItem(R.id.action_message).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        // The next item gets a custom action view. Clicks on an action view do not reach
        // onOptionsItemSelected, which is why the listener is set on the view directly.
        MenuItemCompat.setActionView(menu.findItem(R.id.action_next), R.layout.next_skip_layout);
        menu.findItem(R.id.action_next).setVisible(true);
        MenuItemCompat.getActionView(menu.findItem(R.id.action_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes selectedAnswer, which is either the stored answer or an empty string, so
                // skipping saves an empty answer.
                MoveToExercise2DFragment(selectedAnswer);

            }
        });
        // Runs after mMenu is assigned, because updateMenuTitles does nothing while mMenu is null.
        updateMenuTitles(selectedAnswer);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Decides between update and insert by first reading the existing row for question 48, so a
     * revisit changes the stored answer instead of creating another row. It then forwards the same
     * specialistId and ScheduleId so the next question uses the same schedule.
     */
    public void MoveToExercise2DFragment(String answer){
        QuestionAnswer QA = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 48);
        if (QA != null) {
            //update
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 48, answer);
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 48);
        } else {
            //insert
            QuestionAnswer QA2 = new QuestionAnswer(Integer.parseInt(ScheduleId), 48, answer);
            mdb.createScheduleAnswer(QA2);
        }
        Bundle args = new Bundle();
        args.putString("specialistId", specialistId);
        args.putString("ScheduleId", ScheduleId);
        // When getDoctorInstaActivity returns null, the answer is still saved but no navigation
        // happens.
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(new Exercise2DFragment(), true, args);
        }
    }
    /**
     * Sets the action view's text to next for a non-empty answer and to skip for an empty one. For
     * example, a restored "Several days" shows next, while a first visit shows skip.
     */
    private void updateMenuTitles(String answer) {
        if (mMenu != null) {
            View next = MenuItemCompat.getActionView(mMenu.findItem(R.id.action_next));
            TextView btn = next.findViewById(R.id.skip);
            if (answer.length() > 0) {
                btn.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
            } else {
                btn.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Each card saves its own displayed label as the answer and navigates at once, so the
        // database holds the localized text rather than an index.
        if(view.equals(cv_not_at_all)){
            MoveToExercise2DFragment(tv_not_at_all.getText().toString());
        }else if(view.equals(cv_sevral_days)){
            MoveToExercise2DFragment(tv_sevral_days.getText().toString());
        }else if(view.equals(cv_more_than_half)){
            MoveToExercise2DFragment(tv_more_than_half.getText().toString());
        }else if(view.equals(cv_nearly_every_day)){
            MoveToExercise2DFragment(tv_nearly_every_day.getText().toString());
        }
    }
}
