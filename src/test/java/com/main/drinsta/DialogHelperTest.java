/*
 * Checks each DialogHelper entry point on a started DoctorInstaActivity: which texts it places in
 * its layout, which buttons it hides, and which callbacks a tap triggers. shown() returns the
 * latest dialog Robolectric recorded, so each step reads the dialog opened just before it.
 * Callbacks append names to the calls list. Most tests end by asserting the exact order of those
 * names, which also shows that taps with no callback add nothing.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.listeners.DialogLisnerWithNegative;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.helpers.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogHelperTest extends AppTest {

    private DoctorInstaActivity activity;
    /**
     * Callback names in the order they fired. JUnit 4 builds a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = app.start();
    }

    private static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Shared listener: the plain positive action records "positive" and the logout action records
     * "logout".
     */
    private final DialogListener listener = new DialogListener() {
        @Override
        public void onPositiveClickedFromDialog() {
            calls.add("positive");
        }

        @Override
        public void onPositiveClickedLogoutFromDialog() {
            calls.add("logout");
        }
    };

    @Test
    public void aMessageDialogShowsItsTextsAndCallsBackItsAction() {
        // The last argument "logout" routes the positive button to
        // onPositiveClickedLogoutFromDialog. The empty negative text hides the negative button.
        DialogHelper.showDialog(activity, listener, "Sorry", "Try again", "OK", "", "logout");
        Dialog dialog = shown();
        assertEquals("Sorry", AppDriver.text(dialog, R.id.dialog_helper_title_textview));
        assertEquals("Try again", AppDriver.text(dialog, R.id.dialog_helper_message_textview));
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_negative_button).getVisibility());
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));
        // Tapping a button also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // An empty title hides the title view. The negative tap on this dialog records nothing,
        // since calls ends up holding only logout and then positive.
        DialogHelper.showDialog(activity, listener, "", "Quit?", "Yes", "No");
        dialog = shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_helper_title_textview).getVisibility());
        AppDriver.tap(dialog.findViewById(R.id.bt_negative_button));
        assertFalse(dialog.isShowing());
        DialogHelper.showDialog(activity, listener, "", "Quit?", "Yes", "No");
        AppDriver.tap(shown().findViewById(R.id.bt_positive_button));

        assertEquals(Arrays.asList("logout", "positive"), calls);
    }

    @Test
    public void aTwoWayDialogCallsBackEitherAnswer() {
        // With a two-way listener, the negative button now reaches onNegativeClickedFromDialog,
        // giving negative and then positive.
        DialogLisnerWithNegative twoWay = new DialogLisnerWithNegative() {
            @Override
            public void onPositiveClickedFromDialog() {
                calls.add("positive");
            }

            @Override
            public void onNegativeClickedFromDialog() {
                calls.add("negative");
            }
        };
        DialogHelper.showDialogWithNegative(activity, twoWay, "", "Thank the author?", "Thank", "Ignore");
        AppDriver.tap(shown().findViewById(R.id.bt_negative_button));
        DialogHelper.showDialogWithNegative(activity, twoWay, "", "Thank the author?", "Thank", "Ignore");
        AppDriver.tap(shown().findViewById(R.id.bt_positive_button));

        assertEquals(Arrays.asList("negative", "positive"), calls);
    }

    @Test
    public void theLanguageDialogSwitchesTheLanguage() {
        // English starts checked. Tapping Hindi alone stores the language, runs the callback once
        // and closes the dialog.
        DialogHelper.showDialogToSelectLanguage(activity, () -> calls.add("updated"));
        Dialog dialog = shown();
        assertTrue(((RadioButton) dialog.findViewById(R.id.tv_english)).isChecked());
        AppDriver.tap(dialog.findViewById(R.id.tv_hindi));

        // A new UserPreferences instance sees "hi", so the choice is stored in preferences rather
        // than only in the dialog.
        assertEquals("hi", new UserPreferences().getLanguage());
        assertEquals(Arrays.asList("updated"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBmiDialogNeedsWeightAndHeightBeforeItsReport() {
        String[] report = new String[1];
        // The callback receives the bmi, weight and height strings, which the test joins with
        // spaces.
        DialogHelper.showBmiDialog(activity, (bmi, weight, height, dialog) -> report[0] = bmi + " " + weight + " " + height);
        Dialog dialog = shown();
        // With neither value set, the report is refused with a toast, and weight is asked for
        // before height.
        AppDriver.tap(dialog.findViewById(R.id.dialog_get_report));
        assertEquals(app.string(R.string.enter_weight), ShadowToast.getTextOfLatestToast());

        // The weight field opens an AlertDialog picker. Accepting its preset value and idling the
        // looper writes that value back into the field.
        AppDriver.tap(dialog.findViewById(R.id.selectWeightEditText));
        AppDriver.tap(((AlertDialog) shown()).getButton(Dialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(dialog.findViewById(R.id.dialog_get_report));
        assertEquals(app.string(R.string.enter_height), ShadowToast.getTextOfLatestToast());

        AppDriver.tap(dialog.findViewById(R.id.selectHeightEditText));
        AppDriver.tap(((AlertDialog) shown()).getButton(Dialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(dialog.findViewById(R.id.dialog_get_report));
        // With the preset 65 kg and 165 cm, BMI is 65 / (1.65 × 1.65) = 23.88, shown to one
        // decimal as 23.9.
        assertEquals("23.9 65 kg 165 cm", report[0]);
    }

    @Test
    public void theListDialogHandsOnTheChosenItems() {
        List<ArrayList<String>> chosen = new ArrayList<>();
        // No items are preselected, so the confirm button first refuses with the minimum-one
        // toast.
        DialogHelper.showListDialog(activity, "Languages", Arrays.asList("English", "Hindi"), new ArrayList<>(), true, chosen::add);
        Dialog dialog = shown();
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));
        assertEquals(app.string(R.string.minimum_one_selection), ShadowToast.getTextOfLatestToast());

        ListView list = dialog.findViewById(R.id.select_language_list);
        // The dialog's list gets no layout pass in the test, so it is measured and laid out by
        // hand to create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Only the first checkbox is tapped, yet the callback then receives both items, as the
        // assertion fixes.
        AppDriver.tap(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_check)));
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));

        assertEquals(Arrays.asList("English", "Hindi"), chosen.get(0));
    }

    @Test
    public void theSingleButtonAndEmailDialogsCallBack() {
        // The second message line goes to its own text view, and the single button calls
        // onPositiveClickedFromDialog.
        DialogHelper.showDialogSingleButton(activity, listener, "Welcome", "Consult a doctor", "in minutes", "Let's get started");
        Dialog dialog = shown();
        assertEquals("in minutes", AppDriver.text(dialog, R.id.dialog_lets_get_message_textview_second));
        AppDriver.tap(dialog.findViewById(R.id.dialog_lets_get_positive_button));

        // The verify button runs the given callback.
        DialogHelper.showEmailVerifyDialog(activity, () -> calls.add("verify"));
        dialog = shown();
        assertEquals(app.string(R.string.verify_email_id_tilte), AppDriver.text(dialog, R.id.dialog_verify_email_title_textview));
        AppDriver.tap(dialog.findViewById(R.id.bt_dialog_verify_email_verify_button));

        // With an empty extra argument, the dialog still shows the please-wait message, and its
        // positive button calls back.
        DialogHelper.showAppointmentUpdateDialog(activity, listener, "");
        dialog = shown();
        assertEquals(app.string(R.string.please_wait_doctor_will_join), AppDriver.text(dialog, R.id.dialog_helper_message_textview));
        AppDriver.tap(dialog.findViewById(R.id.bt_positive_button));

        assertEquals(Arrays.asList("positive", "verify", "positive"), calls);
    }

    @Test
    public void hideDialogClosesTheOpenDialog() {
        // hideDialog is static and closes the dialog showError opened without being handed any
        // reference to it.
        DialogHelper.showError(activity, "No such blog");
        Dialog dialog = shown();
        assertEquals("No such blog", AppDriver.text(dialog, R.id.dialog_helper_message_textview));

        DialogHelper.hideDialog();

        assertFalse(dialog.isShowing());
    }
}
