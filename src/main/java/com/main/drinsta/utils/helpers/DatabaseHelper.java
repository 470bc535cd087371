/*
 * Keeps the app's local SQLite store in one shared SQLiteOpenHelper with twelve tables: reminders,
 * missed reminders and their weekday choices, chat channels, messages and channel status, forum
 * categories, what's-new items, HRA tests, specialities, schedules and per-schedule question
 * answers. Callers get the single instance through getInstance, and each data method then opens
 * the database itself through getWritableDatabase or getReadableDatabase, so calls need no set
 * order. Most writes use replace, which overwrites a row with the same primary key instead of
 * adding a second one. Most list readers return an empty list when their query fails. Table
 * creation lives in onCreate, and onUpgrade, deleteAll and the reset methods reuse it because
 * every CREATE statement has IF NOT EXISTS.
 */
package com.main.drinsta.utils.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.main.drinsta.alarm.Reminder;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.model.Models;
import com.main.drinsta.data.model.QuestionAnswer;
import com.main.drinsta.data.network.contoller.AllHRATestsModel;
import com.main.drinsta.data.network.contoller.MessageListData;
import com.main.drinsta.ui.whats_new.WhatsNewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every constant below is a table or column name that goes straight into SQL text, so renaming one
 * changes the on-disk schema and needs a DATABASE_VERSION bump and an onUpgrade step.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DATABASE_NAME = "DoctorInstaManager";
    // Database Tables
    private static final String NOTIFICATION_TABLE = "NOTIFICATIONS";
    /**
     * Holds reminders moved out of the active list; it has the same columns as NOTIFICATION_TABLE,
     * but its IDs come from addMissed, not from the reminder.
     */
    private static final String MISSED_TABLE = "MISSED";
    /**
     * One row per weekly reminder, keyed by the same ID as its NOTIFICATION_TABLE row, holding one
     * "true"/"false" string for each day.
     */
    private static final String DAYS_OF_WEEK_TABLE = "DAYS_OF_WEEK";
    /**
     * One status row per chat channel, keyed by channel_id, written by addChatStatusData and read
     * by getChatStatus.
     */
    private static final String CHAT_STATUS_TABLE = "chat_status_table";
    public static final String CHAT_TABLE = "CHAT_TABLE";
    public static final String MESSAGE_LIST_TABLE = "MESSAGE_LIST";
    // Table Fields
    private static final String COL_ID = "ID"; // integer
    private static final String COL_TITLE = "TITLE"; // text
    private static final String COL_CONTENT = "CONTENT"; // text
    private static final String COL_DATE_AND_TIME = "DATE_AND_TIME";
    private static final String COL_REPEAT_TYPE = "REPEAT_TYPE"; // 3 means the reminder uses the days of week table
    private static final String COL_TIME_QUEUE = "TIME_QUEUE";
    private static final String COL_TIME_LIST = "TIME_LIST";
    private static final String COL_FOREVER = "FOREVER";
    private static final String COL_INTERVAL = "INTERVAL"; // Store the time interval for repeating
    private static final String COL_SUNDAY = "SUNDAY";
    private static final String COL_MONDAY = "MONDAY";
    private static final String COL_TUESDAY = "TUESDAY";
    private static final String COL_WEDNESDAY = "WEDNESDAY";
    private static final String COL_THURSDAY = "THURSDAY";
    private static final String COL_FRIDAY = "FRIDAY";
    private static final String COL_SATURDAY = "SATURDAY";

    // Chat table
    private static DatabaseHelper instance;
    /**
     * The columns from here down are shared by the message-list and chat-status tables; the same
     * string can name a column in more than one table.
     */
    private static final String CHANNEL_STATUS = "channel_status";
    private static final String LAST_MESSAGE_TIME = "last_message_time";
    private static final String DOCTOR_LAST_MESSAGE_TIME = "doctor_last_message_time";
    private static final String LAST_MESSAGE_TEXT = "last_message_text";
    private static final String DOCTOR_LAST_MESSAGE_TEXT = "doctor_last_message_text";
    private static final String CHANNEL = "channel";
    private static final String DOCTOR_IMAGE = "doctor_image";
    private static final String DOCTOR_NAME = "doctor_name";
    private static final String PATIENT_IMAGE = "patient_image";
    private static final String STATUS_MESSAGE = "status_message";
    private static final String PATIENT_ID = "patient_id";
    private static final String CONSULTATION = "consultation";
    private static final String UPDATED_ON = "updated_on";
    private static final String DOCTOR_ID = "doctor_id";

        /**
         * Chat-status-only columns; is_rating_added holds 1 or 0 in place of a boolean.
         */
        private static final String APPOINTMENT_TYPE = "appointment_type";

        private static final String SPECIALITY_ID = "speciality_id";
        private static final String NEXT_SLOT_AVAILABLE = "next_slot_available";
        private static final String DOCTOR_IMAGE_URL = "doctor_image_url";
        private static final String SPECIALITY_NAME = "speciality_name";
        private static final String IS_RATING_ADDED = "is_rating_added";


    /////////////////////////////////////////////////

    private static final String CHANNEL_ID = "channel_id";
    /**
     * time_token is the primary key of CHAT_TABLE and also its sort key when messages are read
     * back.
     */
    private static final String TIME_TOKEN = "time_token";
    private static final String IS_PATIENT = "is_patient";
    private static final String MESSAGE = "message";
    private static final String CREATED_ON = "created_on";
    private static final String ATTACHMENT_TYPE = "attachment_type";
    private static final String SOURCE = "source";
    /**
     * UNREAD_COUNT and SOURCE are integer columns of MESSAGE_LIST_TABLE.
     */
    private static final String UNREAD_COUNT = "unread_count";

    ///////////////////////////////////////////

    //Category Tables

    // FORUM categori
    public static final String FORUM_CATEGORY_TABLE = "FORUM_CATEGORY";
    /**
     * Forum categories are keyed by forum_category_id, declared as TEXT in the table.
     */
    private static final String ICON_URL = "icon_url";
    private static final String CATEGORY_TYPE = "category_type";
    private static final String FORUM_CATEGORY_ID = "forum_category_id";

    /**
     * What's-new rows have no separate id; the item's own "text" column is the primary key.
     */
    public static final String WHATS_NEW_TABLE = "WHATS_NEW";
    private static final String ICON_COLOR = "icon_color";
    private static final String ICON = "icon";

    /**
     * HRA test rows are keyed by hra_id; hra_type is stored as an integer.
     */
    public static final String HRA_TEST_TABLE = "HRA_TEST";
    private static final String DESCRIPTION = "description";
    private static final String HRA_ID = "hra_id";
    private static final String HRA_IMAGE = "hra_image";
    private static final String HRA_TITLE = "hra_title";
    private static final String HRA_TYPE = "hra_type";

    /**
     * The speciality table reuses the generic names "id", "type" and "icon_url" as its columns.
     */
    public static final String SPECIALITY_TABLE = "SPECIALITY_TEST";
    private static final String SPECIALITY_TYPE = "type";
    private static final String SPECIALTY_ID = "id";
    private static final String SPECIALITY_ICON_URL = "icon_url";


    // Schedule answers table

    private final static String KEY_ID = "id";
    /**
     * Answers are linked to a schedule through schedule_id and to a question through the
     * "question" column; created_at is filled by getDateTime on insert.
     */
    private static final String TABLE_SCHEDULE_ANSWER = "schedule_answer";
    private static final String KEY_QUESTION_ID = "question";
    private static final String KEY_SCHEDULE_ID = "schedule_id";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_CREATED_AT = "created_at";

    // Schedule table
    private final static String TABLE_SCHEDULE = "schedule";
    /**
     * The schedule table is keyed by appointment_id.
     */
    private final static String KEY_APPOINTMENT_ID = "appointment_id";
    private final static String KEY_STATUS = "status";

    // Table Create Statements
    private static final String LOG = "DatabaseHelper";


    /**
     * Public, together with the table name, so it can be passed to clearTableList to rebuild this
     * table empty.
     */
    public static final String CREATE_HRA_TEST_TABLE = "CREATE TABLE IF NOT EXISTS " + HRA_TEST_TABLE + " ("
            + DESCRIPTION + " TEXT, "
            + ICON + " TEXT, "
            + HRA_ID + " INTEGER PRIMARY KEY, "
            + HRA_IMAGE + " TEXT, "
            + HRA_TITLE + " TEXT, "
            + HRA_TYPE + " INTEGER)";

    /**
     * Because "text" is the primary key, adding an item whose text matches an existing row
     * replaces that row's colour and icon.
     */
    public static final String CREATE_WHATS_NEW_TABLE = "CREATE TABLE IF NOT EXISTS " + WHATS_NEW_TABLE + " ("
            + ICON_COLOR + " TEXT, "
            + "text" + " TEXT PRIMARY KEY, "
            + ICON + " TEXT)";

    /**
     * An INTEGER PRIMARY KEY column in SQLite is the rowid, so appointment_id values must be
     * unique.
     */
    private static final String CREATE_TABLE_SCHEDULE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SCHEDULE + "(" + KEY_APPOINTMENT_ID + " INTEGER PRIMARY KEY,"
            + KEY_STATUS + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME" + ")";


        /**
         * The id column is an INTEGER PRIMARY KEY, so SQLite assigns it on insert when it is left
         * out. Nothing in the schema makes (schedule_id, question) unique, so two answers to the
         * same question can coexist.
         */
        private static final String CREATE_TABLE_SCHEDULE_ANSWER = "CREATE TABLE IF NOT EXISTS "
                + TABLE_SCHEDULE_ANSWER + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_SCHEDULE_ID + " INTEGER,"
                + KEY_QUESTION_ID + " INTEGER,"
                + KEY_ANSWER + " TEXT,"
                + KEY_CREATED_AT + " DATETIME" + ")";

    // Notifications
    private static final String CREATE_TABLE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
            + NOTIFICATION_TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY, " +
            COL_TITLE + " TEXT, " +
            COL_CONTENT + " TEXT, " +
            COL_DATE_AND_TIME + " INTEGER, " +
            COL_REPEAT_TYPE + " INTEGER, " +
            COL_FOREVER + " TEXT, " +
            COL_TIME_LIST + " TEXT, " +
            COL_TIME_QUEUE + " TEXT, " +
            COL_INTERVAL + " INTEGER) ";


    // Days Of Week
    private static final String CREATE_TABLE_DAYS_OF_WEEK_TABLE = "CREATE TABLE IF NOT EXISTS "
            + DAYS_OF_WEEK_TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY, " +
            COL_SUNDAY + " TEXT, " +
            COL_MONDAY + " TEXT, " +
            COL_TUESDAY + " TEXT, " +
            COL_WEDNESDAY + " TEXT, " +
            COL_THURSDAY + " TEXT, " +
            COL_FRIDAY + " TEXT, " +
            COL_SATURDAY + " TEXT) ";


    // missed table
    private static final String CREATE_TABLE_MISSED = "CREATE TABLE IF NOT EXISTS "
            + MISSED_TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY, " +
            COL_TITLE + " TEXT, " +
            COL_CONTENT + " TEXT, " +
            COL_DATE_AND_TIME + " INTEGER, " +
            COL_REPEAT_TYPE + " INTEGER, " +
            COL_FOREVER + " TEXT, " +
            COL_TIME_LIST + " TEXT, " +
            COL_TIME_QUEUE + " TEXT, " +
            COL_INTERVAL + " INTEGER) ";



    // Category type

    public static final String CREATE_FORUM_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS "
            + FORUM_CATEGORY_TABLE + " ("
            + ICON_URL + " TEXT, "
            + CATEGORY_TYPE + " TEXT, "
            + FORUM_CATEGORY_ID + " TEXT PRIMARY KEY)";

    /**
     * The id column is an INTEGER PRIMARY KEY, so adding a speciality with an id already present
     * overwrites it.
     */
    public static final String CREATE_SPECIALITY_TABLE = "CREATE TABLE IF NOT EXISTS "
            + SPECIALITY_TABLE + " ("
            + SPECIALITY_TYPE + " TEXT, "
            + SPECIALTY_ID + " INTEGER PRIMARY KEY, "
            + SPECIALITY_ICON_URL + " TEXT)";


    /**
     * Keyed by channel, so each chat channel has at most one summary row and addMessageList
     * refreshes it in place.
     */
    public static final String CREATE_MESSAGE_LIST_TABLE = "CREATE TABLE IF NOT EXISTS "
    + MESSAGE_LIST_TABLE + " ("
    + CHANNEL_STATUS + " INTEGER, "
            + LAST_MESSAGE_TIME + " TEXT, "
            + DOCTOR_LAST_MESSAGE_TIME + " TEXT, "
            + LAST_MESSAGE_TEXT + " TEXT, "
            + DOCTOR_LAST_MESSAGE_TEXT + " TEXT, "
            + CHANNEL + " TEXT PRIMARY KEY, "
            + DOCTOR_IMAGE + " TEXT, "
            + DOCTOR_NAME + " TEXT, "
            + PATIENT_IMAGE + " TEXT, "
            + STATUS_MESSAGE + " TEXT, "
            + PATIENT_ID + " TEXT, "
            + CONSULTATION + " TEXT, "
            + UPDATED_ON + " TEXT, "
            + DOCTOR_ID + " TEXT, "
            +UNREAD_COUNT+" INTEGER, "
            +SOURCE+" INTEGER)";



    /**
     * Messages are keyed only by time_token, across all channels; channel_id is a plain column
     * used to filter.
     */
    private static final String CREATE_CHAT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + CHAT_TABLE + " ("
            + TIME_TOKEN + " INTEGER PRIMARY KEY, "
            + IS_PATIENT + " INTEGER, "
            + MESSAGE + " TEXT, "
            + CREATED_ON + " TEXT, "
            + ATTACHMENT_TYPE + " TEXT, "
            +CHANNEL_ID+" TEXT)";


    /**
     * Keyed by channel_id, one status row per channel, with the rating flag stored as 0 or 1.
     */
    private static final String CREATE_CHAT_STATUS_TABLE = "CREATE TABLE IF NOT EXISTS "
            + CHAT_STATUS_TABLE + " ("
            + APPOINTMENT_TYPE + " INTEGER, "
            + DOCTOR_NAME + " TEXT, "
            + CHANNEL_STATUS + " INTEGER, "
            + STATUS_MESSAGE + " TEXT, "
            + SPECIALITY_ID + " INTEGER, "
            + NEXT_SLOT_AVAILABLE + " TEXT, "
            + DOCTOR_IMAGE_URL + " TEXT, "
            + SPECIALITY_NAME + " TEXT, "
            + CHANNEL_ID + " TEXT PRIMARY KEY, "
            + IS_RATING_ADDED + " INTEGER)";



    /**
     * synchronized makes concurrent first callers share one instance. The application context is
     * kept so the helper does not hold on to the Activity or Service that first asked for it.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx) {
        Log.e("db version","before instance");
        if (instance == null) {
            Log.e("db version","after instance");
            instance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return instance;
    }
    /**
     * Passes the fixed name and version to SQLiteOpenHelper, which then calls onCreate or
     * onUpgrade the first time the database is opened.
     */
    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Android calls this once, when the database file has no schema yet. It is also called
     * directly from onUpgrade and deleteAll, which works because each statement skips tables that
     * already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("db version","onCreate");

        db.execSQL(CREATE_TABLE_SCHEDULE);
        db.execSQL(CREATE_TABLE_SCHEDULE_ANSWER);
        db.execSQL(CREATE_TABLE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_TABLE_DAYS_OF_WEEK_TABLE);
        db.execSQL(CREATE_TABLE_MISSED);
        db.execSQL(CREATE_MESSAGE_LIST_TABLE);
        db.execSQL(CREATE_CHAT_TABLE);
        db.execSQL(CREATE_CHAT_STATUS_TABLE);
        db.execSQL(CREATE_FORUM_CATEGORY_TABLE);
        db.execSQL(CREATE_WHATS_NEW_TABLE);
        db.execSQL(CREATE_HRA_TEST_TABLE);
        db.execSQL(CREATE_SPECIALITY_TABLE);
    }



