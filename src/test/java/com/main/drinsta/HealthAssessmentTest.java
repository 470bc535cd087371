/*
 * Tests of the health assessment flow from home: the list of two tests, the dialog asking whether
 * a test is for the user or a dependant, and the screen opened for each choice. The questionnaire
 * test answers both questions and checks the arguments passed to the screen, the option
 * highlighting and the final score text. Other tests choose an existing dependant, add a new one,
 * take the BMI test as a newly registered user, edit the user's name, and follow an expired token
 * to logout. chooseTest logs in, starts the activity and stores it in the activity field; every
 * test except the BMI one uses it, and that one registers and sets the field itself.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.model.home.hra.GetHRAQuestionsResponse;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.SplashActivity;
import com.main.drinsta.ui.home.hra.BMIFragment;
import com.main.drinsta.ui.home.hra.HealthAssessmentFragment;
import com.main.drinsta.ui.home.hra.QuestionFragment;
import com.main.drinsta.ui.home.hra.QuestionnaireFragment;
import com.main.drinsta.ui.myaccount.profile.ProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HealthAssessmentTest extends AppTest {

    /**
     * Set by chooseTest or by the registration in the BMI test, then used to wait for the screens
     * that each test opens.
     */
    private DoctorInstaActivity activity;

    /** From home: the health assessment tests, then the test at the position; the dialog asking whom it is for. */
    private Dialog chooseTest(int position) {
        // The first name is set so the dialog's own-user row reads "Asha" followed by the
        // localized "you".
        app.logIn().setFirstName("Asha");
        activity = app.start();
        // The child at index 1 of the home tab's plain_actions row opens the list of assessments.
        AppDriver.tap(((LinearLayout) activity.getTabFragment().requireView().findViewById(R.id.plain_actions)).getChildAt(1));
        ListView tests = AppDriver.waitForScreen(activity, HealthAssessmentFragment.class).requireView().findViewById(R.id.plain_list);
        // Index 0 is the questionnaire (Test_Id 1) and index 1 is the BMI test (Test_Id 2), as the
        // tests below assert.
        AppDriver.waitUntil(() -> tests.getAdapter().getCount() == 2);
        AppDriver.tap(tests, position);
        Dialog dialog = AppDriver.shownDialog();
        assertEquals("Asha " + app.string(R.string.you), AppDriver.text(dialog, R.id.tv_dependent_list_pop_dialog_parent_name));
        return dialog;
    }

    private static void answer(QuestionnaireFragment questionnaire, int option) {
        // The current question is looked up on every call because the fragment in
        // question_container is replaced when the questionnaire moves to the next question.
        Fragment question = questionnaire.getChildFragmentManager().findFragmentById(R.id.question_container);
        RecyclerView options = question.requireView().findViewById(R.id.options_recycler_view);
        AppDriver.tap(options, option);
        // Laying out after the tap rebinds the rows, so the highlight checks read the colours of
        // the new selection.
        AppDriver.layOut(options);
    }

    @Test
    public void aQuestionnaireForTheUserAddsUpItsAnswers() {
        // Choosing the user's own name means the questionnaire is for the user, so no Child_Id
        // argument is passed.
        AppDriver.tap(chooseTest(0).findViewById(R.id.tv_dependent_list_pop_dialog_parent_name));

        QuestionnaireFragment questionnaire = (QuestionnaireFragment) AppDriver.waitForScreen(activity, QuestionnaireFragment.class);
        assertEquals(null, questionnaire.requireArguments().getString("Child_Id"));
        assertEquals(1, questionnaire.requireArguments().getInt("Test_Id"));
        assertEquals("stress.png", questionnaire.requireArguments().getString("Questionnaire_Image"));
        assertEquals(2, ((GetHRAQuestionsResponse) questionnaire.requireArguments().getParcelable("Questions_Response")).getQuestions().size());
        answer(questionnaire, 1);
        // A second answer to the same question replaces the first: afterwards only option 2 has
        // white text and option 1 does not.
        answer(questionnaire, 2);
        Fragment question = questionnaire.getChildFragmentManager().findFragmentById(R.id.question_container);
        RecyclerView options = question.requireView().findViewById(R.id.options_recycler_view);
        assertFalse(((TextView) options.getLayoutManager().findViewByPosition(1).findViewById(R.id.text)).getCurrentTextColor() == app.color(R.color.white));
        assertEquals(app.color(R.color.white), ((TextView) options.getLayoutManager().findViewByPosition(2).findViewById(R.id.text)).getCurrentTextColor());
        AppDriver.tap(questionnaire.requireView().findViewById(R.id.bt_next_question));
        answer(questionnaire, 1);
        AppDriver.tap(questionnaire.requireView().findViewById(R.id.bt_next_question));

        // Option 2 on the first question and option 1 on the second add up to a total of 7.
        assertEquals(7, questionnaire.getTotalScore());
        // The result text is the your_score label, a space, the total, a line break and the band
        // message for that score.
        assertEquals(app.string(R.string.your_score) + " 7\nHigh stress: talk to a psychologist",
                ((TextView) questionnaire.requireView().findViewById(R.id.plain_text)).getText().toString());
    }

    @Test
    public void aDependantOrANewOneCanTakeTheTest() {
        Dialog dialog = chooseTest(0);
        // The dependants load into the dialog after it opens; this user has one, with id 11.
        AppDriver.waitUntil(() -> ((RecyclerView) dialog.findViewById(R.id.fragment_medical_recyclerview)).getAdapter().getItemCount() == 1);
        RecyclerView dependants = dialog.findViewById(R.id.fragment_medical_recyclerview);
        AppDriver.layOut(dependants);
        AppDriver.tap(dependants.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_dependent_list_item_name));
        assertEquals("11", AppDriver.waitForScreen(activity, QuestionnaireFragment.class).requireArguments().getString("Child_Id"));

        // Goes back to the list of assessments so the same test can be chosen again for a new
        // dependant.
        activity.popBackStack();
        AppDriver.screen(activity);
        AppDriver.tap(((ListView) AppDriver.waitForScreen(activity, HealthAssessmentFragment.class).requireView().findViewById(R.id.plain_list)), 0);
        Dialog again = AppDriver.shownDialog();
        // Tapping plus with the name field empty shows the enter_child_name message and opens no
        // questionnaire.
        AppDriver.tap(again.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon));
        assertEquals(app.string(R.string.enter_child_name), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        ((EditText) again.findViewById(R.id.et_dependent_list_pop_dialog_dependent_name)).setText("Dev Rao");
        AppDriver.tap(again.findViewById(R.id.iv_dependent_list_pop_dialog_plus_icon));
        // With a name filled in, the dependant is created and the questionnaire opens for its new
        // id, 12, one after the existing 11.
        assertEquals("12", AppDriver.waitForScreen(activity, QuestionnaireFragment.class).requireArguments().getString("Child_Id"));
    }

    @Test
    public void aNewUserTakesTheBmiTestForThemself() {
        activity = app.register("9123456789", "ravi@example.com", "secret123");
        AppDriver.openHome(activity, R.string.health_assessment);
        ListView tests = AppDriver.waitForScreen(activity, HealthAssessmentFragment.class).requireView().findViewById(R.id.plain_list);
        AppDriver.waitUntil(() -> tests.getAdapter().getCount() == 2);
        AppDriver.tap(tests, 1);
        Dialog dialog = AppDriver.shownDialog();
        AppDriver.waitUntil(() -> ((RecyclerView) dialog.findViewById(R.id.fragment_medical_recyclerview)).getAdapter() != null);
        // A newly registered user has no dependants, so the adapter is set but holds no items.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.fragment_medical_recyclerview)).getAdapter().getItemCount());
        AppDriver.tap(dialog.findViewById(R.id.tv_dependent_list_pop_dialog_parent_name));

        Fragment bmi = AppDriver.waitForScreen(activity, BMIFragment.class);
        assertEquals(2, bmi.requireArguments().getInt("Test_Id"));
    }

    @Test
    public void editingTheNameOpensTheProfile() {
        AppDriver.tap(chooseTest(0).findViewById(R.id.iv_edit_user_name));

        AppDriver.waitForScreen(activity, ProfileFragment.class);
    }

    @Test
    public void aFailedQuestionsCallIsShownOrLogsOut() {
        Dialog dialog = chooseTest(0);
        // The stored token is replaced after the dialog is already showing, so only the questions
        // request made on the tap fails.
        new UserPreferences().setAuthToken("expired");
        AppDriver.tap(dialog.findViewById(R.id.tv_dependent_list_pop_dialog_parent_name));

        assertEquals(app.string(R.string.token_error_message), AppDriver.text(AppDriver.shownDialog(), R.id.dialog_helper_message_textview));
        // Confirming the token error logs the user out and starts SplashActivity.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive_button));
        assertEquals(SplashActivity.class.getName(), AppDriver.startedActivity(activity).getComponent().getClassName());
    }
}
