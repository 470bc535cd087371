/*
 * Exercises DatabaseHelper directly on the Robolectric application context, with a fresh helper
 * for each test that is closed afterwards. The tests cover schedule answers, reminders and missed
 * reminders, per-channel chat caches, lookup tables, and the upgrade from a version 3 database.
 * Each test writes rows through the helper's add and create methods and reads them back through
 * its getters. The assertions therefore fix the filtering, ordering and id rules of those queries.
 */
package com.main.drinsta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.main.drinsta.alarm.Reminder;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.data.network.contoller.AllHRATestsModel;
import com.main.drinsta.data.network.contoller.MessageListData;
import com.main.drinsta.ui.whats_new.WhatsNewData;
import com.main.drinsta.utils.helpers.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class DatabaseHelperTest extends AppTest {

    /**
     * Created in setUp and closed in tearDown. The upgrade test replaces it partway through, so
     * tearDown closes the newest instance.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.closeDB();
    }

    @Test
    public void appointmentAnswersAreKeptUntilSent() {
        // Two answers for schedule 900 and one for 901, so the delete below can be shown to leave
        // 901 untouched.
        db.createScheduleAnswer(new QuestionAnswer(900, 6, "Fever"));
        db.createScheduleAnswer(new QuestionAnswer(900, 702, "Cough"));
        db.createScheduleAnswer(new QuestionAnswer(901, 6, "None"));

        // The update returns the number of rows it changed; exactly one row matches schedule 900,
        // question 6.
        assertEquals(1, db.updateAnswerofParticularQuestion(900, 6, "Fever,Headache"));
        assertEquals("Fever,Headache", db.AnswerofParticularQuestion(900, 6).getAnswer());
        // A question with no stored answer gives null rather than an empty answer.
        assertNull(db.AnswerofParticularQuestion(900, 7));
        List<QuestionAnswer> answers = db.getAllAnswerParticularScheduleId(900);
        assertEquals(2, answers.size());
        // The second answer is question 702, which matches both insertion order and question-id
        // order.
        assertEquals(702, answers.get(1).getQuestionId());

        db.deleteParticularScheduleIDAnswer(900);
        assertTrue(db.getAllAnswerParticularScheduleId(900).isEmpty());
        assertEquals("None", db.AnswerofParticularQuestion(901, 6).getAnswer());
    }

    /**
     * Builds a reminder with fixed text, interval 1 and a single 08:00 timing. Only the id, the
     * twelve-digit start-time string, the repeat type and the forever flag vary, and the flag is
     * passed as the string "true" or "false".
     */
    private static Reminder reminder(int id, String when, int repeatType, String forever) {
        Reminder reminder = new Reminder();
        reminder.setId(id);
        reminder.setTitle("Metformin " + id);
        reminder.setContent("After breakfast");
        reminder.setDateAndTime(when);
        reminder.setRepeatType(repeatType);
        reminder.setForeverState(forever);
        reminder.setInterval(1);
        reminder.setTimingList("08:00");
        reminder.setTimeIntervalQueue("");
        return reminder;
    }

    @Test
    public void remindersRepeatOnTheirDaysAndMissedOnesAreNumbered() {
        Reminder weekly = reminder(1, "202612100800", 3, "true");
        // Seven day flags for a weekly reminder of repeat type 3. They are stored by the separate
        // addDaysOfWeek call after addNotification.
        weekly.setDaysOfWeek(new boolean[]{false, true, false, true, false, true, false});
        db.addNotification(weekly);
        db.addDaysOfWeek(weekly);
        db.addNotification(reminder(2, "202612090800", 0, "true"));
        // Reminder 3 has forever state "false", and getNotificationList below leaves it out.
        db.addNotification(reminder(3, "202612080800", 0, "false"));

        List<Reminder> active = db.getNotificationList();
        // Two active reminders remain, and reminder 2, whose start string is earlier, comes before
        // reminder 1.
        assertEquals(2, active.size());
        assertEquals(2, active.get(0).getId());
        // The day flags read back by id match the ones written.
        assertArrayEquals(weekly.getDaysOfWeek(), db.getNotification(1).getDaysOfWeek());
        // The last id takes all three reminders into account, including the one left off the
        // active list.
        assertEquals(3, db.getLastNotificationId());

        // Deleting reminder 1 leaves reminder 2 in place.
        db.deleteNotification(1, 3);
        assertFalse(db.isNotificationPresent(1));
        assertTrue(db.isNotificationPresent(2));

        // addMissed ignores the reminder's own id of 0 and returns a new one, numbering the missed
        // rows 1 and then 2.
        assertEquals(1, db.addMissed(reminder(0, "202612070800", 0, "false")));
        assertEquals(2, db.addMissed(reminder(0, "202612090800", 0, "false")));
        // The missed list puts the later start string first.
        assertEquals("202612090800", db.getMissedList().get(0).getDateAndTime());
        assertEquals("Metformin 0", db.getMissed(2).getTitle());
        db.deleteMissed(2);
        assertEquals(1, db.getMissedList().size());
    }

    @Test
    public void chatsAreCachedPerChannel() {
        // Five messages: three dated ones on chat_900 inserted out of order, one on chat_900 with
        // an empty date, and one on chat_901.
        db.addChatData(new Models.ChatHistoryData(false, "How are you?", 20L, "2026-12-10 10:01", ""), "chat_900");
        db.addChatData(new Models.ChatHistoryData(true, "Better", 30L, "2026-12-10 10:02", ""), "chat_900");
        db.addChatData(new Models.ChatHistoryData(true, "Hello", 10L, "2026-12-10 10:00", ""), "chat_900");
        db.addChatData(new Models.ChatHistoryData(true, "Not sent yet", 40L, "", ""), "chat_900");
        db.addChatData(new Models.ChatHistoryData(true, "Elsewhere", 50L, "2026-12-10 11:00", ""), "chat_901");

        List<Models.ChatHistoryData> messages = db.getListOfChatMessages("chat_900");
        // Only three come back, because the empty-dated message is dropped and chat_901 is
        // excluded. "Hello", with time 10, comes first although it was inserted third, so the list
        // runs oldest first.
        assertEquals(3, messages.size());
        assertEquals("Hello", messages.get(0).getMessage());
        // The second message is the doctor's question, stored with the patient flag false.
        assertFalse(messages.get(1).is_patient());

        // Sixteen positional fields. The assertions read back schedule id "900" from the
        // fourteenth and unread count 2 from the seventh.
        db.addMessageList(new MessageListData("1", "10:02", "10:01", "Better", "How are you?", 1, 2, "chat_900",
                "", "Meera Shah", "", "Ongoing", "101", "900", "2026-12-10", "501"));
        MessageListData listed = db.getListOfMessageList().get(0);
        assertEquals("900", listed.getScheduleId());
        assertEquals(2, listed.getUnreadCount());

        db.addChatStatusData(new Models.ChannelStatusData(1, "Meera Shah", 2, "Consultation over", 4, "Tomorrow", "", "General Physician", true), "chat_900");
        // The status is cached per channel. chat_900 returns its message and rating flag, and
        // chat_901, which has none, gives null.
        Models.ChannelStatusData status = db.getChatStatus("chat_900");
        assertEquals("Consultation over", status.getStatus_message());
        assertTrue(status.isRatingAdded());
        assertNull(db.getChatStatus("chat_901"));
    }

    @Test
    public void lookupsAreCachedAndTablesCanBeCleared() {
        // One row per lookup table, each read back through its own getter.
        db.addForumCategory(new Models.ForumCategory("", "Anxiety", 5));
        db.addHRAInTable(new AllHRATestsModel("Know your heart", "", 1, "", "Heart health", 1));
        db.addSPECIALITYInTable(new Models.SpecialityListModel("Dermatology", 4, ""));
        db.addWhatsNewTable(new WhatsNewData("Chat with your doctor", "#00C9A9", "chat"));

        assertEquals(5, db.getForumCategory().get(0).getId());
        assertEquals("Heart health", db.getHRAList().get(0).getTitle());
        assertEquals("Dermatology", db.getSPECIALITYList().get(0).getType());
        assertEquals("Chat with your doctor", db.getWhatsNewList().get(0).getText());
        // Finds a row by table, column and value.
        assertTrue(db.checkIsDataAlreadyInDBorNot(DatabaseHelper.SPECIALITY_TABLE, "type", "Dermatology"));

        // Takes the table together with its create statement. Afterwards the table is empty and
        // can still be queried.
        db.clearTableList(DatabaseHelper.SPECIALITY_TABLE, DatabaseHelper.CREATE_SPECIALITY_TABLE);
        assertTrue(db.getSPECIALITYList().isEmpty());
        db.addNotification(reminder(1, "202612100800", 0, "true"));
        // Clears reminders even though they are active.
        db.deleteNotificationTable();
        assertTrue(db.getNotificationList().isEmpty());
        // deleteAll empties at least the forum and HRA tables checked below.
        db.deleteAll();
        assertTrue(db.getForumCategory().isEmpty());
        assertTrue(db.getHRAList().isEmpty());
    }

    @Test
    public void aVersion3DatabaseGainsTheTablesAddedSince() {
        // Simulates an older install by dropping three tables and stamping the file as version 3.
        SQLiteDatabase old = db.getWritableDatabase();
        for (String table : new String[]{DatabaseHelper.WHATS_NEW_TABLE, DatabaseHelper.HRA_TEST_TABLE, DatabaseHelper.SPECIALITY_TABLE})
            old.execSQL("DROP TABLE " + table);
        old.setVersion(3);
        // Closing and rebuilding the helper makes the next open see version 3 and upgrade. The
        // dropped tables must then exist again.
        db.closeDB();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());

        db.addWhatsNewTable(new WhatsNewData("Chat with your doctor", "#00C9A9", "chat"));
        db.addSPECIALITYInTable(new Models.SpecialityListModel("Dermatology", 4, ""));
        assertEquals("Chat with your doctor", db.getWhatsNewList().get(0).getText());
        assertEquals("Dermatology", db.getSPECIALITYList().get(0).getType());
        // The recreated HRA table starts empty.
        assertTrue(db.getHRAList().isEmpty());
    }
}
