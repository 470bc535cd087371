/*
 * Shows one step of a psychology questionnaire: the question text comes from the
 * moving_or_speaking_title string... wait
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

public class Exercise2GFragment extends DoctorInstaFragment implements View.OnClickListener{

    /**
     * selectedAnswer holds the answer loaded from the database in onCreateView, or "" when none
     * exists; card taps never change it, because they save and navigate at once. specialistId is
     * only carried forward to the next screen.
     */
    private String specialistId = "", selectedAnswer = "";
    /**
     * Static, so the value is shared by every instance of this class and outlives a single screen;
     * a new instance that gets no arguments keeps the id left by an earlier one. Each database
     * call parses it with Integer.parseInt, so it must hold a decimal integer string by then.
     */
    private static String ScheduleId = "";
    private Toolbar toolbar;
    /**
     * The four option labels double as the stored answer values: onClick saves their displayed
     * text and SelectedItem matches stored text against them.
     */
    private TextView tv_over_the_last_two_week, tv_trouble_concentrating, tv_not_at_all, tv_sevral_days,
                     tv_more_than_half, tv_nearly_every_day;
    /**
     * Each option has a card that takes the click and an image that shows the check mark when that
     * option is the stored answer.
     */
    private CardView cv_not_at_all, cv_sevral_days, cv_more_than_half, cv_nearly_every_day;
    private ImageView iv_not_at_all, iv_sevral_days, iv_more_than_half, iv_nearly_every_day;

    private LinearLayout coordinatorLayout;

    /**
     * Kept from onCreateOptionsMenu so updateMenuTitles can reach the next action's view; null
     * until the menu is built.
     */
    private Menu mMenu;
    View view ;
    DatabaseHelper mdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the Next/Skip action would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other exercise screens, so the ids below carry that layout's
        // names, and its question title view is given this screen's text right after lookup.
        view  = inflater.inflate(R.layout.fragment_exercise1_a, container, false);
        AppUtils.HideSoftKeyBoard(getActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();

        // Missing keys fall back to "0"; with no arguments at all, specialistId stays "" and
        // ScheduleId keeps its static value.
        if (getArguments() != null) {
            specialistId = this.getArguments().getString("specialistId", "0");
            ScheduleId = this.getArguments().getString("ScheduleId","0");
        }

        tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
        tv_trouble_concentrating = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);
        tv_trouble_concentrating.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.trouble_concentrating_title));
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


        // The fragment's own toolbar becomes the activity's action bar, which is where the items
        // from onCreateOptionsMenu appear, and the up arrow is enabled for the listener set below.
        toolbar = view.findViewById(R.id.toolbar_fragment_exercise1A);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);
        textView.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_2G_toolbar));
        


        tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));
        tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
        tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
        tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
        tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));
        

        textView.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);

        // Up navigation pops the back stack without saving, so leaving this way keeps whatever
        // answer was already stored.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });


        tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_trouble_concentrating.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);

        tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));

        cv_not_at_all.setOnClickListener(this);
        cv_sevral_days.setOnClickListener(this);
        cv_more_than_half.setOnClickListener(this);
        cv_nearly_every_day.setOnClickListener(this);

        // 52 is the question key used by every lookup and write on this screen;
        // MoveToExercise2HFragment uses the same number, so the two must change together.
        QuestionAnswer scheduleAnwers = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 52);
        if(scheduleAnwers != null){
            selectedAnswer = scheduleAnwers.getAnswer();

            // A stored "" or text that matches none of the current labels leaves every card plain.
            SelectedItem(scheduleAnwers.getAnswer());
        }

        return view;
    }

    /**
     * Marks the card whose label equals Answer, ignoring case, with a red background and check
     * image. It only adds marks and never clears others, which works because it runs once, on a
     * freshly inflated view. Labels are read back from the TextViews, so their text must be set
     * before this runs.
     */
    public void SelectedItem(String Answer){
        if(Answer.equalsIgnoreCase(tv_not_at_all.getText().toString())){
            cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
        }
        else if(Answer.equalsIgnoreCase(tv_sevral_days.getText().toString())){
            cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
        }
        else if(Answer.equalsIgnoreCase(tv_more_than_half.getText().toString())){
            cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
        }
        else if(Answer.equalsIgnoreCase(tv_nearly_every_day.getText().toString())){
            cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the app's main menu, hides its message and notification items and turns
        // action_next into a custom view inflated from next_skip_layout.
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        MenuItem item_msg = menu.findItem(R.id.action_message);
        item_msg.setVisible(false);
        MenuItem item_bell = menu.findItem(R.id.action_notification);
        item_bell.setVisible(false);


        MenuItem item_next = menu.findItem(R.id.action_next);
        MenuItemCompat.setActionView(item_next, R.layout.next_skip_layout);
        item_next.setVisible(true);
        View action_view = MenuItemCompat.getActionView(item_next);
        // A custom action view handles its own clicks, so taps on it do not reach
        // onOptionsItemSelected and need this listener.
        action_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves selectedAnswer, not a fresh choice. Example: with no stored row it is "",
                // the action reads Skip, and tapping it creates a row holding "" for question 52;
                // on return that row exists but is still empty, so the label stays Skip.
                MoveToExercise2HFragment(selectedAnswer);
            }
        });


        // mMenu was assigned just above, so the null check inside updateMenuTitles passes on this
        // path.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Looks up the existing row first to choose between update and create, so each schedule keeps
     * a single stored answer for question 52. The save happens before the screen switch, and is
     * still done when the fragment has no activity and the switch is skipped.
     */
    public void MoveToExercise2HFragment(String answer){
        QuestionAnswer scheduleAnwers = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 52);
        if(scheduleAnwers != null){
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId),52,answer);
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 52);
        }
        else {
            QuestionAnswer new_scheduleAnswers = new QuestionAnswer(Integer.parseInt(ScheduleId), 52, answer) ;
            mdb.createScheduleAnswer(new_scheduleAnswers);
        }
        // Both ids go forward as strings under the same keys this screen reads from its own
        // arguments.
        Bundle args = new Bundle();
        args.putString("specialistId",specialistId);
        args.putString("ScheduleId",ScheduleId);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(new Exercise2HFragment(), true, args);
        }
    }

    /**
     * Shows the next string when an answer is present and the skip string when it is empty; the
     * text view with id skip carries either label.
     */
    private void updateMenuTitles(String SelectdAnswer) {
        if (mMenu != null) {
            MenuItem menuItem = mMenu.findItem(R.id.action_next);
            View next = MenuItemCompat.getActionView(menuItem);
            TextView skip = next.findViewById(R.id.skip);
            if(SelectdAnswer.length() > 0){
                skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
            }
            else {
                skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each card saves the text of its own label and moves on at once, so a tap never merely
        // highlights a card.
        if(v.equals(cv_not_at_all))
            MoveToExercise2HFragment(tv_not_at_all.getText().toString());
        else if(v.equals(cv_sevral_days))
            MoveToExercise2HFragment(tv_sevral_days.getText().toString());
        else if(v.equals(cv_more_than_half))
            MoveToExercise2HFragment(tv_more_than_half.getText().toString());
        else if(v.equals(cv_nearly_every_day))
            MoveToExercise2HFragment(tv_nearly_every_day.getText().toString());
    }
}
