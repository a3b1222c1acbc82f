/*
 * Keeps the app's local SQLite store of TV channels, programmes, per-day schedule slots and radio
 * stations, and turns model objects into rows and rows back into lists of model objects. onCreate
 * builds the four tables, and onUpgrade drops and rebuilds them all, so a version change discards
 * every stored row, including reminder flags and user ratings. The is*Available checks return
 * whether a row with a given id exists, which lets a caller choose between the add* and update*
 * methods, while the delete* methods empty a table but keep it. Most readers fetch columns by
 * position, so they depend on the column order of the CREATE statements or of their own SELECT
 * list. getInstance hands out one shared helper.
 */
package lk.bhasha.mobitv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.model.Schedule;

/**
 * Each public method opens the database through SQLiteOpenHelper on its own, so callers need no
 * setup beyond getting an instance.
 */
public class DatabaseHandler extends SQLiteOpenHelper {


    /**
     * channelID is declared as a plain INTEGER, not a primary key, so the table itself accepts two
     * rows with the same channel id; isChanelAvailable before addChannel is what keeps them apart.
     */
    public static final String KEY_CHANNEL_CHANNELID = "channelID";
    public static final String KEY_CHANNEL_CHANNELNAME_SI = "channelName_si";
    public static final String KEY_CHANNEL_CHANNELNAME_EN = "channelName_en";
    public static final String KEY_CHANNEL_ICON = "icon";
    public static final String KEY_CHANNEL_DEFAULTURL = "defaultUrl";
    public static final String KEY_CHANNEL_RTSPURL = "rtspUrl";
    public static final String KEY_CHANNEL_SWFURL = "swfUrl";
    public static final String KEY_CHANNEL_M3U8URL = "m3u8Url";
    public static final String KEY_CHANNEL_ORDER = "cOrder";

    /**
     * "_ID" is also the string in KEY_SCHEDULE_ID, so the join queries qualify it as p._ID or
     * s._ID to say which table they mean.
     */
    public static final String KEY_PROGRAMME_ID = "_ID";
    /**
     * Same column name as the channel and schedule tables, which is what lets the joins match
     * s.channelID = p.channelID.
     */
    public static final String KEY_PROGRAMME_CHANNELID = "channelID";
    public static final String KEY_PROGRAMME_NAME_SI = "programmeNameSi";
    public static final String KEY_PROGRAMME_NAME_EN = "programmeNameEn";
    public static final String KEY_PROGRAMME_CATEGORY_ID = "categoryID";
    public static final String KEY_PROGRAMME_RATING = "rating";
    public static final String KEY_PROGRAMME_NUMBER_OF_REVIEW = "numberOfReview";
    public static final String KEY_PROGRAMME_USER_RATING = "userRating";
    public static final String KEY_PROGRAMME_RATING_TITLE = "ratingTitle";
    public static final String KEY_PROGRAMME_RATING_SUMMERY = "ratingSummery";
    public static final String KEY_PROGRAMME_COVER_IMAGE = "coverImage";
    public static final String KEY_PROGRAMME_IS_AVAILABLE_ON_ROOPA = "isOnRoopa";


    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and addSchedule
     * never puts it; ids grow in insertion order, and nowShowingChannel and
     * getDetailsforPrgressBar filter on s._ID >= a given value.
     */
    public static final String KEY_SCHEDULE_ID = "_ID";
    /**
     * Stored as TEXT and matched with LIKE against the caller's string, so % or _ in that string
     * act as wildcards, and plain ASCII letters match regardless of case.
     */
    public static final String KEY_SCHEDULE_PROGRAMME_DAY = "programmeDay";
    public static final String KEY_SCHEDULE_CHANNELID = "channelID";
    public static final String KEY_SCHEDULE_PROGRAMME_ID = "programmeID";
    public static final String KEY_SCHEDULE_DESCRIPTION = "description";
    public static final String KEY_SCHEDULE_PROGRAMME_START_TIME = "programmeStartTime";
    public static final String KEY_SCHEDULE_PROGRAMME_END_TIME = "programmeEndTime";
    /**
     * A BOOLEAN column is stored by SQLite as an integer; the row readers treat any value above 0
     * as set, while nowShowingNotification and getNotificationCount match exactly 1.
     */
    public static final String KEY_SCHEDULE_REMIND_STATUS = "remindStatus";

    //Radio
    public static final String KEY_RADIO_ID = "radioID";
    public static final String KEY_RADIO_NAME_SI = "radioNameSi";
    public static final String KEY_RADIO_NAME_EN = "radioNameEn";
    public static final String KEY_RADIO_LINK = "radioLink";
    public static final String KEY_RADIO_ICON = "radioIcon";

    // Table name
    public static final String TABLE_CHANNEL = "channel";
    // Table name
    public static final String TABLE_PROGRAMME = "programme";
    // Table name
    public static final String TABLE_SCHEDULE = "schedule";
    // Table name
    public static final String TABLE_RADIO = "radio";
    /**
     * Tag for the Log.d calls in the update methods and getRatedPrograme.
     */
    private static final String TAG = DatabaseHandler.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 12;
    /**
     * File name handed to SQLiteOpenHelper; together with DATABASE_VERSION it decides whether
     * onCreate or onUpgrade runs on first open.
     */
    private static final String DATABASE_NAME = "MobiTVEpisodeGuide";
    /**
     * Shared helper built lazily by getInstance with the application context.
     */
    private static DatabaseHandler sInstance;


