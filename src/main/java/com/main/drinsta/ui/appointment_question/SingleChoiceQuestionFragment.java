/*
 * Shows one single-choice question of an appointment questionnaire and keeps the chosen answer per
 * schedule in the local database. A subclass picks the id array, the question id, the strings and
 * the successor screen. onCreateView reads the ids from the arguments, fills the screen and marks
 * any stored answer. A card tap or the toolbar action goes through answer() to goOn(), which
 * either opens the next fragment with the same ids or, when next() is null, posts every stored
 * answer. Success clears the stored answers and returns to the appointment detail, and failure
 * shows a dialog.
 */
package com.main.drinsta.ui.appointment_question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.data.network.contoller.FillQuestionController;
import com.main.drinsta.data.network.contoller.FillQuestionDataHelper;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnFillQuestionListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;
import com.main.drinsta.utils.Error;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomToast;
import com.main.drinsta.utils.helpers.DatabaseHelper;
import com.main.drinsta.utils.helpers.DialogHelper;

import java.util.ArrayList;

/**
 * One question of an appointment's diet or psychology chain with four answer cards, in the shape of the chain's
 * other screens: a tap stores the answer and opens the next question; the last one sends every stored answer.
 */
public abstract class SingleChoiceQuestionFragment extends DoctorInstaFragment implements View.OnClickListener, OnFillQuestionListener, DialogListener {

    /** The diet screens' layout and ids: toolbar, toolbar title, question, then the four texts, cards and checks. */
    protected static final int[] DIET = {R.layout.fragment_exercise_diet1_e, R.id.toolbar_fragment_exercise_diet1E, R.id.toolbar_title_fragment_exercise_diet1E,
            R.id.tv_fragment_exercise_diet1E_i_eat_unhealty_title,
            R.id.tv_fragment_exercise_diet1E_never, R.id.tv_fragment_exercise_diet1E_once_a_week, R.id.tv_fragment_exercise_diet1E_five_times_week, R.id.tv_fragment_exercise_diet1E_more_than_five_week,
            R.id.cv_fragment_exercise_diet1E_never, R.id.cv_fragment_exercise_diet1E_once_a_week, R.id.cv_fragment_exercise_diet1E_five_times_week, R.id.cv_fragment_exercise_diet1E_more_than_five_week,
            R.id.iv_fragment_exercise_diet1E_never, R.id.iv_fragment_exercise_diet1E_once_a_week, R.id.iv_fragment_exercise_diet1E_five_times_week, R.id.iv_fragment_exercise_diet1E_more_than_five_week};
    /** The psychology screens' layout and ids, in the same order. */
    protected static final int[] PSYCHOLOGY = {R.layout.fragment_exercise1_a, R.id.toolbar_fragment_exercise1A, R.id.toolbar_title_fragment_exercise1A,
            R.id.tv_fragment_exercise1A_feeling_nervous_title,
            R.id.tv_fragment_exercise1A_not_at_all, R.id.tv_fragment_exercise1A_several_days, R.id.tv_exercise1A_more_than_half_days, R.id.tv_fragment_exercise1A_nearly_every_day,
            R.id.cv_fragment_exercise1A_not_at_all, R.id.cv_fragment_exercise1A_several_days, R.id.cv_fragment_exercise1A_more_than_half_days, R.id.cv_fragment_exercise1A_nearly_every_day,
            R.id.iv_fragment_exercise1A_not_at_all, R.id.iv_fragment_exercise1A_several_days, R.id.iv_exercise1A_more_than_half_days, R.id.iv_fragment_exercise1A_nearly_every_day};
    /**
     * The four option strings used by every psychology screen; a psychology subclass returns this
     * same array from options().
     */
    protected static final int[] PSYCHOLOGY_OPTIONS = {R.string.not_at_all, R.string.several_days, R.string.more_than_half_days, R.string.nearly_every_day};

