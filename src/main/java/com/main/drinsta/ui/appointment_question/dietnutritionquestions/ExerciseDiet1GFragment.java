/*
 * Presents one four-option question on the diet1E layout, keyed as question 34 for the current
 * schedule, and leads on to ExerciseDiet1HFragment. onCreateView pulls specialistId and ScheduleId
 * from the arguments, relabels title and options through LocalManager, and highlights any answer
 * already stored. The toolbar's Next/Skip action reads Next only when such a stored answer was
 * loaded into selectedAnswer. A card tap stores that card's label via
 * MoveToExerciseDiet1HFragment, which updates or inserts the row and then switches screens.
 */
package com.main.drinsta.ui.appointment_question.dietnutritionquestions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ExerciseDiet1GFragment extends DoctorInstaFragment implements OnClickListener {
    View view;
    private CardView cv_never, cv_once_week, cv_five_times_week, cv_more_than_five_times_week;
    private TextView tv_i_take_alcohol_title, tv_never, tv_once_week, tv_five_times_week, tv_more_than_five_times_week;
    private ImageView iv_never, iv_once_week, iv_five_times_week, iv_more_than_five_times_week;
    private String specialistId = "";
    /**
     * Static and therefore shared by all instances of this class, separate from the field of the
     * same name in ExerciseDiet1FFragment; without arguments the previous value stays. Each use
     * goes through Integer.parseInt, so it must hold a decimal integer.
     */
    private static String ScheduleId = "";
    private Toolbar toolbar;
    private LinearLayout coordinatorLayout;
    /**
     * Only the database reload in onCreateView fills this; card taps never assign it, so after a
     * tap the screen has already moved on.
     */
    private String selectedAnswer = "";
    private Menu mMenu;
    DatabaseHelper mdb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the fragment to contribute the Next/Skip item to the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the diet1E layout, so every view id below carries the diet1E prefix even though
        // this screen shows different texts.
        view = inflater.inflate(R.layout.fragment_exercise_diet1_e, container, false);
        AppUtils.HideSoftKeyBoard(getActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();
        if (getArguments() != null) {
            specialistId = getArguments().getString("specialistId", "0");
            // Defaults to "0" when the key is absent, keeping the later parseInt calls from
            // failing on a missing value.
            ScheduleId = getArguments().getString("ScheduleId", "0");
        }
        tv_i_take_alcohol_title = view.findViewById(R.id.tv_fragment_exercise_diet1E_i_eat_unhealty_title);
        tv_i_take_alcohol_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.i_take_alcohol));
        tv_never = view.findViewById(R.id.tv_fragment_exercise_diet1E_never);
        tv_once_week = view.findViewById(R.id.tv_fragment_exercise_diet1E_once_a_week);
        tv_five_times_week = view.findViewById(R.id.tv_fragment_exercise_diet1E_five_times_week);
        // The texts set here are also the stored answer values, because onClick saves a card's
        // current label text.
        tv_five_times_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.five_drinks_week));
        tv_never.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.never));
        tv_once_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.once_week));
        tv_more_than_five_times_week = view.findViewById(R.id.tv_fragment_exercise_diet1E_more_than_five_week);
        tv_more_than_five_times_week.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.more_than_five_drinks_a_week));

        cv_never = view.findViewById(R.id.cv_fragment_exercise_diet1E_never);
        cv_once_week = view.findViewById(R.id.cv_fragment_exercise_diet1E_once_a_week);
        cv_five_times_week = view.findViewById(R.id.cv_fragment_exercise_diet1E_five_times_week);
        cv_more_than_five_times_week = view.findViewById(R.id.cv_fragment_exercise_diet1E_more_than_five_week);

        iv_never = view.findViewById(R.id.iv_fragment_exercise_diet1E_never);
        iv_once_week = view.findViewById(R.id.iv_fragment_exercise_diet1E_once_a_week);
        iv_five_times_week = view.findViewById(R.id.iv_fragment_exercise_diet1E_five_times_week);
        iv_more_than_five_times_week = view.findViewById(R.id.iv_fragment_exercise_diet1E_more_than_five_week);

        toolbar = view.findViewById(R.id.toolbar_fragment_exercise_diet1E);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // show toolbar title
        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title_fragment_exercise_diet1E);
        // The title string is chosen per screen; only the resource differs from the other screens
        // using this layout.
        tv_toolbar_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.exercise_Diet_1G_toolbar));
        tv_toolbar_title.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation pops the stack and discards nothing already saved, since saving
                // happens only on card taps or the Next action.
                getFragmentManager().popBackStack();
            }
        });


        tv_i_take_alcohol_title.setTypeface(DoctorInstaApplication.getTypeface(getActivity()), Typeface.BOLD);
        tv_never.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_once_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_five_times_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));
        tv_more_than_five_times_week.setTypeface(DoctorInstaApplication.getTypeface(getActivity()));

        cv_never.setOnClickListener(this);
        cv_once_week.setOnClickListener(this);
        cv_five_times_week.setOnClickListener(this);
        cv_more_than_five_times_week.setOnClickListener(this);
        // Loads the stored answer for question 34; when present it both highlights the matching
        // card and makes the action read Next.
        QuestionAnswer answer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 34);
        if (answer != null) {
            selectedAnswer = answer.getAnswer();
            SelectedItem(answer.getAnswer());
        }
        return view;
    }

    /**
     * Compares the stored text with each label in order, ignoring case, and marks the first equal
     * card red with the tick icon. A stored answer in another language or with changed wording
     * matches nothing, so no card is marked.
     */
    public void SelectedItem(String question) {

        if (question.equalsIgnoreCase(tv_never.getText().toString())) {
            cv_never.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_never.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (question.equalsIgnoreCase(tv_once_week.getText().toString())) {
            cv_once_week.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_once_week.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (question.equalsIgnoreCase(tv_five_times_week.getText().toString())) {
            cv_five_times_week.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_five_times_week.setImageResource(R.drawable.ic_right_red_24dp);
        } else if (question.equalsIgnoreCase(tv_more_than_five_times_week.getText().toString())) {
            cv_more_than_five_times_week.setBackgroundColor(getResources().getColor(R.color.red_color));
            iv_more_than_five_times_week.setImageResource(R.drawable.ic_right_red_24dp);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        mMenu = menu;
        mMenu.findItem(R.id.action_message).setVisible(false);
        mMenu.findItem(R.id.action_notification).setVisible(false);
        MenuItem item = menu.findItem(R.id.action_next);
        // The custom next_skip_layout view receives the taps, so the listener on it handles them,
        // not onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.next_skip_layout);
        item.setVisible(true);
        View view = MenuItemCompat.getActionView(item);
        // A loaded answer is written again and the screen advances; with none, the next screen
        // opens with the same ids and nothing is written.
        view.setOnClickListener(v -> {
            if (selectedAnswer.length() > 0) {
                MoveToExerciseDiet1HFragment(selectedAnswer);
            } else {
                ExerciseDiet1HFragment exerciseDiet1HFragment = new ExerciseDiet1HFragment();
                Bundle bundle = new Bundle();
                bundle.putString("specialistId", specialistId);
                bundle.putString("ScheduleId", ScheduleId);
                // Skipping is silently ignored when the fragment has lost its activity.
                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(exerciseDiet1HFragment, true, bundle);
                }
            }
        });
        // Depends on mMenu just being assigned; it reads selectedAnswer once, when the menu is
        // built.
        updateMenuTitles(selectedAnswer);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Checks for an existing row for question 34: found, it updates the text; not found, it
     * inserts a new QuestionAnswer. It then passes the unchanged specialistId and ScheduleId to
     * ExerciseDiet1HFragment, guarding against a detached activity.
     */
    public void MoveToExerciseDiet1HFragment(String selectedAnswer) {
        QuestionAnswer answer = mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 34);
        if (answer != null) {
            mdb.updateAnswerofParticularQuestion(Integer.parseInt(ScheduleId), 34, selectedAnswer);
            mdb.AnswerofParticularQuestion(Integer.parseInt(ScheduleId), 34);
        } else {
            QuestionAnswer questionAnswer = new QuestionAnswer(Integer.parseInt(ScheduleId), 34, selectedAnswer);
            mdb.createScheduleAnswer(questionAnswer);
        }
        ExerciseDiet1HFragment exerciseDiet1HFragment = new ExerciseDiet1HFragment();
        Bundle bundle = new Bundle();
        bundle.putString("specialistId", specialistId);
        bundle.putString("ScheduleId", ScheduleId);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().switchFragment(exerciseDiet1HFragment, true, bundle);
        }
    }

    private void updateMenuTitles(String selectedAnswer) {
        // Assumes the menu and its custom action view are already in place, since mMenu is null
        // before onCreateOptionsMenu runs.
        MenuItem nextItem = mMenu.findItem(R.id.action_next);
        View v = MenuItemCompat.getActionView(nextItem);
        TextView skip = v.findViewById(R.id.skip);
        // The single TextView in the action view shows Next or Skip depending on whether a saved
        // answer was loaded.
        if (selectedAnswer.length() > 0) {
            skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.next));
        } else {
            skip.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.skip));
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped card's label text becomes the answer at once; views other than the four cards
        // fall through and nothing happens.
        if (v.equals(cv_never)) {
            MoveToExerciseDiet1HFragment(tv_never.getText().toString());
        } else if (v.equals(cv_once_week)) {
            MoveToExerciseDiet1HFragment(tv_once_week.getText().toString());
        } else if (v.equals(cv_five_times_week)) {
            MoveToExerciseDiet1HFragment(tv_five_times_week.getText().toString());
        } else if (v.equals(cv_more_than_five_times_week)) {
            MoveToExerciseDiet1HFragment(tv_more_than_five_times_week.getText().toString());
        }
    }
}
