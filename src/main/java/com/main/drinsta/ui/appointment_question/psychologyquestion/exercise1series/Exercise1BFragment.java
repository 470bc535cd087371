/*
 * Shows one four-option frequency question from the exercise 1 series, recorded as question 40 of
 * the schedule named in the fragment arguments, then moves on to Exercise1CFragment. onCreateView
 * reads specialistId and ScheduleId, labels the shared exercise layout, loads any saved answer and
 * highlights its card. Tapping a card saves that card's label text and navigates at once; the
 * toolbar Next/Skip action saves whatever answer was loaded, possibly empty, and navigates the
 * same way. Both paths go through MoveToExercise1CFragment, which updates an existing row or
 * creates one before switching fragments with both ids passed on.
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

/**
 * Acts as the single click listener for all four option cards, so onClick tells them apart by
 * comparing the clicked view.
 */
public class Exercise1BFragment extends DoctorInstaFragment implements View.OnClickListener {

    View view;
    private Menu mMenu;
    DatabaseHelper mdb;

    private LinearLayout coordinatorLayout;
    private Toolbar toolbar;

    private String specialistId = "";
    /**
     * Static, so one value is shared by every instance of this class; without arguments the value
     * left by an earlier instance, or the initial empty string, reaches Integer.parseInt, and an
     * empty or non-numeric string makes it throw NumberFormatException.
     */
    private static String ScheduleId = "";

    /**
     * Holds the answer loaded in onCreateView, or empty when none is stored; card taps never
     * assign it, so the toolbar action always saves this loaded value.
     */
    private String selectedAnswer = "";

    private TextView tv_over_the_last_two_week,tv_not_being_able;
    private TextView tv_not_at_all,tv_sevral_days,tv_more_than_half,tv_nearly_every_day;

    private ImageView iv_not_at_all,iv_sevral_days,iv_more_than_half,iv_nearly_every_day;
    private CardView cv_not_at_all,cv_sevral_days,cv_more_than_half,cv_nearly_every_day;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the Next/Skip action is never
        // installed.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the exercise 1A layout, so every view id below carries a 1A name; only the
        // question and toolbar texts set here differ.
        this.view = inflater.inflate(R.layout.fragment_exercise1_a, container, false);

        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

        mdb = getDoctorInstaActivity().getDatabaseHelper();

        if (getArguments() != null) {

            // Both ids fall back to "0" only when the key is missing from a non-null bundle.
            specialistId = getArguments().getString("specialistId", "0");
            ScheduleId = getArguments().getString("ScheduleId", "0");
        }

        tv_over_the_last_two_week = view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title);
        tv_not_being_able = view.findViewById(R.id.tv_fragment_exercise1A_feeling_nervous_title);
        tv_not_being_able.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.feeling_nervous_title));
        tv_over_the_last_two_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.over_the_last_2_week_title));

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

        getDoctorInstaActivity().setSupportActionBar(toolbar);
        getDoctorInstaActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title_fragment_exercise1A);

        toolbar_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_1B_toolbar));

        // These label texts are also the stored answer values: onClick saves them and SelectedItem
        // compares against them, so they must be set before the saved answer is matched below.
        tv_not_at_all.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.not_at_all));
        tv_sevral_days.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.several_days));
        tv_more_than_half.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_half_days));
        tv_nearly_every_day.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.nearly_every_day));

        toolbar_title.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back arrow returns to the previous fragment without saving anything.
                getFragmentManager().popBackStack();
            }
        });

        tv_over_the_last_two_week.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_not_being_able.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        tv_not_at_all.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_sevral_days.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_more_than_half.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_nearly_every_day.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        cv_not_at_all.setOnClickListener(this);
        cv_sevral_days.setOnClickListener(this);
        cv_more_than_half.setOnClickListener(this);
        cv_nearly_every_day.setOnClickListener(this);

        // Question number 40 must match the number used for writing in MoveToExercise1CFragment,
        // or a saved answer would not be found on return.
        QuestionAnswer questionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                40);
        if(questionAnswer!=null)
        {
            selectedAnswer = questionAnswer.getAnswer();
            // For example, a stored "several days" equals the several-days label ignoring case, so
            // that card turns red and shows the tick icon.
            SelectedItem(questionAnswer.getAnswer());
        }

        return view;
     }
/**
 * Highlights at most one card, the first whose label equals the answer ignoring case; an answer
 * matching no current label leaves every card as laid out.
 */