    /**
     * Public, so code can also build its own helper on the same file outside getInstance;
     * SQLiteOpenHelper opens the file only on the first getReadableDatabase or getWritableDatabase
     * call, and that is when onCreate or onUpgrade runs.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses the application context, so the shared helper holds no reference to an Activity or
     * other short-lived context passed in; later calls ignore their context argument and return
     * the first instance.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHandler(context.getApplicationContext());
        }
        return sInstance;
    }


    /**
     * Called by SQLiteOpenHelper when the file has no tables yet, and by onUpgrade after it drops
     * them; it builds four CREATE TABLE strings and runs them in order.
     */
    public void onCreate(SQLiteDatabase db) {
        // Create channel table
        StringBuilder createChannelBuilder = new StringBuilder();

        // Channel column order here is channelID, channelName_si, channelName_en, defaultUrl,
        // rtspUrl, m3u8Url, swfUrl, cOrder, icon, i.e. indices 0 to 8; getChannel and
        // getSingleChannel read by these indices, so reordering these appends breaks them.
        createChannelBuilder.append("CREATE TABLE ");
        createChannelBuilder.append(TABLE_CHANNEL);
        createChannelBuilder.append("(");
        createChannelBuilder.append(KEY_CHANNEL_CHANNELID);
        createChannelBuilder.append(" INTEGER,");
        createChannelBuilder.append(KEY_CHANNEL_CHANNELNAME_SI);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_CHANNELNAME_EN);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_DEFAULTURL);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_RTSPURL);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_M3U8URL);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_SWFURL);
        createChannelBuilder.append(" TEXT,");
        createChannelBuilder.append(KEY_CHANNEL_ORDER);
        createChannelBuilder.append(" INTEGER,");
        createChannelBuilder.append(KEY_CHANNEL_ICON);
        createChannelBuilder.append(" TEXT)");

        // userRating, ratingTitle and ratingSummery are written only by updateRating; addProgramme
        // and updatePrograme leave them untouched.
        StringBuilder createProgrammmeBuilder = new StringBuilder();

        createProgrammmeBuilder.append("CREATE TABLE ");
        createProgrammmeBuilder.append(TABLE_PROGRAMME);
        createProgrammmeBuilder.append("(");
        // Declared INTEGER PRIMARY KEY, so the programme id given by addProgramme becomes the
        // rowid and a second insert with the same id fails.
        createProgrammmeBuilder.append(KEY_PROGRAMME_ID);
        createProgrammmeBuilder.append(" INTEGER PRIMARY KEY,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_CHANNELID);
        createProgrammmeBuilder.append(" INTEGER,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_CATEGORY_ID);
        createProgrammmeBuilder.append(" INTEGER,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_NAME_EN);
        createProgrammmeBuilder.append(" TEXT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_NAME_SI);
        createProgrammmeBuilder.append(" TEXT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_RATING);
        createProgrammmeBuilder.append(" FLOAT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_NUMBER_OF_REVIEW);
        createProgrammmeBuilder.append(" FLOAT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_USER_RATING);
        createProgrammmeBuilder.append(" INTEGER,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_RATING_TITLE);
        createProgrammmeBuilder.append(" TEXT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_RATING_SUMMERY);
        createProgrammmeBuilder.append(" TEXT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_COVER_IMAGE);
        createProgrammmeBuilder.append(" TEXT,");
        createProgrammmeBuilder.append(KEY_PROGRAMME_IS_AVAILABLE_ON_ROOPA);
        createProgrammmeBuilder.append(" BOOLEAN,");
        // SQLite checks FOREIGN KEY clauses only when foreign-key enforcement is switched on for
        // the connection.
        createProgrammmeBuilder.append(" FOREIGN KEY (");
        createProgrammmeBuilder.append(KEY_PROGRAMME_CHANNELID);
        createProgrammmeBuilder.append(") REFERENCES ");
        createProgrammmeBuilder.append(TABLE_CHANNEL);
        createProgrammmeBuilder.append("(");
        createProgrammmeBuilder.append(KEY_CHANNEL_CHANNELID);
        createProgrammmeBuilder.append(") )");

        StringBuilder createScheduleBuilder = new StringBuilder();

        createScheduleBuilder.append("CREATE TABLE ");
        createScheduleBuilder.append(TABLE_SCHEDULE);
        createScheduleBuilder.append("(");
        createScheduleBuilder.append(KEY_SCHEDULE_ID);
        // AUTOINCREMENT means SQLite never reuses an id, even after the rows are deleted, so
        // schedule ids keep rising across deleteSchedule refreshes.
        createScheduleBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        createScheduleBuilder.append(KEY_SCHEDULE_CHANNELID);
        createScheduleBuilder.append(" INTEGER,");
        createScheduleBuilder.append(KEY_SCHEDULE_PROGRAMME_ID);
        createScheduleBuilder.append(" INTEGER,");
        createScheduleBuilder.append(KEY_SCHEDULE_PROGRAMME_START_TIME);
        createScheduleBuilder.append(" TIMESTAMP,");
        createScheduleBuilder.append(KEY_SCHEDULE_PROGRAMME_END_TIME);
        createScheduleBuilder.append(" TIMESTAMP,");
        createScheduleBuilder.append(KEY_SCHEDULE_PROGRAMME_DAY);
        createScheduleBuilder.append(" TEXT,");
        createScheduleBuilder.append(KEY_SCHEDULE_DESCRIPTION);
        createScheduleBuilder.append(" TEXT,");
        createScheduleBuilder.append(KEY_SCHEDULE_REMIND_STATUS);
        createScheduleBuilder.append(" BOOLEAN,");
        // The schedule row points at both a channel and a programme; the read queries join on
        // programmeID, and some also on channelID.
        createScheduleBuilder.append(" FOREIGN KEY (");
        createScheduleBuilder.append(KEY_SCHEDULE_CHANNELID);
        createScheduleBuilder.append(") REFERENCES ");
        createScheduleBuilder.append(TABLE_CHANNEL);
        createScheduleBuilder.append("(");
        createScheduleBuilder.append(KEY_CHANNEL_CHANNELID);
        createScheduleBuilder.append("),");
        createScheduleBuilder.append(" FOREIGN KEY (");
        createScheduleBuilder.append(KEY_SCHEDULE_PROGRAMME_ID);
        createScheduleBuilder.append(") REFERENCES ");
        createScheduleBuilder.append(TABLE_PROGRAMME);
        createScheduleBuilder.append("(");
        createScheduleBuilder.append(KEY_PROGRAMME_ID);
        createScheduleBuilder.append(") )");

        StringBuilder createRadioBuilder = new StringBuilder();

        createRadioBuilder.append("CREATE TABLE ");
        createRadioBuilder.append(TABLE_RADIO);
        createRadioBuilder.append("(");
        createRadioBuilder.append(KEY_RADIO_ID);
        // radioID is the primary key, so addRadio with an existing id does not insert a second
        // row.
        createRadioBuilder.append(" INTEGER PRIMARY KEY,");
        createRadioBuilder.append(KEY_RADIO_NAME_SI);
        createRadioBuilder.append(" TEXT,");
        createRadioBuilder.append(KEY_RADIO_NAME_EN);
        createRadioBuilder.append(" TEXT,");
        createRadioBuilder.append(KEY_RADIO_LINK);
        createRadioBuilder.append(" TEXT,");
        createRadioBuilder.append(KEY_RADIO_ICON);
        createRadioBuilder.append(" TEXT)");


        String CREATE_CHANNEL_TABLE = createChannelBuilder.toString();
        String CREATE_PROGRAMME_TABLE = createProgrammmeBuilder.toString();
        String CREATE_SCHEDULE_TABLE = createScheduleBuilder.toString();
        String CREATE_RADIO_TABLE = createRadioBuilder.toString();

        // Each execSQL call runs exactly one statement, so the four tables are created one per
        // call.
        db.execSQL(CREATE_CHANNEL_TABLE);
        db.execSQL(CREATE_PROGRAMME_TABLE);
        db.execSQL(CREATE_SCHEDULE_TABLE);
        db.execSQL(CREATE_RADIO_TABLE);
    }

    // Upgrading database
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULE);
        // Schedule is dropped first, then programme, then channel, so each table is dropped before
        // the tables it references; onCreate then rebuilds them empty, which is why any version
        // change loses every cached and user-entered row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RADIO);
        // Create tables again
        onCreate(db);

    }

    /**
     * insert returns the new rowid or -1 on failure, and that value is discarded here; with no
     * uniqueness on channelID, calling this twice for one channel leaves two rows, and getChannel
     * then lists both.
     */
    public void addChannel(Channel mChannel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CHANNEL_CHANNELID, mChannel.getChannelID());
        values.put(KEY_CHANNEL_CHANNELNAME_EN, mChannel.getcNameEn());
        values.put(KEY_CHANNEL_CHANNELNAME_SI, mChannel.getcNameSi());
        values.put(KEY_CHANNEL_DEFAULTURL, mChannel.getDefault());
        values.put(KEY_CHANNEL_M3U8URL, mChannel.getM3u8());
        values.put(KEY_CHANNEL_RTSPURL, mChannel.getRtsp());
        values.put(KEY_CHANNEL_SWFURL, mChannel.getFlash());
        // cOrder is the sort key of getChannel.
        values.put(KEY_CHANNEL_ORDER, mChannel.getOrder());
        values.put(KEY_CHANNEL_ICON, mChannel.getIcon());

        db.insert(TABLE_CHANNEL, null, values);

    }

    /**
     * Because radioID is the primary key, SQLiteDatabase.insert for an id already present logs the
     * conflict and returns -1 rather than throwing, and the old row keeps its values; updateRadio
     * is the path for changed stations.
     */
    public void addRadio(Radio mRadio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_RADIO_ID, mRadio.getId());
        values.put(KEY_RADIO_NAME_SI, mRadio.getNameSi());
        values.put(KEY_RADIO_NAME_EN, mRadio.getNameEn());
        values.put(KEY_RADIO_LINK, mRadio.getLink());
        values.put(KEY_RADIO_ICON, mRadio.getIcon());

        db.insert(TABLE_RADIO, null, values);

    }

    /**
     * The int id is concatenated into the SQL, so no quoting is needed; getCount() > 0 is true for
     * one or more matching rows.
     */
    public Boolean isChanelAvailable(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from " + TABLE_CHANNEL + " WHERE " + KEY_CHANNEL_CHANNELID + " = " + id, null);

        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }

    /**
     * channelID is left out of the values because it is the WHERE key; update returns the number
     * of changed rows, so true means at least one row had this id and false means none did and
     * addChannel is needed, while duplicate rows for one id are all changed together.
     */
    public boolean updateChanel(Channel mChannel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHANNEL_CHANNELNAME_EN, mChannel.getcNameEn());
        values.put(KEY_CHANNEL_CHANNELNAME_SI, mChannel.getcNameSi());
        values.put(KEY_CHANNEL_DEFAULTURL, mChannel.getDefault());
        values.put(KEY_CHANNEL_M3U8URL, mChannel.getM3u8());
        values.put(KEY_CHANNEL_RTSPURL, mChannel.getRtsp());
        values.put(KEY_CHANNEL_SWFURL, mChannel.getFlash());
        values.put(KEY_CHANNEL_ORDER, mChannel.getOrder());
        values.put(KEY_CHANNEL_ICON, mChannel.getIcon());
        Boolean status = db.update(TABLE_CHANNEL, values, KEY_CHANNEL_CHANNELID + " = ?", new String[]{String.valueOf(mChannel.getChannelID())}) > 0;
        Log.d(TAG, "Update");
        return status;
    }

    /**
     * radioID is put into the values with the same id used in the WHERE clause, so the key of the
     * row stays the same.
     */
    public boolean updateRadio(Radio mRadio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_RADIO_ID, mRadio.getId());
        values.put(KEY_RADIO_NAME_SI, mRadio.getNameSi());
        values.put(KEY_RADIO_NAME_EN, mRadio.getNameEn());
        values.put(KEY_RADIO_LINK, mRadio.getLink());
        values.put(KEY_RADIO_ICON, mRadio.getIcon());

        // false means no row with this radioID exists, in which case nothing is written.
        Boolean status = db.update(TABLE_RADIO, values, KEY_RADIO_ID + " = ?", new String[]{String.valueOf(mRadio.getId())}) > 0;
        Log.d(TAG, "Update");
        return status;
    }

    /**
     * Only the feed fields are set; userRating, ratingTitle and ratingSummery start as NULL until
     * updateRating writes them.
     */
    public void addProgramme(Programme mProgramme) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_PROGRAMME_ID, mProgramme.getProgrammeID());
        values.put(KEY_PROGRAMME_CHANNELID, mProgramme.getChannelID());
        values.put(KEY_PROGRAMME_NAME_EN, mProgramme.getProgrammeNameEn());
        values.put(KEY_PROGRAMME_NAME_SI, mProgramme.getProgrammeNameSi());
        values.put(KEY_PROGRAMME_CATEGORY_ID, mProgramme.getCategoryID());
        values.put(KEY_PROGRAMME_RATING, mProgramme.getRating());
        values.put(KEY_PROGRAMME_NUMBER_OF_REVIEW, mProgramme.getNumberOfReview());
        values.put(KEY_PROGRAMME_COVER_IMAGE, mProgramme.getCoverImage());
        // Read back in the schedule queries with getInt(...) > 0, so a stored 1 means true.
        values.put(KEY_PROGRAMME_IS_AVAILABLE_ON_ROOPA, mProgramme.getIsAvalialbeOnRoopa());
        db.insert(TABLE_PROGRAMME, null, values);

    }

    /**
     * Uses moveToFirst instead of getCount; both are true only when the query returned at least
     * one row, and with _ID as primary key there is at most one.
     */
    public Boolean isProgrameAvailable(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from " + TABLE_PROGRAMME + " WHERE " + KEY_PROGRAMME_ID + " = " + id, null);
        Boolean status;
        if (cursor.moveToFirst()) {
            cursor.close();
            status = true;
        } else {
            cursor.close();
            status = false;
        }
        return status;
    }

    /**
     * Same check as isProgrameAvailable against the radio table's primary key.
     */
    public Boolean isRadioAvailable(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from " + TABLE_RADIO + " WHERE " + KEY_RADIO_ID + " = " + id, null);
        Boolean status;
        if (cursor.moveToFirst()) {
            cursor.close();
            status = true;
        } else {
            cursor.close();
            status = false;
        }
        return status;
    }


    /**
     * Leaves the user-rating columns out of the values, so refreshing a programme through this
     * path keeps a rating entered earlier, whereas deleteProgramme followed by addProgramme clears
     * it.
     */
    public boolean updatePrograme(Programme mProgramme) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_PROGRAMME_ID, mProgramme.getProgrammeID());
        values.put(KEY_PROGRAMME_CHANNELID, mProgramme.getChannelID());
        values.put(KEY_PROGRAMME_NAME_EN, mProgramme.getProgrammeNameEn());
        values.put(KEY_PROGRAMME_NAME_SI, mProgramme.getProgrammeNameSi());
        values.put(KEY_PROGRAMME_CATEGORY_ID, mProgramme.getCategoryID());
        values.put(KEY_PROGRAMME_RATING, mProgramme.getRating());
        values.put(KEY_PROGRAMME_NUMBER_OF_REVIEW, mProgramme.getNumberOfReview());
        values.put(KEY_PROGRAMME_COVER_IMAGE, mProgramme.getCoverImage());
        values.put(KEY_PROGRAMME_IS_AVAILABLE_ON_ROOPA, mProgramme.getIsAvalialbeOnRoopa());
        // false means no programme with this id exists yet.
        Boolean status = db.update(TABLE_PROGRAMME, values, KEY_PROGRAMME_ID + " = ?", new String[]{String.valueOf(mProgramme.getProgrammeID())}) > 0;
        Log.d(TAG, "Update");
        return status;
    }

    /**
     * No existence check and no _ID in the values, so every call adds a new row with a fresh id;
     * re-adding the same slot gives two rows, and rows leave the table only through deleteSchedule
     * or onUpgrade.
     */
    public void addSchedule(Schedule mSchedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_SCHEDULE_CHANNELID, mSchedule.getChannelid());
        values.put(KEY_SCHEDULE_PROGRAMME_ID, mSchedule.getProgramme_id());
        values.put(KEY_SCHEDULE_PROGRAMME_START_TIME, mSchedule.getProgrameStratTime());
        values.put(KEY_SCHEDULE_PROGRAMME_END_TIME, mSchedule.getProgrameEndTime());
        values.put(KEY_SCHEDULE_PROGRAMME_DAY, mSchedule.getProgrameDay());
        values.put(KEY_SCHEDULE_DESCRIPTION, mSchedule.getDescription());
        // The initial reminder flag; updateStatus later rewrites only this column for one schedule
        // row.
        values.put(KEY_SCHEDULE_REMIND_STATUS, mSchedule.getRemindStatus());

        db.insert(TABLE_SCHEDULE, null, values);

    }

    /**
     * Returns every channel row sorted by cOrder ascending; SQLite sorts NULL values first, and
     * rows with equal cOrder come back in no order fixed by SQL.
     */
    public List<Channel> getChannel() {
        List<Channel> cList = new ArrayList<Channel>();
        StringBuilder selectQueryBuilder = new StringBuilder();
        selectQueryBuilder.append("SELECT * from ");
        selectQueryBuilder.append(TABLE_CHANNEL);
        selectQueryBuilder.append(" ORDER BY ");
        selectQueryBuilder.append(KEY_CHANNEL_ORDER);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQueryBuilder.toString(), null);

        // moveToFirst is false on an empty result, so the method then returns an empty list
        // instead of null.
        if (cursor.moveToFirst()) {
            do {
                Channel object = new Channel();
                // channelID is read as text and parsed; a NULL channelID would pass null to
                // Integer.valueOf, which throws NumberFormatException.
                object.setChannelID(Integer.valueOf(cursor.getString(0)));
                // Index 2 is channelName_en and index 1 channelName_si, following the CREATE order
                // rather than the order the constants are declared in; index 7 (cOrder) is not
                // read, so the order value is not set on these objects.
                object.setcNameEn(cursor.getString(2));//2
                object.setcNameSi(cursor.getString(1));//1
                object.setDefault(cursor.getString(3));//3
                object.setFlash(cursor.getString(6));//6
                object.setM3u8(cursor.getString(5));//5
                object.setRtsp(cursor.getString(4));//4
                object.setIcon(cursor.getString(8));

                cList.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }

    /**
     * Without ORDER BY the row order is not fixed by SQL; an empty table gives an empty list.
     */
    public List<Radio> getRadioChannels() {
        List<Radio> cList = new ArrayList<Radio>();
        StringBuilder selectQueryBuilder = new StringBuilder();
        selectQueryBuilder.append("SELECT * from ");
        selectQueryBuilder.append(TABLE_RADIO);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQueryBuilder.toString(), null);

        if (cursor.moveToFirst()) {
            do {
                Radio object = new Radio();
                object.setId(Integer.valueOf(cursor.getString(0)));//0
                object.setNameSi(cursor.getString(1));//1
                object.setNameEn(cursor.getString(2));//2
                object.setLink(cursor.getString(3));//3
                object.setIcon(cursor.getString(4));//4
                // Playback state is not stored in the table, so every station starts as not
                // playing.
                object.setIsPlaying(false);

                cList.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }


    /**
     * Joins schedule and programme on both channel id and programme id, so a slot whose programme
     * belongs to another channel is left out; the channel id is concatenated into the SQL and the
     * day is bound as the LIKE pattern, with no ORDER BY.
     */
    public List<Programme_Schedule> fetchAllSchedules(int ChannelID, String Day) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // SQLite treats == the same as =, so both spellings in this query test equality.
        String SELECT_ALL_SCHEDULES = "SELECT p.programmeNameEn,p.programmeNameSi,p.channelID,p._ID,p.rating,p.numberOfReview,s.programmeStartTime,s.programmeEndTime,s.remindStatus,s._ID,p.coverImage,p.isOnRoopa FROM " + TABLE_SCHEDULE + " AS s," + TABLE_PROGRAMME + " AS p WHERE s.channelID = p.channelID AND s.programmeID = p._ID AND s.channelID == " + ChannelID + " AND s.programmeDay LIKE ?";
        // String.valueOf on a null Day gives the text "null", which then matches only rows whose
        // programmeDay is that literal text.
        cursor = db.rawQuery(SELECT_ALL_SCHEDULES, new String[]{String.valueOf(Day)});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                Programme_Schedule objProgramme_Schedule = new Programme_Schedule();
                objProgramme_Schedule.setProgrammeNameEn(cursor.getString(0));
                objProgramme_Schedule.setProgrammeNameSi(cursor.getString(1));
                objProgramme_Schedule.setChannelID(cursor.getInt(2));
                objProgramme_Schedule.setProgrammeID(cursor.getInt(3));
                // rating and numberOfReview come from FLOAT columns and are read as doubles here,
                // whereas nowShowing reads numberOfReview with getInt.
                objProgramme_Schedule.setRating(cursor.getDouble(4));
                objProgramme_Schedule.setNumberOfReview(cursor.getDouble(5));
                objProgramme_Schedule.setProgrameStratTime(cursor.getString(6));
                objProgramme_Schedule.setProgrameEndTime(cursor.getString(7));
                // Any stored value above 0 counts as a reminder being set.
                objProgramme_Schedule.setRemindStatus(cursor.getInt(8) > 0);
                objProgramme_Schedule.setScheduleID(cursor.getInt(9));
                objProgramme_Schedule.setCoverImage(cursor.getString(10));
                objProgramme_Schedule.setIsAvailableOnRoopa(cursor.getInt(11) > 0);
                cList.add(objProgramme_Schedule);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return cList;
    }


    /**
     * Takes the day first and the channel second, the reverse of fetchAllSchedules; it joins only
     * on programme id and filters on the schedule's channel id, and applies no time filter, so it
     * returns every slot of that channel on the matching day, with category, day and description
     * added.
     */
    public List<Programme_Schedule> nowShowing(String Day, int ChannelID) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String SELECT_ALL_SCHEDULES = "SELECT p._ID,p.channelID,p.programmeNameEn,p.programmeNameSi,p.categoryID,p.rating,p.numberOfReview,s._ID,s.programmeStartTime,s.programmeEndTime,s.programmeDay,s.description,s.remindStatus,p.coverImage,p.isOnRoopa FROM programme p,schedule s WHERE s.programmeID == p._ID AND s.channelID = " + ChannelID + " AND s.programmeDay LIKE ?";
        cursor = db.rawQuery(SELECT_ALL_SCHEDULES, new String[]{String.valueOf(Day)});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                Programme_Schedule object = new Programme_Schedule();

                object.setProgrammeID(cursor.getInt(0));//0
                object.setChannelID(cursor.getInt(1));//1
                object.setProgrammeNameEn(cursor.getString(2));//2
                object.setProgrammeNameSi(cursor.getString(3));//3
                object.setCategoryID(cursor.getInt(4));//4
                object.setRating(cursor.getDouble(5));//5
                // getInt on the FLOAT numberOfReview column drops any fraction, e.g. 3.7 becomes
                // 3.
                object.setNumberOfReview(cursor.getInt(6));//6
                object.setScheduleID(cursor.getInt(7));//7
                object.setProgrameStratTime(cursor.getString(8));//8
                object.setProgrameEndTime(cursor.getString(9));//9
                object.setProgrameDay(cursor.getString(10));//10
                object.setDescription(cursor.getString(11));//11
                // remindStatus is stored as an integer, so any value above 0 means a reminder is
                // set, as in fetchAllSchedules.
                object.setRemindStatus(cursor.getInt(12) > 0);//12
                object.setCoverImage(cursor.getString(13));
                object.setIsAvailableOnRoopa(cursor.getInt(14) > 0);

                cList.add(object);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return cList;
    }


    /**
     * Runs the same query as nowShowing and keeps only rows whose coverImage is not the empty
     * string.
     */
    public List<Programme_Schedule> nowShowingSlideShow(String Day, int ChannelID) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // This is the same query as nowShowing, so column 13 is coverImage and 14 isOnRoopa.
        String SELECT_ALL_SCHEDULES = "SELECT p._ID,p.channelID,p.programmeNameEn,p.programmeNameSi,p.categoryID,p.rating,p.numberOfReview,s._ID,s.programmeStartTime,s.programmeEndTime,s.programmeDay,s.description,s.remindStatus,p.coverImage,p.isOnRoopa FROM programme p,schedule s WHERE s.programmeID == p._ID AND s.channelID = " + ChannelID + " AND s.programmeDay LIKE ?";
        cursor = db.rawQuery(SELECT_ALL_SCHEDULES, new String[]{String.valueOf(Day)});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                // A fresh object is built for every row, and those skipped by the cover check
                // below are never added to the list.
                Programme_Schedule object = new Programme_Schedule();
                // Only programmes with a cover image are shown in the slide show
                if (!cursor.getString(13).equals("")) {
                    object.setProgrammeID(cursor.getInt(0));
                    object.setChannelID(cursor.getInt(1));
                    object.setProgrammeNameEn(cursor.getString(2));
                    object.setProgrammeNameSi(cursor.getString(3));
                    object.setCategoryID(cursor.getInt(4));
                    object.setRating(cursor.getDouble(5));
                    object.setNumberOfReview(cursor.getInt(6));
                    object.setScheduleID(cursor.getInt(7));
                    object.setProgrameStratTime(cursor.getString(8));
                    object.setProgrameEndTime(cursor.getString(9));
                    object.setProgrameDay(cursor.getString(10));
                    object.setDescription(cursor.getString(11));
                    object.setRemindStatus(cursor.getInt(12) > 0);
                    object.setCoverImage(cursor.getString(13));
                    object.setIsAvailableOnRoopa(cursor.getInt(14) > 0);

                    cList.add(object);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return cList;
    }


    /**
     * Lists each channel id that has at least one schedule row, once, in ascending order; channels
     * with no schedule rows do not appear.
     */
    public List<Integer> getChanelId() {
        List<Integer> cList = new ArrayList<Integer>();
        StringBuilder selectQueryBuilder = new StringBuilder();
        selectQueryBuilder.append("SELECT DISTINCT ");
        selectQueryBuilder.append(KEY_SCHEDULE_CHANNELID);
        selectQueryBuilder.append(" FROM ");
        selectQueryBuilder.append(TABLE_SCHEDULE);
        selectQueryBuilder.append(" ORDER BY ");
        selectQueryBuilder.append(KEY_SCHEDULE_CHANNELID);

        // Opens the writable database though it only reads; the writable handle serves queries as
        // well.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQueryBuilder.toString(), null);

        if (cursor.moveToFirst()) {
            do {

                cList.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }

    /**
     * CID is compared with the schedule's _ID, not with a channel id, so it works as a starting
     * schedule id: the query returns at most three slots on the matching day whose schedule id is
     * at least CID, with programme names and start time only.
     */
    public List<Programme_Schedule> nowShowingChannel(int CID, String Day) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        // LIMIT 3 is applied without ORDER BY, so SQL does not fix which three matching rows come
        // back.
        String SELECT_NOW_SHOWING_CHANNEL = "SELECT p.programmeNameEn,p.programmeNameSi,s.programmeStartTime FROM programme p,schedule s WHERE s.channelID= p.channelID AND s.programmeID = p._ID AND s._ID >= " + CID + " AND s.programmeDay LIKE ? LIMIT 3";
        cursor = db.rawQuery(SELECT_NOW_SHOWING_CHANNEL, new String[]{String.valueOf(Day)});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                Programme_Schedule ps = new Programme_Schedule();
                ps.setProgrammeNameEn(cursor.getString(0));
                ps.setProgrammeNameSi(cursor.getString(1));
                ps.setProgrameStratTime(cursor.getString(2));
                cList.add(ps);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }

    /**
     * Collects slots on the matching day with remindStatus exactly 1, across every channel, giving
     * programme name, channel id, start time and schedule id.
     */
    public List<Programme_Schedule> nowShowingNotification(String Day) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String SELECT_NOW_SHOWING_NOTIFICATION = "SELECT p.programmeNameEn, p.channelID , s.programmeStartTime,s._ID FROM programme p,schedule s WHERE s.channelID= p.channelID AND s.programmeID = p._ID AND s.programmeDay LIKE ? AND s.remindStatus = 1";
        cursor = db.rawQuery(SELECT_NOW_SHOWING_NOTIFICATION, new String[]{String.valueOf(Day)});
        if (cursor.moveToFirst()) {
            // looping through all rows and adding to list
            do {
                Programme_Schedule cd = new Programme_Schedule();
                cd.setProgrammeNameEn(cursor.getString(0));
                cd.setChannelID(cursor.getInt(1));
                cd.setProgrameStratTime(cursor.getString(2));
                // Column 3 is the schedule's own _ID; p.channelID at column 1 is stored as the
                // channel id.
                cd.setScheduleID(cursor.getInt(3));
                cList.add(cd);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }

    /**
     * Like nowShowingChannel but with no day filter and LIMIT 2: at most two slots whose schedule
     * _ID is at least ID, from any day or channel.
     */
    public List<Programme_Schedule> getDetailsforPrgressBar(int ID) {
        List<Programme_Schedule> cList = new ArrayList<Programme_Schedule>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String SELECT_FOR_PROGRESS_BAR = "SELECT p.programmeNameEn,p.programmeNameSi,s.programmeStartTime FROM programme p,schedule s WHERE s.channelID= p.channelID AND s.programmeID = p._ID AND s._ID >= " + ID + " LIMIT 2";
        cursor = db.rawQuery(SELECT_FOR_PROGRESS_BAR, null);
        if (cursor.moveToFirst()) {
            do {
                Programme_Schedule cd = new Programme_Schedule();
                cd.setProgrammeNameEn(cursor.getString(0));
                cd.setProgrammeNameSi(cursor.getString(1));
                cd.setProgrameStratTime(cursor.getString(2));
                cList.add(cd);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cList;
    }

    /**
     * Always returns a Programme object; when no row has this id its fields stay as the Programme
     * constructor leaves them, unlike getRatedPrograme, which returns null.
     */
    public Programme getProgrameDetail(int ID) {
        Programme programme = new Programme();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT p.programmeNameEn,p.programmeNameSi,p.userRating,p._ID,p.channelID FROM " + TABLE_PROGRAMME + " p WHERE p._ID == " + ID;

        cursor = db.rawQuery(query, null);
        // _ID is the primary key, so the loop runs at most once; with more rows the last one would
        // win.
        if (cursor.moveToFirst()) {
            do {
                programme.setProgrammeNameEn(cursor.getString(0));
                programme.setProgrammeNameSi(cursor.getString(1));
                // userRating stays NULL until updateRating writes it.
                programme.setCustomRating(cursor.getInt(2));
                programme.setProgrammeID(cursor.getInt(3));
                programme.setChannelID(cursor.getInt(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return programme;
    }

    /**
     * Writes only remindStatus for the schedule row whose _ID equals schedule.get_id(); false
     * means no row had that id.
     */
    public boolean updateStatus(Schedule schedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SCHEDULE_REMIND_STATUS, schedule.getRemindStatus());
        Boolean status = db.update(TABLE_SCHEDULE, values, KEY_SCHEDULE_ID + " = ?", new String[]{String.valueOf(schedule.get_id())}) > 0;
        return status;
    }

    /**
     * Writes the user's own rating fields, which addProgramme and updatePrograme never touch, so
     * they survive a programme refresh through updatePrograme.
     */
    public boolean updateRating(Programme programme) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PROGRAMME_USER_RATING, programme.getCustomRating());
        values.put(KEY_PROGRAMME_RATING_TITLE, programme.getRateTile());
        values.put(KEY_PROGRAMME_RATING_SUMMERY, programme.getRateSummery());
        Boolean status = db.update(TABLE_PROGRAMME, values, KEY_PROGRAMME_ID + " = ?", new String[]{String.valueOf(programme.getProgrammeID())}) > 0;
        return status;
    }

    /**
     * Writes rating and numberOfReview, the same columns the feed fills through addProgramme and
     * updatePrograme, so a later updatePrograme overwrites them with the programme's values.
     */
    public boolean updateMainRating(Programme programme) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PROGRAMME_RATING, programme.getRating());
        values.put(KEY_PROGRAMME_NUMBER_OF_REVIEW, programme.getNumberOfReview());
        Boolean status = db.update(TABLE_PROGRAMME, values, KEY_PROGRAMME_ID + " = ?", new String[]{String.valueOf(programme.getProgrammeID())}) > 0;
        return status;
    }

    /**
     * Returns null when no programme has this id, so callers must check for null before using the
     * result.
     */
    public Programme getRatedPrograme(int proID) {
        Programme programme = null;
        StringBuilder selectQueryBuilder = new StringBuilder();

        selectQueryBuilder.append("SELECT ");
        selectQueryBuilder.append(KEY_PROGRAMME_ID);
        selectQueryBuilder.append(",");
        selectQueryBuilder.append(KEY_PROGRAMME_USER_RATING);
        selectQueryBuilder.append(",");
        selectQueryBuilder.append(KEY_PROGRAMME_RATING_TITLE);
        selectQueryBuilder.append(",");
        selectQueryBuilder.append(KEY_PROGRAMME_RATING_SUMMERY);
        selectQueryBuilder.append(" FROM ");
        selectQueryBuilder.append(TABLE_PROGRAMME);
        selectQueryBuilder.append(" WHERE ");
        selectQueryBuilder.append(KEY_PROGRAMME_ID);
        selectQueryBuilder.append(" = ");
        selectQueryBuilder.append(proID);

        SQLiteDatabase db = this.getReadableDatabase();
        // Logs the full query text at debug level.
        Log.d(TAG, selectQueryBuilder.toString());
        Cursor cursor = db.rawQuery(selectQueryBuilder.toString(), null);
        if (cursor.moveToFirst()) {
            programme = new Programme();

            do {
                programme.setProgrammeID(cursor.getInt(0));
                programme.setCustomRating(cursor.getInt(1));
                programme.setRateTile(cursor.getString(2));
                programme.setRateSummery(cursor.getString(3));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return programme;
    }

    /**
     * Returns an empty Channel when no row matches; when rows do match, the last one read wins.
     */
    public Channel getSingleChannel(int id) {
        Channel channel = new Channel();
        String SELECT_ALL_CHANNELS = "SELECT * from " + TABLE_CHANNEL + " Where " + KEY_CHANNEL_CHANNELID + " =" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_ALL_CHANNELS, null);

        if (cursor.moveToFirst()) {
            do {
                Channel object = new Channel();
                // Fills the same columns as getChannel, except that icon (index 8) is not read
                // here, so it is not set on the returned channel.
                object.setChannelID(Integer.valueOf(cursor.getString(0)));
                object.setcNameEn(cursor.getString(2));//2
                object.setcNameSi(cursor.getString(1));//1
                object.setDefault(cursor.getString(3));//3
                object.setFlash(cursor.getString(6));//6
                object.setM3u8(cursor.getString(5));//5
                object.setRtsp(cursor.getString(4));//4
                channel = object;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return channel;
    }

    /**
     * Counts every schedule row with remindStatus exactly 1, across all days and channels, by
     * selecting them and taking the cursor's row count.
     */
    public int getNotificationCount() {
        StringBuilder selectQueryBuilder = new StringBuilder();
        selectQueryBuilder.append("SELECT * FROM ");
        selectQueryBuilder.append(TABLE_SCHEDULE);
        selectQueryBuilder.append(" WHERE ");
        selectQueryBuilder.append(KEY_SCHEDULE_REMIND_STATUS);
        selectQueryBuilder.append(" = 1");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQueryBuilder.toString(), null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * delete from removes every row but keeps the table; schedule rows that pointed at removed
     * programmes then drop out of the joins until matching programmes are added again.
     */
    public void deleteProgramme() {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_PROGRAMME_TABLE = "delete from " + TABLE_PROGRAMME;
        db.execSQL(DELETE_PROGRAMME_TABLE);
    }

    /**
     * Empties the radio table, after which getRadioChannels returns an empty list and isTableEmpty
     * returns true.
     */
    public void deleteRadio() {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_RADIO_TABLE = "delete from " + TABLE_RADIO;
        db.execSQL(DELETE_RADIO_TABLE);
    }

    /**
     * Removing the schedule rows also removes every reminder flag, so getNotificationCount drops
     * to 0.
     */
    public void deleteSchedule() {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_SCHEDULE_TABLE = "delete from " + TABLE_SCHEDULE;
        db.execSQL(DELETE_SCHEDULE_TABLE);
    }

    /**
     * Empties the channel table; programme and schedule rows that reference these channel ids stay
     * in place.
     */
    public void deleteChannel() {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_CHANNEL_TABLE = "delete from " + TABLE_CHANNEL;
        db.execSQL(DELETE_CHANNEL_TABLE);
    }

    /**
     * Returns true when any one of the four tables has no rows, not only when all are empty; e.g.
     * 10 channels, 50 programmes, 0 schedule rows and 3 stations gives true.
     */
    public boolean isTableEmpty() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor1, cursor2, cursor3, cursor4;

        cursor1 = db.rawQuery("SELECT * FROM " + TABLE_SCHEDULE, null);
        cursor2 = db.rawQuery("SELECT * FROM " + TABLE_PROGRAMME, null);
        cursor3 = db.rawQuery("SELECT * FROM " + TABLE_CHANNEL, null);
        cursor4 = db.rawQuery("SELECT * FROM " + TABLE_RADIO, null);

        int tableScheduleCount = cursor1.getCount();
        int tableProgramCount = cursor2.getCount();
        int tableChanelCount = cursor3.getCount();
        int tableRadioCount = cursor4.getCount();
        // All four cursors are closed before the counts are compared, so the method leaves no
        // cursor open on either return path.
        cursor1.close(); cursor2.close(); cursor3.close(); cursor4.close();

        if (tableScheduleCount <= 0 || tableProgramCount <= 0 || tableChanelCount <= 0 || tableRadioCount <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