    /**
     * Set in onCreateView; answer(), sendAnswers() and onFillQuestionSuccessful() all read it, so
     * none of them may run before the view is created.
     */
    private DatabaseHelper mdb;
    /**
     * Both ids stay "0" when no arguments arrive. scheduleId is parsed with Integer.parseInt
     * before each database or network use, so a non-numeric value throws NumberFormatException;
     * specialistId is only passed on.
     */
    private String specialistId = "0";
    private String scheduleId = "0";
    /**
     * Text of the chosen answer, filled in onCreateView from the database. Empty means nothing is
     * chosen, and the toolbar action then reads skip instead of next.
     */
    private String selectedAnswer = "";
    /**
     * Root of the inflated layout; onClick reads the option texts from it.
     */
    private View view;

    /** The layout and ids: DIET or PSYCHOLOGY. */
    protected abstract int[] screen();

    /**
     * Key of this question's answer, both in the database and in the list posted by sendAnswers().
     */
    protected abstract int questionId();

    protected abstract int toolbarTitle();

    protected abstract int question();

    /**
     * Four string ids in card order; onCreateView reads indices 0 to 3, so a shorter array throws.
     */
    protected abstract int[] options();

    /** The next question, or null when this is the last one. */
    protected abstract Fragment next();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the skip/next action does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index layout of the array: 0 is the layout, 1 the toolbar, 2 the title, 3 the question,
        // 4 to 7 the option texts, 8 to 11 the cards and 12 to 15 the check images.
        int[] ids = screen();
        view = inflater.inflate(ids[0], container, false);
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        mdb = getDoctorInstaActivity().getDatabaseHelper();
        // The keys "specialistId" and "ScheduleId" must match the keys that goOn() and
        // onFillQuestionSuccessful() write, or the next screen falls back to "0".
        if (getArguments() != null) {
            specialistId = getArguments().getString("specialistId", "0");
            scheduleId = getArguments().getString("ScheduleId", "0");
        }
        Toolbar toolbar = view.findViewById(ids[1]);
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        getDoctorInstaActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(ids[2])).setText(text(toolbarTitle()));
        // The back arrow pops the activity's back stack, so the previous question comes back with
        // its stored choice.
        toolbar.setNavigationOnClickListener(v -> getDoctorInstaActivity().popBackStack());
        ((TextView) view.findViewById(ids[3])).setText(text(question()));
        // This compares array references, so only the PSYCHOLOGY constant itself, not a copy, gets
        // the extra heading that exists on the psychology layout.
        if (ids == PSYCHOLOGY)
            ((TextView) view.findViewById(R.id.tv_fragment_exercise1A_over_last_two_week_title)).setText(text(R.string.over_the_last_2_week_title));
        // Looks up any earlier answer for this schedule and question, so revisiting a screen shows
        // the previous choice.
        QuestionAnswer stored = mdb.AnswerofParticularQuestion(Integer.parseInt(scheduleId), questionId());
        for (int i = 0; i < 4; i++) {
            TextView option = view.findViewById(ids[4 + i]);
            option.setText(text(options()[i]));
            view.findViewById(ids[8 + i]).setOnClickListener(this);
            // Answers are stored as the displayed text, not as an index, so a match needs the same
            // text ignoring case. For example, a stored "Never" marks the card showing "never".
            if (stored != null && stored.getAnswer().equalsIgnoreCase(option.getText().toString())) {
                selectedAnswer = stored.getAnswer();
                // Marks the stored choice with a red card background and a red tick. Cards that do
                // not match keep their layout defaults.
                view.findViewById(ids[8 + i]).setBackgroundColor(ContextCompat.getColor(getDoctorInstaActivity(), R.color.red_color));
                ((ImageView) view.findViewById(ids[12 + i])).setImageResource(R.drawable.ic_right_red_24dp);
            }
        }
        return view;
    }

    private String text(int resId) {
        return LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), resId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // Only the next/skip item stays visible out of the main menu.
        menu.findItem(R.id.action_message).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        MenuItem next = menu.findItem(R.id.action_next);
        next.setActionView(R.layout.next_skip_layout);
        ((TextView) next.getActionView().findViewById(R.id.skip)).setText(text(selectedAnswer.isEmpty() ? R.string.skip : R.string.next));
        // With no choice, the action moves on without storing anything. Otherwise it stores the
        // chosen text again and then moves on.
        next.getActionView().setOnClickListener(v -> {
            if (selectedAnswer.isEmpty())
                goOn();
            else
                answer(selectedAnswer);
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View card) {
        // Finds the tapped card among the four card ids and saves the text at the same index. For
        // example, tapping the card at ids[10] (i = 2) saves the text of ids[6].
        for (int i = 0; i < 4; i++)
            if (card.getId() == screen()[8 + i])
                answer(((TextView) view.findViewById(screen()[4 + i])).getText().toString());
    }

    /** Stores the answer, then goes on. */
    private void answer(String answer) {
        int sid = Integer.parseInt(scheduleId);
        // Inserts a new row when no answer is found for this schedule and question, and otherwise
        // updates the existing one.
        QuestionAnswer stored = mdb.AnswerofParticularQuestion(sid, questionId());
        if (stored == null)
            mdb.createScheduleAnswer(new QuestionAnswer(sid, questionId(), answer));
        else
            mdb.updateAnswerofParticularQuestion(sid, questionId(), answer);
        goOn();
    }

    private void goOn() {
        // next() builds a new fragment on each call, so every step pushes a fresh screen.
        Fragment next = next();
        if (next == null) {
            sendAnswers();
            return;
        }
        // Carries the same two ids forward under the keys that onCreateView reads.
        Bundle bundle = new Bundle();
        bundle.putString("specialistId", specialistId);
        bundle.putString("ScheduleId", scheduleId);
        getDoctorInstaActivity().switchFragment(next, true, bundle);
    }

    /** Sends every stored answer of the appointment (not the list positions, 702 and 703) as final. */
    private void sendAnswers() {
        // Collects each stored answer of the schedule, with its question id as a string.
        ArrayList<FillQuestionDataHelper> answers = new ArrayList<>();
        for (QuestionAnswer answer : mdb.getAllAnswerParticularScheduleId(Integer.parseInt(scheduleId)))
            if (answer.getQuestionId() != 702 && answer.getQuestionId() != 703)
                answers.add(new FillQuestionDataHelper(Integer.toString(answer.getQuestionId()), answer.getAnswer()));
        // This fragment is the listener, so the result arrives in onFillQuestionSuccessful or
        // onFillQuestionFailed.
        new FillQuestionController(getDoctorInstaActivity(), this).updateQuestion(scheduleId, answers, "1");
    }

    @Override
    public void onFillQuestionSuccessful() {
        // Local answers are deleted only after the post succeeds, so a failed send leaves them for
        // another try.
        mdb.deleteParticularScheduleIDAnswer(Integer.parseInt(scheduleId));
        CustomToast.showToast(getDoctorInstaActivity(), text(R.string.toast_all_answer_submit));
        Bundle bundle = new Bundle();
        bundle.putString("specialistId", specialistId);
        bundle.putString("ScheduleId", scheduleId);
        UpcomingAppointmentDetailFragment appointment = new UpcomingAppointmentDetailFragment();
        appointment.setArguments(bundle);
        // Opens the appointment detail with the same ids through clearFragmentInStack, in place of
        // opening another question.
        getDoctorInstaActivity().clearFragmentInStack(appointment, true);
    }

    @Override
    public void onFillQuestionFailed(Error error) {
        // For code 412 the dialog gets this fragment as its listener and the "logout" tag, so OK
        // leads to onPositiveClickedLogoutFromDialog. Any other error shows the server message
        // with no listener.
        if (error.getCode() == 412)
            DialogHelper.showDialog(getDoctorInstaActivity(), this, text(R.string.error), text(R.string.token_error_message), text(R.string.ok), "", "logout");
        else
            DialogHelper.showDialog(getDoctorInstaActivity(), null, text(R.string.error), error.getMessage(), text(R.string.ok), "", "");
    }

    @Override
    public void onPositiveClickedFromDialog() {
        // Only logs the closing of the dialog; the screen stays as it is.
        Tracer.debug(getClass().getSimpleName(), "error dialog closed");
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }
}
