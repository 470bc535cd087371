/*
 * Drives the chat screen end to end through the app harness that AppTest provides. Each test logs
 * in and starts DoctorInstaActivity, then checks either what the chat shows or which requests
 * reach app.pubNub. openChat swaps in a ChatFragment for schedule 900 and returns its list. row
 * reads one laid-out child of that list after draining the main looper, so every row check goes
 * through it. The history tests expect chat_900 to start with three messages: a doctor's text, a
 * patient's PDF and a doctor's image.
 */
package com.main.drinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.ui.PDFFragment;
import com.main.drinsta.ui.chat.ChatFragment;
import com.main.drinsta.ui.myaccount.medical_record.ShowImageFragment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import drinsta.stubs.PubNubServer;

public class ChatTest extends AppTest {

    @Test
    public void aDoctorsMessageReachesTheOpenChat() {
        // Maps channel group patient_101 to chat_900 before login. The group the app later
        // subscribes to and registers for push then covers the chat.
        app.pubNub.groups.put("patient_101", PubNubServer.channels("chat_900"));
        UserPreferences preferences = app.logIn();
        DoctorInstaActivity activity = app.start();
        // Push registration lands some time after start, so the test waits for the GCM id to
        // appear as a key. The next line then checks that the id was registered for exactly the
        // chat_900 channel set.
        AppDriver.waitUntil(() -> app.pubNub.pushRegistrations.containsKey(preferences.getGcmId()));
        assertEquals(PubNubServer.channels("chat_900"), app.pubNub.pushRegistrations.get(preferences.getGcmId()));
        ListView messages = openChat(activity);
        // Waiting for the three history rows first means the message published below must arrive
        // as a fourth row.
        AppDriver.waitUntil(() -> messages.getCount() == 3);

        // Sent as doctor_501, so the new row is drawn as a doctor's bubble with its header
        // visible.
        app.pubNub.publish("chat_900", "Hello Asha, how are you feeling?", "doctor_501");

        AppDriver.waitUntil(() -> messages.getCount() == 4);
        // the chat reaches this app only
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents())
            if (sent.getAction().startsWith("PUBNUB"))
                assertEquals(activity.getPackageName(), sent.getPackage());
        // Position 3 is the fourth row, the message just published.
        View row = row(messages, 3);
        assertEquals("Hello Asha, how are you feeling?", ((TextView) row.findViewById(R.id.message_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_layout).getVisibility());
        // The header is the relative span of now against now at day granularity, which gives
        // today's label for a message that has just arrived.
        assertEquals(DateUtils.getRelativeTimeSpanString(System.currentTimeMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString(),
                ((TextView) row.findViewById(R.id.chat_layout)).getText().toString());
        // Only checks that a doctor's row has the reply-text view, not what it holds.
        assertNotNull(row.findViewById(R.id.chat_company_reply_text));
    }

    @Test
    public void theHistoryShowsBubblesDayHeadersAndAttachments() throws Exception {
        app.logIn();
        DoctorInstaActivity activity = app.start();
        ListView messages = openChat(activity);
        AppDriver.waitUntil(() -> messages.getCount() == 3);
        // Rows 0 to 2 are the history in order: a doctor's text, a patient's PDF and a doctor's
        // image.
        View doctor = row(messages, 0), patientPdf = row(messages, 1), doctorImage = row(messages, 2);
        assertEquals("Hello Asha, please share your blood test.", ((TextView) doctor.findViewById(R.id.message_text)).getText().toString());
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.chat_layout).getVisibility());
        // Row 1 hides its header while rows 0 and 2 show one.
        assertEquals(View.GONE, patientPdf.findViewById(R.id.chat_layout).getVisibility());
        assertEquals(View.VISIBLE, doctorImage.findViewById(R.id.chat_layout).getVisibility());
        assertEquals("blood_test.pdf", ((TextView) patientPdf.findViewById(R.id.pdf_name_image_view)).getText().toString());
        // Each attachment row hides the other kind's view: the PDF row has no image view showing
        // and the image row has no PDF layout.
        assertEquals(View.GONE, patientPdf.findViewById(R.id.non_download_image_view).getVisibility());
        assertEquals(View.GONE, doctorImage.findViewById(R.id.non_download_pdf_layout).getVisibility());

        // Tapping the image opens ShowImageFragment with a URL built from the api host and the
        // file's /files/2 path.
        AppDriver.tap(doctorImage.findViewById(R.id.non_download_image_view));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof ShowImageFragment);
        assertEquals("http://" + app.api.host() + "/files/2/cough_syrup.png", AppDriver.screen(activity).requireArguments().getString("url"));
        activity.onBackPressed();
        // With no local copy of the file yet, the PDF opens inside the app in PDFFragment with its
        // server URL.
        AppDriver.tap(patientPdf.findViewById(R.id.non_download_pdf_layout));
        AppDriver.waitUntil(() -> AppDriver.screen(activity) instanceof PDFFragment);
        assertEquals("http://" + app.api.host() + "/files/1/blood_test.pdf", AppDriver.screen(activity).requireArguments().getString("url"));

        // Writes a one-byte file at DoctorInsta/blood_test.pdf on external storage. Once that file
        // exists, tapping the same PDF row hands the file to another app instead of opening
        // PDFFragment.
        File saved = new File(Environment.getExternalStorageDirectory(), "DoctorInsta/blood_test.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{'%'});
        activity.onBackPressed();
        AppDriver.tap(row(messages, 1).findViewById(R.id.non_download_pdf_layout));
        // The tap starts a chooser whose EXTRA_INTENT is the real view intent. It must carry a
        // content URI that reads back the saved '%' byte, and the PDF MIME type.
        Intent chooser = AppDriver.nextStarted(activity);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertEquals('%', activity.getContentResolver().openInputStream(view.getData()).read());
        assertEquals("application/pdf", view.getType());
    }

    /**
     * The ScheduleId key selects schedule 900, whose messages the tests expect on chat_900. The
     * list is returned straight away and may still be empty, so every caller waits on its row
     * count.
     */
    private static ListView openChat(DoctorInstaActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("ScheduleId", "900");
        activity.switchFragment(new ChatFragment(), true, bundle);
        return AppDriver.screen(activity).requireView().findViewById(R.id.plain_list);
    }

    /** A row of the list as laid out on screen. */
    private static View row(ListView list, int position) {
        // Idling the main looper runs pending adapter and layout work, so the children reflect the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only visible children, so the adapter position is offset by the first
        // visible one. A row that is scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void closingTheAppLeavesTheChat() {
        app.pubNub.groups.put("patient_101", PubNubServer.channels("chat_900"));
        app.logIn();
        app.start();
        // The subscribe request for group patient_101 must happen first, so the leave checked
        // below can only be caused by quitting.
        AppDriver.waitUntil(() -> app.pubNub.calls.stream().anyMatch(call -> call.startsWith("/v2/subscribe/") && call.contains("channel-group=patient_101")));

        app.quit();

        // calls records each request path with its query. After quit, a /leave for the same group
        // must appear.
        AppDriver.waitUntil(() -> app.pubNub.calls.stream().anyMatch(call -> call.contains("/leave") && call.contains("channel-group=patient_101")));
    }
}