/**
 * Closes the connection shared by every user of the singleton. getReadableDatabase opens it first
 * if needed, and later calls to get*Database open it again.
 */
public void closeDB() {
    SQLiteDatabase db = this.getReadableDatabase();
    if (db != null && db.isOpen())
        db.close();
}


    /**
     * The switch works from the stored version. From 1, the five reminder and schedule tables are
     * dropped and rebuilt empty by onCreate, and the four CREATE statements after it find their
     * tables already present. From 2, the three chat tables are made and control falls through
     * into case 3. From 3, the forum table is made and onCreate adds any table still missing. For
     * 2 and 3 the existing rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("db version update","onupdate");

        switch (oldVersion) {
            case 1:
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULE);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULE_ANSWER);
                db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + MISSED_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + DAYS_OF_WEEK_TABLE);
                onCreate(db);
                db.execSQL(CREATE_MESSAGE_LIST_TABLE);
                db.execSQL(CREATE_CHAT_TABLE);
                db.execSQL(CREATE_CHAT_STATUS_TABLE);
                db.execSQL(CREATE_FORUM_CATEGORY_TABLE);
                break;
        case 2:
            db.execSQL(CREATE_MESSAGE_LIST_TABLE);
            db.execSQL(CREATE_CHAT_TABLE);
            db.execSQL(CREATE_CHAT_STATUS_TABLE);

                case 3 :
                db.execSQL(CREATE_FORUM_CATEGORY_TABLE);
                onCreate(db);

        }


    }

    /**
     * Clears every reminder by dropping and recreating the active, weekday and missed tables;
     * afterwards getLastNotificationId returns 0 and missed IDs start again at 1.
     */
    public void deleteNotificationTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MISSED_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DAYS_OF_WEEK_TABLE);
        db.execSQL(CREATE_TABLE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_TABLE_DAYS_OF_WEEK_TABLE);
        db.execSQL(CREATE_TABLE_MISSED);
    }


    /**
     * Table names are copied into a list and the cursor is closed before any DROP runs, so the
     * schema is not changed while the query over sqlite_master is still open. onCreate then
     * rebuilds all twelve tables empty.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> tables = new ArrayList<>();
        while(c.moveToNext()) { tables.add(c.getString(0)); }
        c.close();
        for (String table : tables) {
            String dropQuery = "DROP TABLE IF EXISTS " + table;
            db.execSQL(dropQuery);
        }
        onCreate(db);
    }

/**
 * replace keys on forum_category_id, so saving a category whose id is already stored overwrites
 * it.
 */
