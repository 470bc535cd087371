/*
 * Walks the questionnaire that opens from an appointment push: symptoms, then medical conditions,
 * then a dialog offering an extra series. For appointment 901 that series is the diet questions,
 * and for 902 the psychology questions. The tests check both the answers held in the activity's
 * local database while the user moves between screens and what app.api records as sent answers and
 * the final flag. openQuestions logs in and sets the activity field, so each test reaches it,
 * directly or through toTheExtraQuestions, before any other helper uses activity. sentAnswers and
 * sentFinal read the appointment by scheduleId from app.api.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.FCMPushModel;
import com.main.drinsta.data.model.NotificationBody;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.appointment_question.commonquestion.MedicalConditionFragment;
import com.main.drinsta.ui.appointment_question.commonquestion.SymptomsFragment;
import com.main.drinsta.ui.appointment_question.dietnutritionquestions.ExerciseDiet1AFragment;
import com.main.drinsta.ui.appointment_question.dietnutritionquestions.ExerciseDiet1BFragment;
import com.main.drinsta.ui.appointment_question.psychologyquestion.exercise1series.Exercise1AFragment;
import com.main.drinsta.ui.appointment_question.psychologyquestion.exercise2series.Exercise2IFragment;
import com.main.drinsta.ui.upcoming_appointment.UpcomingAppointmentDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class QuestionsTest extends AppTest {

    private DoctorInstaActivity activity;

    /** From a push about the appointment: its page, then its questions. */
    private SymptomsFragment openQuestions(String scheduleId) {
        app.logIn();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Gson builds the push model and body from JSON. pushType 2 with an appointmentId makes
        // the start open that appointment's detail page.
        intent.putExtra("Push Model", new Gson().fromJson("{pushType: 2}", FCMPushModel.class));
        intent.putExtra("Push Body Model", new Gson().fromJson("{pushType: 2, appointmentId: '" + scheduleId + "'}", NotificationBody.class));
        activity = app.start(intent);
        Fragment appointment = AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        LinearLayout actions = appointment.requireView().findViewById(R.id.plain_actions);
        // Taps only once exactly one action is present on the detail page.
        AppDriver.waitUntil(() -> actions.getChildCount() == 1);
        AppDriver.tap(actions.getChildAt(0));
        return (SymptomsFragment) AppDriver.waitForScreen(activity, SymptomsFragment.class);
    }

    private static void tapRow(Fragment screen, int listId, int position) {
        ListView list = screen.requireView().findViewById(listId);
        AppDriver.tap(list, position);
    }

    private static void next(Fragment screen, int toolbarId) {
        Toolbar toolbar = screen.requireView().findViewById(toolbarId);
        AppDriver.tap(toolbar.getMenu().findItem(R.id.action_next).getActionView());
    }

    private static void tapCard(Fragment screen, int cardId) {
        AppDriver.tap(screen.requireView().findViewById(cardId));
    }

    private Map<String, String> sentAnswers(String scheduleId) {
        Map<String, String> answers = new HashMap<>();
        // Maps each sent questionId to its answer text. A repeated questionId keeps the last
        // answer.
        for (JsonElement answer : app.api.find("appointments", "scheduleId", scheduleId).getAsJsonArray("answers"))
            answers.put(answer.getAsJsonObject().get("questionId").getAsString(), answer.getAsJsonObject().get("answer").getAsString());
        return answers;
    }

    private boolean sentFinal(String scheduleId) {
        // Gson's get returns null for a missing key, so a record without "final" makes this throw
        // NullPointerException.
        return app.api.find("appointments", "scheduleId", scheduleId).get("final").getAsBoolean();
    }

    @Test
    public void symptomsAndConditionsAreKeptThenSent() {
        SymptomsFragment symptoms = openQuestions("900");
        String picked = app.string(R.string.header1_general_symptoms_sub_item2_weight_loss_gain) + ", " + app.string(R.string.header1_general_symptoms_sub_item3_difficulty_sleeping);
        // Row 1 is tapped twice and so ends unpicked, leaving rows 2 and 3. Question 702 then
        // stores "2,3,", and question 6 stores their labels joined by ", ".
        for (int row : new int[]{1, 2, 3, 1})
            tapRow(symptoms, R.id.plv_fragment_symptoms_list, row);
        next(symptoms, R.id.toolbar);
        Fragment conditions = AppDriver.waitForScreen(activity, MedicalConditionFragment.class);
        assertEquals("2,3,", activity.getDatabaseHelper().AnswerofParticularQuestion(900, 702).getAnswer());
        assertEquals(picked, activity.getDatabaseHelper().AnswerofParticularQuestion(900, 6).getAnswer());

        activity.onBackPressed();
        SymptomsFragment back = (SymptomsFragment) AppDriver.waitForScreen(activity, SymptomsFragment.class);
        ListView list = back.requireView().findViewById(R.id.plv_fragment_symptoms_list);
        // Row 3 is rebuilt through the adapter's getView, and its red background shows the pick
        // survived going back.
        assertEquals(app.color(R.color.red_color), ((ColorDrawable) list.getAdapter().getView(3, null, list).getBackground()).getColor());
        next(back, R.id.toolbar);
        conditions = AppDriver.waitForScreen(activity, MedicalConditionFragment.class);
        // The sequence 1, 2, 1 leaves only row 2 picked, which the sent answer to question 7 shows
        // to be the diabetes label.
        for (int row : new int[]{1, 2, 1})
            tapRow(conditions, R.id.plv_fragment_medical_condition_list, row);
        // the user leaves the app a moment: the picks stay
        app.controller(activity).pause().stop().start().resume();
        next(conditions, R.id.toolbar);

        AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        // The final send clears the local copy of question 7, so the answers now live only in
        // app.api.
        assertTrue(sentFinal("900"));
        assertEquals(picked, sentAnswers("900").get("6"));
        assertEquals(app.string(R.string.header1_conditions_sub_item2_diabetes), sentAnswers("900").get("7"));
        assertNull(activity.getDatabaseHelper().AnswerofParticularQuestion(900, 7));
        assertEquals(app.string(R.string.toast_all_answer_submit), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks one row on each page, then Next shows the extra-series dialog. The latest dialog is
     * returned for callers to cast to AlertDialog, choosing positive to continue or negative to
     * skip.
     */
    private Dialog toTheExtraQuestions(String scheduleId) {
        SymptomsFragment symptoms = openQuestions(scheduleId);
        tapRow(symptoms, R.id.plv_fragment_symptoms_list, 1);
        next(symptoms, R.id.toolbar);
        Fragment conditions = AppDriver.waitForScreen(activity, MedicalConditionFragment.class);
        tapRow(conditions, R.id.plv_fragment_medical_condition_list, 1);
        next(conditions, R.id.toolbar);
        AppDriver.shownDialog();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAddedQuestionGoesBackByItsArrow() {
        AppDriver.tap(((AlertDialog) toTheExtraQuestions("901")).getButton(Dialog.BUTTON_POSITIVE));
        // The up arrow is found as the toolbar's ImageButton child, since it has no id of its own
        // here.
        Toolbar toolbar = AppDriver.waitForScreen(activity, ExerciseDiet1AFragment.class).requireView().findViewById(R.id.toolbar_fragment_exercise_diet1E);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                AppDriver.tap(toolbar.getChildAt(i));
        AppDriver.waitForScreen(activity, MedicalConditionFragment.class);
    }

    @Test
    public void skippingTheDietQuestionsSendsTheAnswersAsFinal() {
        // Skipping sends the answers as final and clears the local answers for 901.
        AppDriver.tap(((AlertDialog) toTheExtraQuestions("901")).getButton(Dialog.BUTTON_NEGATIVE));

        AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        assertTrue(sentFinal("901"));
        assertTrue(activity.getDatabaseHelper().getAllAnswerParticularScheduleId(901).isEmpty());
    }

    @Test
    public void theDietQuestionsRunToTheirEndAndSendEverything() {
        AppDriver.tap(((AlertDialog) toTheExtraQuestions("901")).getButton(Dialog.BUTTON_POSITIVE));
        Fragment question = AppDriver.waitForScreen(activity, ExerciseDiet1AFragment.class);
        // Accepting the series already sends the answers so far, including question 20, but not as
        // final.
        assertFalse(sentFinal("901"));
        assertTrue(sentAnswers("901").containsKey("20"));

        // The five_times_week card is sent as several_times_a_week under question 29.
        tapCard(question, R.id.cv_fragment_exercise_diet1E_five_times_week);
        Fragment weight = AppDriver.waitForScreen(activity, ExerciseDiet1BFragment.class);
        ((NumberPicker) weight.requireView().findViewById(R.id.np_fragment_exercise_diet1B_numberPicker2)).setValue(7);
        ((NumberPicker) weight.requireView().findViewById(R.id.np_fragment_exercise_diet1B_numberPicker3)).setValue(5);
        next(weight, R.id.toolbar_fragment_exercise_diet1B);
        // Six screens follow, each answered through the card with the "never" id. Each step waits
        // until the current fragment changes, by identity.
        for (int step = 0; step < 6; step++) {
            Fragment current = AppDriver.screen(activity);
            tapCard(current, R.id.cv_fragment_exercise_diet1E_never);
            AppDriver.waitUntil(() -> AppDriver.screen(activity) != current);
        }

        AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        Map<String, String> answers = sentAnswers("901");
        assertTrue(sentFinal("901"));
        assertEquals(app.string(R.string.several_times_a_week), answers.get("29"));
        assertTrue(answers.get("30").startsWith("075 "));
        // The same card id is sent as never for four questions but as other labels for 36 and 32,
        // so its meaning depends on the screen.
        for (String qid : new String[]{"31", "33", "34", "35"})
            assertEquals(app.string(R.string.never), answers.get(qid));
        assertEquals(app.string(R.string.less_than_five_hours), answers.get("36"));
        assertEquals(app.string(R.string.less_than_a_litre), answers.get("32"));
    }

    @Test
    public void thePsychologyQuestionsRunToTheLastWhichSendsEverything() {
        AppDriver.tap(((AlertDialog) toTheExtraQuestions("902")).getButton(Dialog.BUTTON_POSITIVE));
        AppDriver.waitForScreen(activity, Exercise1AFragment.class);

        // Sixteen steps, one for each of questions 39 to 54. At step 1, Next moves on with no
        // answer, and back returns to a screen of the same class, which is compared by class
        // rather than identity. That screen is then answered.
        for (int step = 0; step < 16; step++) {
            Fragment current = AppDriver.screen(activity);
            if (step == 1) {
                // skipped, then answered on coming back
                next(current, R.id.toolbar_fragment_exercise1A);
                AppDriver.waitUntil(() -> AppDriver.screen(activity) != current);
                activity.onBackPressed();
                AppDriver.waitUntil(() -> AppDriver.screen(activity).getClass() == current.getClass());
            }
            tapCard(AppDriver.screen(activity), R.id.cv_fragment_exercise1A_several_days);
            AppDriver.waitUntil(() -> AppDriver.screen(activity) != current);
        }

        AppDriver.waitForScreen(activity, UpcomingAppointmentDetailFragment.class);
        Map<String, String> answers = sentAnswers("902");
        assertTrue(sentFinal("902"));
        for (int qid = 39; qid <= 54; qid++)
            assertEquals(app.string(R.string.several_days), answers.get(String.valueOf(qid)));
        // After the final send, no local answers remain for 902.
        assertTrue(activity.getDatabaseHelper().getAllAnswerParticularScheduleId(902).isEmpty());
    }

    @Test
    public void aStoredAnswerIsShownAgainAndAFailedSendIsReported() {
        AppDriver.tap(((AlertDialog) toTheExtraQuestions("902")).getButton(Dialog.BUTTON_POSITIVE));
        AppDriver.waitForScreen(activity, Exercise1AFragment.class);
        // Fifteen answers reach Exercise2IFragment, the last screen. Going back shows the previous
        // screen with its stored card in red.
        for (int step = 0; step < 15; step++) {
            Fragment current = AppDriver.screen(activity);
            tapCard(current, R.id.cv_fragment_exercise1A_nearly_every_day);
            AppDriver.waitUntil(() -> AppDriver.screen(activity) != current);
        }
        Fragment last = AppDriver.waitForScreen(activity, Exercise2IFragment.class);
        activity.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.screen(activity) != last);
        assertEquals(app.color(R.color.red_color), ((ColorDrawable) AppDriver.screen(activity).requireView().findViewById(R.id.cv_fragment_exercise1A_nearly_every_day).getBackground()).getColor());

        tapCard(AppDriver.screen(activity), R.id.cv_fragment_exercise1A_nearly_every_day);
        Fragment submit = AppDriver.waitForScreen(activity, Exercise2IFragment.class);
        // With an expired token, the last answer's send fails with token_error_message. The local
        // answers stay because nothing was sent.
        new UserPreferences().setAuthToken("expired");
        tapCard(submit, R.id.cv_fragment_exercise1A_not_at_all);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_helper_message_textview) != null);
        assertEquals(app.string(R.string.token_error_message), AppDriver.text(ShadowDialog.getLatestDialog(), R.id.dialog_helper_message_textview));
        assertFalse(activity.getDatabaseHelper().getAllAnswerParticularScheduleId(902).isEmpty());
        // Submit again sends the answer tapped
        Dialog failed = ShadowDialog.getLatestDialog();
        // Next on the last screen tries again. The wait needs a dialog other than the failed one,
        // and question 54 must hold not_at_all. OK on that dialog starts SplashActivity.
        next(submit, R.id.toolbar_fragment_exercise1A);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.string(R.string.not_at_all), activity.getDatabaseHelper().AnswerofParticularQuestion(902, 54).getAnswer());
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
        // the logout leaves nothing of the user's behind
        assertTrue(activity.getDatabaseHelper().getAllAnswerParticularScheduleId(902).isEmpty());
    }
}