public void SelectedItem(String selectedAnswer)
{
    if(selectedAnswer.equalsIgnoreCase(tv_not_at_all.getText().toString()))
    {
        cv_not_at_all.setBackgroundColor(getResources().getColor(R.color.red_color));
        iv_not_at_all.setImageResource(R.drawable.ic_right_red_24dp);
    }
    else if(selectedAnswer.equalsIgnoreCase(tv_sevral_days.getText().toString()))
    {
        cv_sevral_days.setBackgroundColor(getResources().getColor(R.color.red_color));
        iv_sevral_days.setImageResource(R.drawable.ic_right_red_24dp);
    }
    else  if(selectedAnswer.equalsIgnoreCase(tv_more_than_half.getText().toString()))
    {
        cv_more_than_half.setBackgroundColor(getResources().getColor(R.color.red_color));
        iv_more_than_half.setImageResource(R.drawable.ic_right_red_24dp);
    }
    else if(selectedAnswer.equalsIgnoreCase(tv_nearly_every_day.getText().toString()))
    {
        cv_nearly_every_day.setBackgroundColor(getResources().getColor(R.color.red_color));
        iv_nearly_every_day.setImageResource(R.drawable.ic_right_red_24dp);
    }
}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        MenuItem messageItem = menu.findItem(R.id.action_message);
        messageItem.setVisible(false);
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        notificationItem.setVisible(false);

        MenuItem next = menu.findItem(R.id.action_next);
        MenuItemCompat.setActionView(next, R.layout.next_skip_layout);
        next.setVisible(true);

        // Clicks land on the custom action view, so the listener is set on it; with nothing stored
        // it passes an empty string, which is saved as the answer before moving on.
        MenuItemCompat.getActionView(next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MoveToExercise1CFragment(selectedAnswer);

            }
        });

        // Runs after mMenu is assigned, so the label reflects whatever answer onCreateView has
        // loaded by this point.
        updateMenuTitles(selectedAnswer);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
    /**
     * The parameter shadows the field: card taps pass the tapped label text, while the toolbar
     * action passes the field.
     */
    public void MoveToExercise1CFragment(String selectedAnswer)
    {
        // Looks up an existing row first, so returning to this screen updates the answer instead
        // of creating another record for question 40.
        QuestionAnswer questionAnswer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                40);
        if(questionAnswer!=null)
        {
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                    40, selectedAnswer);
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId),
                    40);

        }
        else
        {
            QuestionAnswer questionAnswer3 = new QuestionAnswer(Integer.parseInt(ScheduleId),
                    40, selectedAnswer);
            mdb.createScheduleAnswer(questionAnswer3);
        }

        Bundle args = new Bundle();
        args.putString("specialistId", specialistId);
        args.putString("ScheduleId", ScheduleId);


        // The answer is already written by now, so a detached fragment skips only the navigation.
        if (getDoctorInstaActivity() != null)
            getDoctorInstaActivity().switchFragment(new Exercise1CFragment(), true, args);
    }


    /**
     * Sets the action label to Next when an answer is present and Skip when it is empty; the early
     * return covers calls made before any menu exists.
     */
    private void updateMenuTitles(String selectedAnswer) {

        if (mMenu == null) {
            return;
        }


        MenuItem summaryItem = mMenu.findItem(R.id.action_next);

        // The TextView with id skip comes from next_skip_layout, attached as the action view in
        // onCreateOptionsMenu.
        TextView nextSkipmenu = MenuItemCompat.getActionView(summaryItem).findViewById(R.id.skip);

        if (selectedAnswer.length() > 0)
        {
            nextSkipmenu.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));

        }
        else
            nextSkipmenu.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
    }

    @Override
    public void onClick(View v) {
        // Each tap saves and navigates straight away, so SelectedItem is not called and the tapped
        // card is not highlighted here.
        if(v.equals(cv_not_at_all))
        {
            MoveToExercise1CFragment(tv_not_at_all.getText().toString());
        }
        else if(v.equals(cv_sevral_days))
        {
            MoveToExercise1CFragment(tv_sevral_days.getText().toString());
        }
        else if(v.equals(cv_more_than_half))
        {
            MoveToExercise1CFragment(tv_more_than_half.getText().toString());
        }
        else if(v.equals(cv_nearly_every_day))
        {
            MoveToExercise1CFragment(tv_nearly_every_day.getText().toString());
        }
    }
}