public void addForumCategory(Models.ForumCategory forumCategory){
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(ICON_URL, forumCategory.getIcon_url());
    values.put(FORUM_CATEGORY_ID, forumCategory.getId());
    values.put(CATEGORY_TYPE, forumCategory.getType());

    // Inserting Row
    db.replace(FORUM_CATEGORY_TABLE, null, values);
}


    /**
     * Upserts by hra_id, so calling this for every test in a fresh server list refreshes the
     * cached rows without duplicating them.
     */
    public void addHRAInTable(AllHRATestsModel unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DESCRIPTION, unit.getDescription());
        values.put(HRA_ID, unit.getId());
        values.put(ICON, unit.getIcon());
        values.put(HRA_IMAGE, unit.getImage());
        values.put(HRA_TITLE, unit.getTitle());
        values.put(HRA_TYPE, unit.getType());

        // Inserting Row
        db.replace(HRA_TEST_TABLE, null, values);
    }

    /**
     * Upserts by the speciality id column.
     */
    public void addSPECIALITYInTable(Models.SpecialityListModel unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SPECIALITY_TYPE, unit.getType());
        values.put(SPECIALTY_ID, unit.getId());
        values.put(SPECIALITY_ICON_URL, unit.getIcon_url());

        // Inserting Row
        db.replace(SPECIALITY_TABLE, null, values);
    }




    /**
     * Upserts by the item's text, which acts as its key.
     */
    public void addWhatsNewTable(WhatsNewData unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("text", unit.getText());
        values.put(ICON_COLOR, unit.getIcon_color());
        values.put(ICON, unit.getIcon());


        // Inserting Row
        db.replace(WHATS_NEW_TABLE, null, values);
    }

    /**
     * The channel id comes in separately from the data object and becomes the row key, so each
     * call replaces the channel's previous status. The rating flag is stored as 1 for true and 0
     * for false.
     */
    public void addChatStatusData(Models.ChannelStatusData data, String channelId) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(APPOINTMENT_TYPE, data.getAppointmentType());
        values.put(CHANNEL_STATUS, data.getChannel_status());
        values.put(DOCTOR_NAME, data.getDoctorName());
        values.put(STATUS_MESSAGE, data.getStatus_message());

        values.put(SPECIALITY_ID, data.getSpeciality_id());
        values.put(NEXT_SLOT_AVAILABLE, data.getNextSlotAvailable());
        values.put(DOCTOR_IMAGE_URL, data.getDoctorImageUrl());
        values.put(SPECIALITY_NAME, data.getSpeciality_name());

        values.put(IS_RATING_ADDED, data.isRatingAdded() ? 1 : 0);
        values.put(CHANNEL_ID, channelId);

        // Inserting Row
        db.replace(CHAT_STATUS_TABLE, null, values);
    }



    /**
     * Returns the stored status for one channel, or null when the channel has no row.
     */
    public Models.ChannelStatusData getChatStatus(String channelId){
        Models.ChannelStatusData chatMessageList = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =   db.rawQuery("SELECT * FROM " + CHAT_STATUS_TABLE + " WHERE " + CHANNEL_ID + " = ? LIMIT 1", new String[]{channelId});
        // The result of moveToFirst is not checked. When no row matches, the first getInt throws,
        // the catch below turns that into a null result, and the cursor is still closed
        // afterwards.
        cursor.moveToFirst();
        try {

                chatMessageList = new Models.ChannelStatusData(
                        cursor.getInt(cursor.getColumnIndexOrThrow(APPOINTMENT_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_NAME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(CHANNEL_STATUS)),
                        cursor.getString(cursor.getColumnIndexOrThrow(STATUS_MESSAGE)),

                        cursor.getInt(cursor.getColumnIndexOrThrow(SPECIALITY_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NEXT_SLOT_AVAILABLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_IMAGE_URL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SPECIALITY_NAME)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(IS_RATING_ADDED)) == 1


                );

        }catch (Exception e) {
            chatMessageList = null;
        }
        cursor.close();


        return chatMessageList;
    }


    /**
     * Stores one chat message under its time token, replacing any message that already has the
     * same token.
     */
    public void addChatData(Models.ChatHistoryData chatHistoryData, String channelId) {

        // Messages without a creation time are dropped silently: a null or "" created_on returns
        // before the database is touched.
        if(chatHistoryData.getCreated_on()==null || chatHistoryData.getCreated_on().isEmpty()){
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TIME_TOKEN, chatHistoryData.getTimeToken());
        values.put(IS_PATIENT, chatHistoryData.is_patient() ? 1 : 0);
        values.put(MESSAGE, chatHistoryData.getMessage());
        values.put(CREATED_ON, chatHistoryData.getCreated_on());
        values.put(ATTACHMENT_TYPE, chatHistoryData.getAttachment_type());
        values.put(CHANNEL_ID, channelId);

        // Inserting Row
        db.replace(CHAT_TABLE, null, values);
    }






    /**
     * Returns true when at least one row of tablename has fieldName equal to fieldValue. Only
     * fieldValue is bound as an argument; the table and column names are pasted into the SQL, so
     * they must be real identifiers, for example MESSAGE_LIST_TABLE with "channel".
     */
    public boolean checkIsDataAlreadyInDBorNot(String tablename,
                                               String fieldName,
                                               String fieldValue) {
        SQLiteDatabase sqldb = this.getWritableDatabase();
        String Query = "Select * from " + tablename + " where " + fieldName + " = ?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{fieldValue});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }



    /**
     * Upserts one channel summary keyed by its channel. The consultation column receives the
     * object's schedule id.
     */
    public void addMessageList(MessageListData messageListData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CHANNEL_STATUS, messageListData.getChannelStatus());
        values.put(LAST_MESSAGE_TIME, messageListData.getLastMessageTime());
        values.put(DOCTOR_LAST_MESSAGE_TIME, messageListData.getDoctorLastMessageTime());
        values.put(LAST_MESSAGE_TEXT, messageListData.getLastMessageText());
        values.put(DOCTOR_LAST_MESSAGE_TEXT, messageListData.getDoctorLastMessageText());
        values.put(SOURCE, messageListData.getSource());
        values.put(UNREAD_COUNT, messageListData.getUnreadCount());
        values.put(DOCTOR_IMAGE, messageListData.getDoctorImage());
        values.put(DOCTOR_NAME, messageListData.getDoctorName());
        values.put(PATIENT_IMAGE, messageListData.getPatientImage());
        values.put(STATUS_MESSAGE, messageListData.getStatusMessage());
        values.put(CHANNEL, messageListData.getChannel());
        values.put(PATIENT_ID, messageListData.getPatientId());
        values.put(CONSULTATION, messageListData.getScheduleId());
        values.put(UPDATED_ON, messageListData.getUpdatedOn());
        values.put(DOCTOR_ID, messageListData.getDoctorId());

        // Inserting Row
        db.replace(MESSAGE_LIST_TABLE, null, values);
    }

    /**
     * Empties one table by dropping it and running the given CREATE statement; the public pairs
     * such as MESSAGE_LIST_TABLE with CREATE_MESSAGE_LIST_TABLE fit this. A read-only database
     * returns without change, and an SQLException is printed, not rethrown, so a failed recreate
     * can leave the table missing.
     */
    public void clearTableList(String tableName, String sql){
        try {
            SQLiteDatabase db = this.getWritableDatabase ();
            if (db.isReadOnly())
            {
                return;
            }
            db.execSQL ("DROP TABLE IF EXISTS " + tableName);  // drop the given table
            db.execSQL (sql);      // recreate it with the given statement
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Reads every cached speciality in the table's natural order.
     */
    public List<Models.SpecialityListModel> getSPECIALITYList() {
        List<Models.SpecialityListModel> data = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor= null;
        // If the query fails, for example because the table was dropped by clearTableList and not
        // yet recreated, the exception is swallowed, cursor stays null, and the method returns the
        // empty list.
        try{
            cursor =    db.rawQuery("SELECT * FROM " + SPECIALITY_TABLE + ";", null);
        }catch(SQLiteException e)
        {

        }

        if (cursor == null)
            return data;

        // moveToFirst returns false on an empty table, so the do/while body runs only when there
        // is at least one row.
        if (cursor.moveToFirst()) {
            do {
                Models.SpecialityListModel message = new Models.SpecialityListModel(   cursor.getString(cursor.getColumnIndexOrThrow(SPECIALITY_TYPE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(SPECIALTY_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(SPECIALITY_ICON_URL)));
                data.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    /**
     * Same pattern as getSPECIALITYList: all rows, in no set order, or an empty list when the
     * query throws.
     */
    public List<WhatsNewData> getWhatsNewList() {
        List<WhatsNewData> data = new ArrayList<>();
        // Select All Query
       SQLiteDatabase db = this.getReadableDatabase();
       Cursor cursor=null;
       try {
             cursor =    db.rawQuery("SELECT * FROM " + WHATS_NEW_TABLE + ";", null);
       }
       catch(SQLiteException e )
       {

       }

        if (cursor == null)
            return data;
        if (cursor.moveToFirst()) {
            do {
                WhatsNewData message = new WhatsNewData(
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow(ICON_COLOR)),
                        cursor.getString(cursor.getColumnIndexOrThrow(ICON)));
                data.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    /**
     * Returns every stored HRA test, or an empty list if the table has no rows or cannot be read.
     */
    public List<AllHRATestsModel> getHRAList() {
      List<AllHRATestsModel> data = new ArrayList<>();
        // Select All Query
      SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;

        try
        {
              cursor =    db.rawQuery("SELECT * FROM " + HRA_TEST_TABLE + ";", null);

        }
        catch (SQLiteException e){

        }



        if(cursor==null){
            return data;
        }
        // looping through all rows and adding to list
        if(cursor.moveToFirst()){

            do {
                AllHRATestsModel message = new AllHRATestsModel(   cursor.getString(cursor.getColumnIndexOrThrow(DESCRIPTION)),
                        cursor.getString(cursor.getColumnIndexOrThrow(ICON)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(HRA_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HRA_IMAGE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(HRA_TITLE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(HRA_TYPE))
                );
                data.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    /**
     * Returns every forum category. The id column is declared TEXT but read with getInt, so SQLite
     * converts the stored value to an integer when it reads it.
     */
    public List<Models.ForumCategory> getForumCategory() {
        List<Models.ForumCategory> data = new ArrayList<>();
        // Select All Query
       SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;
try{
     cursor =    db.rawQuery("SELECT * FROM " + FORUM_CATEGORY_TABLE + ";", null);}
     catch(SQLiteException e){

     }
        if(cursor==null){
            return data;
        }
        // looping through all rows and adding to list
        if(cursor.moveToFirst()){

            do {

              Models.ForumCategory message = new Models.ForumCategory(
                      cursor.getString(cursor.getColumnIndexOrThrow(ICON_URL)),
                      cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_TYPE)),
                      cursor.getInt(cursor.getColumnIndexOrThrow(FORUM_CATEGORY_ID))
              );

                data.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }


        /**
         * Returns one channel's messages, oldest first by time token. The channel id is bound as
         * an argument, so a channel with no messages gives an empty list.
         */
        public List<Models.ChatHistoryData> getListOfChatMessages(String channelID) {
            List<Models.ChatHistoryData> data = new ArrayList<>();
            // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + CHAT_TABLE +
                        " WHERE " + CHANNEL_ID + "=? ORDER BY " + TIME_TOKEN + " ASC;", new String[]{channelID});
            }catch(SQLiteException e){

            }

            if (cursor == null)
                return data;

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {

                do {
                    Models.ChatHistoryData message = new Models.ChatHistoryData(
                            cursor.getInt(cursor.getColumnIndexOrThrow(IS_PATIENT)) == 1,
                            cursor.getString(cursor.getColumnIndexOrThrow(MESSAGE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(TIME_TOKEN)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CREATED_ON)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ATTACHMENT_TYPE))
                    );

                    data.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return data;
        }


        /**
         * Returns every channel summary with no ORDER BY, so any ordering is left to the caller.
         * channel_status is an INTEGER column but is read with getString, which yields its text
         * form.
         */
        public List<MessageListData> getListOfMessageList() {
            List<MessageListData> data = new ArrayList<>();
            // Select All Query
           SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor=null;
    try{
                    cursor = db.rawQuery("SELECT * FROM " + MESSAGE_LIST_TABLE, null);}
    catch (SQLiteException e){

    }




            if (cursor == null)
                return data;
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {

                do {
                    MessageListData message = new MessageListData(
                            cursor.getString(cursor.getColumnIndexOrThrow(CHANNEL_STATUS)),
                            cursor.getString(cursor.getColumnIndexOrThrow(LAST_MESSAGE_TIME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_LAST_MESSAGE_TIME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(LAST_MESSAGE_TEXT)),
                            cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_LAST_MESSAGE_TEXT)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SOURCE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(UNREAD_COUNT)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CHANNEL)),
                            cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_IMAGE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_NAME)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PATIENT_IMAGE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(STATUS_MESSAGE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(PATIENT_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CONSULTATION)),
                            cursor.getString(cursor.getColumnIndexOrThrow(UPDATED_ON)),
                            cursor.getString(cursor.getColumnIndexOrThrow(DOCTOR_ID))
                    );
                    data.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return data;
        }



    /**
     * CRUD ON NOTIFICATION TABLE
     */

    // Add notification
    public void addNotification(Reminder notification) {
        // Uses the reminder's own id as the key, so saving a reminder again overwrites its earlier
        // row. The weekday choices for repeat type 3 are stored separately through addDaysOfWeek.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, notification.getId());
        values.put(COL_TITLE, notification.getTitle());
        values.put(COL_CONTENT, notification.getContent());
        values.put(COL_DATE_AND_TIME, notification.getDateAndTime());
        values.put(COL_REPEAT_TYPE, notification.getRepeatType());
        values.put(COL_FOREVER, notification.getForeverState());
        values.put(COL_TIME_QUEUE, notification.getTimeIntervalQueue());
        values.put(COL_TIME_LIST, notification.getTimingList());
        values.put(COL_INTERVAL, notification.getInterval());
        // Inserting Row
        db.replace(NOTIFICATION_TABLE, null, values);
    }

    // Add missed reminder under the next free id
    public int addMissed(Reminder notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The new id is one above the highest stored: with IDs 1, 2 and 5 in the table the copy
        // gets 6, and an empty table gives 1. The reminder's own id is not kept.
        int id = getLastMissedId() + 1;
        values.put(COL_ID, id);
        values.put(COL_TITLE, notification.getTitle());
        values.put(COL_CONTENT, notification.getContent());
        values.put(COL_DATE_AND_TIME, notification.getDateAndTime());
        values.put(COL_REPEAT_TYPE, notification.getRepeatType());
        values.put(COL_FOREVER, notification.getForeverState());
        values.put(COL_TIME_QUEUE, notification.getTimeIntervalQueue());
        values.put(COL_TIME_LIST, notification.getTimingList());
        values.put(COL_INTERVAL, notification.getInterval());
        // Inserting Row
        db.replace(MISSED_TABLE, null, values);
        return id;
    }

    /**
     * Returns the highest ID in the active table, or 0 when it is empty, by sorting descending and
     * taking one row.
     */
    public int getLastNotificationId() {
        int highest = 0;
        String lastNoti = "SELECT ID FROM " + NOTIFICATION_TABLE + " ORDER BY ID DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastNoti, null);
        if ( cursor != null && cursor.moveToFirst() ) {
            highest = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();
        return highest;
    }

    /**
     * Same as getLastNotificationId but over the missed table; addMissed uses it to pick the next
     * free id.
     */
    private int getLastMissedId() {
        int highest = 0;
        String lastNoti = "SELECT ID FROM " + MISSED_TABLE + " ORDER BY ID DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastNoti, null);
        if ( cursor != null && cursor.moveToFirst() ) {
            highest = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();
        return highest;
    }

    // Getting all active notifications
    public List<Reminder> getNotificationList() {
        // Returns only reminders whose FOREVER column holds the string 'true', earliest
        // DATE_AND_TIME first. The value is stored as INTEGER but read back as a string.
        List<Reminder> notificationList = new ArrayList<Reminder>();
        // Select All Query
       SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try{
        cursor =  db.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COL_FOREVER + " = 'true'  ORDER BY " + COL_DATE_AND_TIME, null);}
       catch(SQLiteException e)
        {

        }
        if (cursor == null)
            return notificationList;
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Reminder noti = new Reminder();
                noti.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)));
                noti.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
                noti.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
                noti.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
                noti.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
                noti.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
                noti.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
                noti.setTimeIntervalQueue(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_QUEUE)));
                noti.setTimingList(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_LIST)));
                // Weekly reminders get their day flags filled in from DAYS_OF_WEEK_TABLE with the
                // same database handle; other repeat types keep the Reminder's default.
                if(noti.getRepeatType() == 3) {
                    getDaysOfWeek(noti, db);
                }
                notificationList.add(noti);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notificationList;
    }


    // Getting all missed reminders
    public List<Reminder> getMissedList() {
        // Returns every missed reminder, newest DATE_AND_TIME first. Weekday flags are not loaded
        // here, even for repeat type 3.
        List<Reminder> missedList = new ArrayList<Reminder>();
         // Select All Query
          SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
    try {
            cursor = db.rawQuery("SELECT * FROM " + MISSED_TABLE +  " ORDER BY " + COL_DATE_AND_TIME + " DESC", null);
    }
        catch(SQLiteException e) {

        }

        if (cursor == null)
            return missedList;

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Reminder noti = new Reminder();
                noti.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)));
                noti.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
                noti.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
                noti.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
                noti.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
                noti.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
                noti.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
                noti.setTimeIntervalQueue(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_QUEUE)));
                noti.setTimingList(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_LIST)));

                missedList.add(noti);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return missedList;
    }

    /**
     * Loads one active reminder by id, including its weekday flags for repeat type 3.
     */
    public Reminder getNotification(int id) {
        Reminder noti = new Reminder();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COL_ID + " = ? LIMIT 1", new String[]{String.valueOf(id)});
        // A row with this id must exist: the reads below follow moveToFirst with no check, so
        // isNotificationPresent is the way to test for one first.
        cursor.moveToFirst();

        noti.setId(id);
        noti.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
        noti.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
        noti.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
        noti.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
        noti.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
        noti.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
        noti.setTimeIntervalQueue(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_QUEUE)));
        noti.setTimingList(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_LIST)));
        cursor.close();

        // The cursor is already closed; getDaysOfWeek runs its own query on the same handle.
        if(noti.getRepeatType() == 3) {
            getDaysOfWeek(noti, db);
        }
        return noti;
    }

    /**
     * Loads one missed reminder by the id that addMissed returned, under the same row-must-exist
     * rule as getNotification. Weekday flags are not filled in.
     */
    public Reminder getMissed(int id) {
        Reminder noti = new Reminder();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MISSED_TABLE + " WHERE " + COL_ID + " = ? LIMIT 1", new String[]{String.valueOf(id)});
        cursor.moveToFirst();

        noti.setId(id);
        noti.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
        noti.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
        noti.setDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE_AND_TIME)));
        noti.setRepeatType(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REPEAT_TYPE)));
        noti.setForeverState(cursor.getString(cursor.getColumnIndexOrThrow(COL_FOREVER)));
        noti.setInterval(cursor.getInt(cursor.getColumnIndexOrThrow(COL_INTERVAL)));
        noti.setTimeIntervalQueue(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_QUEUE)));
        noti.setTimingList(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIME_LIST)));
        cursor.close();

        return noti;
    }

    /**
     * For repeat type 3 the weekday row, which shares the reminder's id, is removed first so no
     * orphan row is left behind. Deleting an id that is not stored changes nothing.
     */
    public void deleteNotification(int id, int repeatType) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(repeatType == 3) {
            db.delete(DAYS_OF_WEEK_TABLE,COL_ID + " = ?", new String[]{String.valueOf(id)});
        }
        db.delete(NOTIFICATION_TABLE, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes one missed reminder by id; an id that is not present deletes no rows.
     */
    public void deleteMissed(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MISSED_TABLE,COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * moveToFirst returns false when the query matches nothing, so the result is true only if a
     * row with this id exists.
     */
    public boolean isNotificationPresent(int id) {
        boolean isPresent;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COL_ID +
                " = ? LIMIT 1", new String[] {String.valueOf(id)});
        isPresent = cursor.moveToFirst();
        cursor.close();
        return isPresent;
    }

    /**
     * Fills the reminder's seven day flags from the row sharing its id. Passing in the caller's
     * database handle avoids opening another one in the middle of a read.
     */
    private void getDaysOfWeek(Reminder reminder, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + DAYS_OF_WEEK_TABLE + " WHERE " + COL_ID + " = ? LIMIT 1", new String[] {String.valueOf(reminder.getId())});
        cursor.moveToFirst();
        boolean[] week = new boolean[7];
        // column 0 is the id, the seven day columns follow
        for(int i=0; i<7; i++) {
            // Columns are read by position, so this relies on the table's column order: ID at 0,
            // then SUNDAY at 1 through SATURDAY at 7. Index 0 of the array is Sunday.
            // Boolean.parseBoolean turns only "true", in any letter case, into true; null or any
            // other text gives false.
            week[i] = Boolean.parseBoolean(cursor.getString(i+1));
        }
        reminder.setDaysOfWeek(week);
        cursor.close();
    }

    /**
     * Stores the seven flags as the strings "true"/"false" under the reminder's id, Sunday at
     * index 0 through Saturday at index 6; the array needs at least seven entries. replace
     * overwrites an earlier selection for the same id.
     */
    public void addDaysOfWeek(Reminder notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_ID, notification.getId());
        values.put(COL_SUNDAY, Boolean.toString(notification.getDaysOfWeek()[0]));
        values.put(COL_MONDAY, Boolean.toString(notification.getDaysOfWeek()[1]));
        values.put(COL_TUESDAY, Boolean.toString(notification.getDaysOfWeek()[2]));
        values.put(COL_WEDNESDAY, Boolean.toString(notification.getDaysOfWeek()[3]));
        values.put(COL_THURSDAY, Boolean.toString(notification.getDaysOfWeek()[4]));
        values.put(COL_FRIDAY, Boolean.toString(notification.getDaysOfWeek()[5]));
        values.put(COL_SATURDAY, Boolean.toString(notification.getDaysOfWeek()[6]));
        // Inserting Row
        db.replace(DAYS_OF_WEEK_TABLE, null, values);
    }

    /**
     * Gives the current local time as text such as "yyyy-MM-dd HH:mm:ss" for the created_at
     * column; the default locale decides the digits used.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Always adds a new answer row, even when one for the same schedule and question already
     * exists; updateAnswerofParticularQuestion is the way to change an answer in place.
     */
    public long createScheduleAnswer( QuestionAnswer data){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_ID,data.getScheduleId());
        values.put(KEY_QUESTION_ID, data.getQuestionId());
        values.put(KEY_ANSWER, data.getAnswer());

        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long schedule_id = db.insert(TABLE_SCHEDULE_ANSWER, null, values);

        // SQLiteDatabase.insert gives the new row id, which is the answer's own id and not a
        // schedule id, or -1 when the insert fails.
        return schedule_id;
    }



    /**
     * Returns every stored answer whose schedule_id matches, with id, schedule, question and
     * answer set; created_at is not read. No matches gives an empty list.
     */
    public List<QuestionAnswer> getAllAnswerParticularScheduleId(long schedule_id) {
        List<QuestionAnswer> todos = new ArrayList<QuestionAnswer>();

        String selectQuery = "SELECT  * FROM " + TABLE_SCHEDULE_ANSWER;

        // The string only goes to the log. The query that runs is the filtered db.query call
        // below.
        Tracer.error(LOG, selectQuery);

        String[] columns = {KEY_ID, KEY_SCHEDULE_ID, KEY_QUESTION_ID, KEY_ANSWER };

        SQLiteDatabase db = this.getReadableDatabase();

        String selection = KEY_SCHEDULE_ID + " = ?" ;
        String[] selectionArgs = { String.valueOf(schedule_id) };


        // try-with-resources closes the cursor on both normal return and exception.
        try(Cursor c = db.query(TABLE_SCHEDULE_ANSWER, columns, selection,
                selectionArgs, null, null, null)){



            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    QuestionAnswer td = new QuestionAnswer();
                    td.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    td.setScheduleId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ID)));
                    td.setQuestionId(c.getInt(c.getColumnIndex(KEY_QUESTION_ID)));
                    td.setAnswer(c.getString(c.getColumnIndex(KEY_ANSWER)));

                    // adding to Answers list
                    todos.add(td);
                } while (c.moveToNext());
            }


        }

        return todos;
    }


    /**
     * Returns the first answer found for this schedule and question, or null when there is none.
     * With duplicate rows, which row comes first is not fixed by any ORDER BY.
     */
    public QuestionAnswer AnswerofParticularQuestion(long schedule_id, long questionId) {

        String[] columns = {KEY_ID, KEY_SCHEDULE_ID, KEY_QUESTION_ID, KEY_ANSWER };

        SQLiteDatabase db = this.getReadableDatabase();

        String selection = KEY_SCHEDULE_ID + " = ? AND " + KEY_QUESTION_ID + " = ?";
        String[] selectionArgs = { String.valueOf(schedule_id) , String.valueOf(questionId)};


        try (Cursor c = db.query(TABLE_SCHEDULE_ANSWER, columns, selection,
                selectionArgs, null, null, null)) {
            if (c != null) {
                c.moveToFirst();

                // The count check, not moveToFirst, decides whether a row is read. An empty result
                // skips to the null return below.
                if(c.getCount() > 0){
                    QuestionAnswer td = new QuestionAnswer();
                    td.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    td.setScheduleId(c.getInt(c.getColumnIndex(KEY_SCHEDULE_ID)));
                    td.setQuestionId(c.getInt(c.getColumnIndex(KEY_QUESTION_ID)));
                    td.setAnswer(c.getString(c.getColumnIndex(KEY_ANSWER)));

                    return td;
                }
            }
        }


        return null;
    }


    /**
     * Sets the answer text on every row matching the schedule and question and returns how many
     * rows changed; 0 means nothing was stored for that pair.
     */
    public int updateAnswerofParticularQuestion(long schedule_id, long question_id, String answer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ANSWER, answer);

        // updating row
        return db.update(TABLE_SCHEDULE_ANSWER, values, KEY_SCHEDULE_ID + " = ? AND " + KEY_QUESTION_ID + " = ?",
                new String[]{String.valueOf(schedule_id), String.valueOf(question_id)});
    }

    /**
     * Deletes all answers recorded under one schedule id in a single statement; the schedule table
     * itself is not touched.
     */
    public void deleteParticularScheduleIDAnswer(long schedule_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // A condition is needed for where clause
        String where = KEY_SCHEDULE_ID + " = ? ";

        // Arguments accompanying a where clause
        String whereArgs[] = {String.valueOf(schedule_id)};

        // The condition and arguments is passed to the db
        db.delete(TABLE_SCHEDULE_ANSWER, where, whereArgs);
    }


}
