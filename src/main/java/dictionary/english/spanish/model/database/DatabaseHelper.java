/*
 * Manages a prebuilt SQLite dictionary file that ships in the app's assets and is copied into the
 * app's databases directory the first time the helper creates the database, or when it upgrades
 * it. The constructor opens the database once; onCreate or onUpgrade set flags during that open,
 * and the constructor reads the flags to decide between copying the asset and reporting finished
 * straight away. Copy progress goes to a DatabaseHelperListener. Each data method takes the
 * writable database, runs one statement or a short check-then-write, and closes it before
 * returning. onOpen counts connections and close() uses that count.
 */
package dictionary.english.spanish.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import dictionary.english.spanish.model.entity.Ads;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.model.entity.Hits;
import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.Session;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Singleton helper whose getInstance keeps one instance per process; the constructor does blocking
 * disk work, including the asset copy, on the calling thread.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used both as the helper's database name and as the asset file name that copyDatabase opens,
     * so the two must match.
     */
    private static final String DATABASE_NAME = "spanish.sqlite";

    /**
     * Raising this makes the framework call onUpgrade on the next open of an existing file, which
     * drops the local tables, recreates them and then recopies the asset over the file.
     */
    private static final int VERSION = 1;
    /**
     * Static and reassigned by every constructor call; copyDatabase writes the asset to this
     * directory plus DATABASE_NAME.
     */
    public static String DBLOCATION = "/data/data/dictionary.english.spanish/databases/";

    /**
     * Set only inside onCreate or onUpgrade, so it is true only when the constructor's first open
     * found no file or an older version.
     */
    public boolean mInvalidDatabaseFile = false;
    /**
     * Set only by onUpgrade; the constructor reads it after the copy decision.
     */
    private boolean mIsUpgraded = false;
    private static DatabaseHelper mInstance = null;
    /**
     * Incremented in onOpen for each real open and decremented in close(); the helper's underlying
     * close runs only when the count reaches exactly zero.
     */
    private int mOpenConnections = 0;
    /**
     * Separate read-write handle owned by openDatabase and closeDatabase; none of the data methods
     * in this class use it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Kept from the first construction only, because getInstance ignores the listener passed on
     * later calls.
     */
    private DatabaseHelperListener listener;
    private Context mContext;

    public DatabaseHelper(Context context, DatabaseHelperListener listener) {
        // The cursor factory is null, so the default cursors are used.
        super(context, DATABASE_NAME, null, VERSION);
        mContext = context;
        this.listener = listener;

        // Get the location of databases directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            DBLOCATION = mContext.getApplicationInfo().dataDir + "/databases/";
        else
            DBLOCATION = "/data/data/" + context.getPackageName() + "/databases/";

        // Kept outside the try so the finally block can close it if an exception leaves it open.
        SQLiteDatabase db = null;
        try {

            // Forces the framework to open the file, which runs onCreate when the file is absent
            // and onUpgrade when its version is below VERSION; these set the flags tested below.
            db = this.getReadableDatabase();

            if (db != null) {
                // Closed before the copy so no open handle points at the file that copyDatabase is
                // about to overwrite.
                db.close();
            }

            // True only when onCreate or onUpgrade ran during the open above. An existing, current
            // file skips the copy. A copy reports finished itself when it succeeds; after a failed
            // one the file is removed, so that the next open creates it and copies again.
            if (mInvalidDatabaseFile) {
                // The copy replaces the file that onCreate just built, so the tables it contains
                // afterwards are those of the asset, not the ones created in onCreate.
                if (!copyDatabase(context)) {
                    context.deleteDatabase(DATABASE_NAME);
                }
            } else {
                this.listener.finished();
            }

            // Only read here, after the copy decision, so any upgrade step runs on the copied
            // file.
            if (mIsUpgraded) {
                doUpgrade(context, db);
            }

        } catch (SQLiteException e) {
        } finally {
            // A SQLiteException raised by the open or the copy is swallowed, so in that case the
            // listener gets neither finished nor a failed-copy cleanup.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Synchronized so two threads can't both see null and build two helpers, each of which would
     * run the copy.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx, DatabaseHelperListener listener) {
        if (mInstance == null) {
            // The application context is stored, not the caller's, because the instance outlives
            // whichever component first asked for it.
            mInstance = new DatabaseHelper(ctx.getApplicationContext(), listener);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Signals the constructor that this file is new and must be filled from the asset.
        mInvalidDatabaseFile = true;
        // Thirteen tables are created here; the word table and the context and status columns used
        // by the UpdateContent methods are not among them, so they are expected to come from the
        // copied asset.
        db.execSQL(CREATE_TABLE_OAUTH2_ACCESS_TOKEN);
        db.execSQL(CREATE_TABLE_FAVOURITE_ES);
        db.execSQL(CREATE_TABLE_FAVOURITE_SE);
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_RECENT_ES);
        db.execSQL(CREATE_TABLE_RECENT_SE);
        db.execSQL(CREATE_TABLE_ADS);
        db.execSQL(CREATE_TABLE_RECORD);
        db.execSQL(CREATE_TABLE_HITS);
        db.execSQL(CREATE_TABLE_FAVOURITE_CULTURE);
        db.execSQL(CREATE_TABLE_FAVOURITE_THESAURUS);
        db.execSQL(CREATE_TABLE_FAVOURITE_COLLOCATIONS);
        db.execSQL(CREATE_TABLE_RECENT_COLLOCATIONS);
    }

    private void doUpgrade(Context context, SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both flags are set, so the constructor recopies the asset and then reaches its upgrade
        // step.
        mInvalidDatabaseFile = true;
        mIsUpgraded = true;
        // Drops exactly the tables that onCreate creates, so the onCreate call below can run its
        // plain CREATE TABLE statements without name clashes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OAUTH2_ACCESS_TOKEN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_ES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_SE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_ES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HITS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_CULTURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_THESAURUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_COLLOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_COLLOCATIONS);
        onCreate(db);

    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Counts every open the framework performs, whether read-only or writable.
        ++mOpenConnections;

        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public synchronized void close() {
        // A close() without a matching open pushes the count below zero, and the underlying close
        // then never runs, because the check below tests for exactly zero.
        --mOpenConnections;
        if (mOpenConnections == 0) {
            super.close();
        }
    }

    public void openDatabase() {
        // Resolves the path through the Context rather than through DBLOCATION.
        String dbPath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        // Returns early if the handle is already open, so repeated calls don't leak handles.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // Opens read-write without the create flag, so this throws if the file isn't there yet,
        // meaning the constructor's copy must have finished first.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        // Closes the handle but keeps the reference; openDatabase sees it as closed through isOpen
        // and reopens it.
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    // DATABASE TABLE NAME
    public static final String TABLE_OAUTH2_ACCESS_TOKEN = "oauth2_access_token";
    public static final String TABLE_FAVOURITE_ES = "favourite_es";
    public static final String TABLE_FAVOURITE_SE = "favourite_se";
    public static final String TABLE_HISTORY = "history";
    public static final String TABLE_RECENT_ES = "recent_es";
    public static final String TABLE_RECENT_SE = "recent_se";
    /**
     * Declared but not used by onCreate or onUpgrade; the table lives in the copied asset and is
     * read by ListWordNoStatus.
     */
    public static final String TABLE_WORD = "word";

    /**
     * The ads and hits rows are written with ids the caller supplies, not autoincremented ones.
     */
    public static final String TABLE_ADS = "ads";
    public static final String TABLE_RECORD = "record";
    public static final String TABLE_HITS = "hits";
    public static final String TABLE_FAVOURITE_CULTURE = "favourite_culture";
    public static final String TABLE_FAVOURITE_THESAURUS = "favourite_thesaurus";
    public static final String TABLE_FAVOURITE_COLLOCATIONS = "favourite_collocations";
    public static final String TABLE_RECENT_COLLOCATIONS = "recent_collocations";

    // FAVOURITE_CULTURE TABLE COLUMNS
    public static final String FAVOURITE_ID_CULTURE = "id";
    public static final String FAVOURITE_CULTURE_ID = "culture_id";

    // FAVOURITE_THESAURUS TABLE COLUMNS
    public static final String FAVOURITE_ID_THESAURUS = "id";
    public static final String FAVOURITE_THESAURUS_ID = "thesaurus_id";

    // FAVOURITE_COLLOCATIONS TABLE COLUMNS
    public static final String FAVOURITE_ID_COLLOCATIONS = "id";
    public static final String FAVOURITE_COLLOCATIONS_ID = "collocations_id";

    // RECENT_COLLOCATIONS TABLE COLUMNS
    public static final String RECENT_ID_COLLOCATIONS = "id";
    public static final String RECENT_COLLOCATIONS_ID = "collocations_id";

    // ADS TABLE COLUMNS
    public static final String ADS_ID = "id";
    public static final String ADS_APP_OPEN_ADS = "app_open_ads";
    public static final String ADS_OPEN_APP = "open_app";
    public static final String ADS_OPEN_VIDEO = "open_video";
    public static final String ADS_OPEN_BANNER_FOOTER = "open_banner_footer";

    // RECORD TABLE COLUMNS
    public static final String RECORD_ID = "id";
    public static final String RECORD_NAME = "name";
    public static final String RECORD_PATH = "path";
    public static final String RECORD_DURATION = "duration";
    public static final String RECORD_STATUS = "status";
    public static final String RECORD_CREATED = "created";

    // HITS TABLE COLUMNS
    public static final String HITS_ID = "id";
    public static final String HITS_VIDEO = "video";
    public static final String HITS_POST = "post";

    // FAVOURITE_ES TABLE COLUMNS
    public static final String FAVOURITE_ID_ES = "id";
    public static final String FAVOURITE_WORD_ID_ES = "word_id";

    // FAVOURITE_SE TABLE COLUMNS
    public static final String FAVOURITE_ID_SE = "id";
    public static final String FAVOURITE_WORD_ID_SE = "word_id";

    // HISTORY TABLE COLUMNS
    public static final String HISTORY_ID = "id";
    public static final String HISTORY_WORD_ID = "word_id";

    // RECENT_ES TABLE COLUMNS
    public static final String RECENT_ES_ID = "id";
    public static final String RECENT_ES_WORD_ID = "word_id";

    // RECENT_SE TABLE COLUMNS
    public static final String RECENT_SE_ID = "id";
    public static final String RECENT_SE_WORD_ID = "word_id";

    // OAUTH2_ACCESS_TOKEN COLUMNS
    public static final String OAUTH2_ACCESS_TOKEN_ID = "id";
    public static final String OAUTH2_ACCESS_TOKEN_EXPIRES = "expires";
    public static final String OAUTH2_ACCESS_TOKEN_CODE = "code";
    public static final String OAUTH2_ACCESS_TOKEN_CREATED = "created";

    // DATABASE FAVOURITE_ES TABLE CREATION
    public static String CREATE_TABLE_FAVOURITE_ES =
            "CREATE TABLE "
                    + TABLE_FAVOURITE_ES + "(" + FAVOURITE_ID_ES
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FAVOURITE_WORD_ID_ES + " INTEGER);";

    // DATABASE FAVOURITE_SE TABLE CREATION
    public static String CREATE_TABLE_FAVOURITE_SE =
            "CREATE TABLE "
                    + TABLE_FAVOURITE_SE + "(" + FAVOURITE_ID_SE
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FAVOURITE_WORD_ID_SE + " INTEGER);";

    // DATABASE HISTORY TABLE CREATION
    public static String CREATE_TABLE_HISTORY =
            "CREATE TABLE "
                    + TABLE_HISTORY + "(" + HISTORY_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + HISTORY_WORD_ID + " INTEGER);";

    // DATABASE RECENT_ES TABLE CREATION
    public static String CREATE_TABLE_RECENT_ES =
            "CREATE TABLE "
                    + TABLE_RECENT_ES + "(" + RECENT_ES_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + RECENT_ES_WORD_ID + " INTEGER);";

    // DATABASE RECENT_SE TABLE CREATION
    public static String CREATE_TABLE_RECENT_SE =
            "CREATE TABLE "
                    + TABLE_RECENT_SE + "(" + RECENT_SE_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + RECENT_SE_WORD_ID + " INTEGER);";

    // DATABASE OAUTH2_ACCESS_TOKEN TABLE CREATION
    public static String CREATE_TABLE_OAUTH2_ACCESS_TOKEN =
            "CREATE TABLE "
                    + TABLE_OAUTH2_ACCESS_TOKEN + "(" + OAUTH2_ACCESS_TOKEN_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + OAUTH2_ACCESS_TOKEN_EXPIRES + " TEXT,"
                    + OAUTH2_ACCESS_TOKEN_CODE + " TEXT,"
                    + OAUTH2_ACCESS_TOKEN_CREATED + " TEXT);";

    // DATABASE ADS TABLE CREATION
    public static String CREATE_TABLE_ADS =
            "CREATE TABLE "
                    + TABLE_ADS + "(" + ADS_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ADS_OPEN_APP + " INTEGER,"
                    + ADS_OPEN_VIDEO + " INTEGER,"
                    + ADS_OPEN_BANNER_FOOTER + " INTEGER, "
                    + ADS_APP_OPEN_ADS + " INTEGER" + ");";

    // DATABASE RECORD TABLE CREATION
    public static String CREATE_TABLE_RECORD =
            "CREATE TABLE "
                    + TABLE_RECORD + "(" + RECORD_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + RECORD_NAME + " TEXT,"
                    + RECORD_PATH + " TEXT,"
                    + RECORD_DURATION + " TEXT, "
                    + RECORD_STATUS + " INTEGER, "
                    + RECORD_CREATED + " TEXT " + ");";

    // DATABASE HITS TABLE CREATION
    public static String CREATE_TABLE_HITS =
            "CREATE TABLE "
                    + TABLE_HITS + "(" + HITS_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + HITS_VIDEO + " INTEGER,"
                    + HITS_POST + " INTEGER " + ");";

    // DATABASE FAVOURITE_CULTURE TABLE CREATION
    public static String CREATE_TABLE_FAVOURITE_CULTURE =
            "CREATE TABLE "
                    + TABLE_FAVOURITE_CULTURE + "(" + FAVOURITE_ID_CULTURE
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FAVOURITE_CULTURE_ID + " INTEGER);";

    // DATABASE FAVOURITE_THESAURUS TABLE CREATION
    public static String CREATE_TABLE_FAVOURITE_THESAURUS =
            "CREATE TABLE "
                    + TABLE_FAVOURITE_THESAURUS + "(" + FAVOURITE_ID_THESAURUS
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FAVOURITE_THESAURUS_ID + " INTEGER);";

    // DATABASE FAVOURITE_COLLOCATIONS TABLE CREATION
    public static String CREATE_TABLE_FAVOURITE_COLLOCATIONS =
            "CREATE TABLE "
                    + TABLE_FAVOURITE_COLLOCATIONS + "(" + FAVOURITE_ID_COLLOCATIONS
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + FAVOURITE_COLLOCATIONS_ID + " INTEGER);";

    // DATABASE RECENT_COLLOCATIONS TABLE CREATION
    public static String CREATE_TABLE_RECENT_COLLOCATIONS =
            "CREATE TABLE "
                    + TABLE_RECENT_COLLOCATIONS + "(" + RECENT_ID_COLLOCATIONS
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + RECENT_COLLOCATIONS_ID + " INTEGER);";

    // UPDATE CONTEXT AND STATUS WORD
    public void UpdateContent(String table, Word word, String status) {
        // The table name comes from the caller and must be an asset table that has context and
        // status columns. The where clause is the id concatenated as text, and the count of
        // updated rows is discarded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("context", word.getContext());
        values.put("status", status);
        db.update(table, values, "id=" + word.getId(), null);
        db.close();
    }

    // UPDATE CONTEXT AND STATUS CULTURE
    public void UpdateContentCulture(String table, Culture culture, String status) {
        // Same as UpdateContent, but takes the id and context from a Culture object.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("context", culture.getContext());
        values.put("status", status);
        db.update(table, values, "id=" + culture.getId(), null);
        db.close();
    }

    // UPDATE CONTEXT AND STATUS THESAURUS
    public void UpdateContentThesaurusWord(String table, int wordId, String context, String status) {
        // Unlike its siblings, the id and context are passed as plain values rather than in an
        // entity object.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("context", context);
        values.put("status", status);
        db.update(table, values, "id=" + wordId, null);
        db.close();
    }

    // UPDATE CONTEXT AND STATUS COLLOCATIONS
    public void UpdateContentCollocations(String table, Collocations collocations, String status) {
        // Same pattern, taking the id and context from a Collocations object.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("context", collocations.getContext());
        values.put("status", status);
        db.update(table, values, "id=" + collocations.getId(), null);
        db.close();
    }

    // ADD A NEW FAVOURITE_ES
    public long addFavouriteES(int wordId) {
        // No duplicate check is made, so adding the same word twice stores two rows;
        // deleteFavouriteES later removes both.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_WORD_ID_ES, wordId);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        long reg_id = db.insert(TABLE_FAVOURITE_ES, null, values);
        db.close();
        return reg_id;
    }

    // ADD A NEW FAVOURITE_CULTURE
    public long addFavouriteCulture(int cultureId) {
        // Like addFavouriteES, every call inserts a fresh row even when the culture id is already
        // a favourite.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_CULTURE_ID, cultureId);
        long reg_id = db.insert(TABLE_FAVOURITE_CULTURE, null, values);
        db.close();
        return reg_id;
    }

    // ADD A NEW FAVOURITE_THESAURUS
    public long addFavouriteThesaurus(int thesaurusId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_THESAURUS_ID, thesaurusId);
        long reg_id = db.insert(TABLE_FAVOURITE_THESAURUS, null, values);
        db.close();
        return reg_id;
    }

    // ADD A NEW FAVOURITE_COLLOCATIONS
    public long addFavouriteCollocations(int collocationsId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_COLLOCATIONS_ID, collocationsId);
        long reg_id = db.insert(TABLE_FAVOURITE_COLLOCATIONS, null, values);
        db.close();
        return reg_id;
    }

    // ADD A NEW RECENT_COLLOCATIONS
    public long addRecenCollocations(int collocationsId) {
        // Unlike addRecentES, this inserts without checking for an existing row, so a collocation
        // can appear in the list more than once.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECENT_COLLOCATIONS_ID, collocationsId);
        long reg_id = db.insert(TABLE_RECENT_COLLOCATIONS, null, values);
        db.close();
        return reg_id;
    }

    // DELETE A FAVOURITE_CULTURE
    public long deleteFavouriteCulture(int cultureId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the referenced culture id, not the row id, so every duplicate row is removed;
        // the result is the number of rows deleted, and 0 when none matched.
        result = db.delete(TABLE_FAVOURITE_CULTURE, FAVOURITE_CULTURE_ID + "=" + cultureId, null);
        db.close();
        return result;
    }

    // DELETE A FAVOURITE_COLLOCATIONS
    public long deleteFavouriteCollocations(int collocationsId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_FAVOURITE_COLLOCATIONS, FAVOURITE_COLLOCATIONS_ID + "=" + collocationsId, null);
        db.close();
        return result;
    }

    // DELETE A RECENT_COLLOCATIONS
    public long deleteRecenCollocations(int collocationsId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by collocation reference, so every duplicate made by addRecenCollocations is
        // removed at once.
        result = db.delete(TABLE_RECENT_COLLOCATIONS, RECENT_COLLOCATIONS_ID + "=" + collocationsId, null);
        db.close();
        return result;
    }

    // DELETE A FAVOURITE_THESAURUS
    public long deleteFavouriteThesaurus(int thesaurusId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_FAVOURITE_THESAURUS, FAVOURITE_THESAURUS_ID + "=" + thesaurusId, null);
        db.close();
        return result;
    }

    // DELETE A FAVOURITE_ES
    public long deleteFavouriteES(int wordId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by word id rather than favourite row id, so it undoes any number of
        // addFavouriteES calls for that word.
        result = db.delete(TABLE_FAVOURITE_ES, FAVOURITE_WORD_ID_ES + "=" + wordId, null);
        db.close();
        return result;
    }

    // ADD A NEW FAVOURITE_SE
    public long addFavouriteSE(int wordId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FAVOURITE_WORD_ID_SE, wordId);
        long reg_id = db.insert(TABLE_FAVOURITE_SE, null, values);
        db.close();
        return reg_id;
    }

    // DELETE A FAVOURITE_SE
    public long deleteFavouriteSE(int wordId) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_FAVOURITE_SE, FAVOURITE_WORD_ID_SE + "=" + wordId, null);
        db.close();
        return result;
    }

    // ADD A NEW HISTORY
    public long addHistory(int wordId) {
        // Stays 0 when the word is already in history, so a caller can tell "already present" (0)
        // from "inserted" (a new id) and from "failed" (-1).
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT " + HISTORY_ID + " FROM " + TABLE_HISTORY + " WHERE " + HISTORY_WORD_ID + " = " + wordId;
        Cursor cursor = db.rawQuery(query, null);

        // Both conditions hold exactly when the query returned no rows, so a word is stored in
        // history at most once through this method.
        if (!cursor.moveToFirst() && cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(HISTORY_WORD_ID, wordId);
            result = db.insert(TABLE_HISTORY, null, values);
        }
        cursor.close();
        db.close();
        return result;
    }

    // ADD A NEW RECENT_ES
    public long addRecentES(int wordId) {
        // Moves the word to the end of the recent list instead of adding a second entry.
        long rst = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        // check whether the word is already in the list; if so, re-insert it at the end
        String query = "SELECT " + RECENT_ES_ID + " FROM " + TABLE_RECENT_ES + " WHERE " + RECENT_ES_WORD_ID + " = " + wordId + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (!cursor.moveToFirst() && cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(RECENT_ES_WORD_ID, wordId);
            rst = db.insert(TABLE_RECENT_ES, null, values);
        } else {
            // Deletes every row for the word, not just the one the LIMIT 1 query found. The new
            // insert then gets an AUTOINCREMENT id above any id ever used: with rows 1 (word 5)
            // and 2 (word 7), calling addRecentES(5) leaves rows 2 (word 7) and 3 (word 5), so
            // word 5 now sorts last by id.
            db.delete(TABLE_RECENT_ES, RECENT_ES_WORD_ID + "=" + wordId, null);
            ContentValues values = new ContentValues();
            values.put(RECENT_ES_WORD_ID, wordId);
            rst = db.insert(TABLE_RECENT_ES, null, values);
        }
        cursor.close();

        db.close();
        return rst;
    }

    // ADD A NEW RECENT_SE
    public long addRecentSE(int wordId) {
        long rst = 0;
        // Same move-to-end logic as addRecentES, on the recent_se table.
        SQLiteDatabase db = this.getWritableDatabase();

        // check whether the word is already in the list; if so, re-insert it at the end
        String query = "SELECT " + RECENT_SE_ID + " FROM " + TABLE_RECENT_SE + " WHERE " + RECENT_SE_WORD_ID + " = " + wordId + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (!cursor.moveToFirst() && cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put(RECENT_SE_WORD_ID, wordId);
            rst = db.insert(TABLE_RECENT_SE, null, values);
        } else {
            db.delete(TABLE_RECENT_SE, RECENT_SE_WORD_ID + "=" + wordId, null);
            ContentValues values = new ContentValues();
            values.put(RECENT_SE_WORD_ID, wordId);
            rst = db.insert(TABLE_RECENT_SE, null, values);
        }
        cursor.close();

        db.close();
        return rst;
    }

    // DELETE ALL FAVOURITE
    public long DeleteAllFavoritesES() {
        // Clears every row of favourite_es; the row ids keep counting up afterwards because
        // AUTOINCREMENT does not reuse ids.
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_FAVOURITE_ES, null, null);
        db.close();
        return result;
    }

    // DELETE ALL FAVOURITE
    public long DeleteAllFavoritesSE() {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_FAVOURITE_SE, null, null);
        db.close();
        return result;
    }

    // DELETE ALL RECENT_ES
    public long DeleteAllHistoryES() {
        // Despite its name, this clears recent_es, not the history table.
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_RECENT_ES, null, null);
        db.close();
        return result;
    }

    // DELETE ALL RECENT_SE
    public long DeleteAllHistorySE() {
        // Despite its name, this clears recent_se, not the history table.
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        result = db.delete(TABLE_RECENT_SE, null, null);
        db.close();
        return result;
    }

    // LIST ALL WORDS FROM DATABASE NO STATUS
    public ArrayList<Word> ListWordNoStatus() {

        // A writable handle is taken even though the method only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Word> wordList = new ArrayList<Word>();

        // The status is compared as the text '0' against the asset's word table; each result
        // becomes a Word with only its id set.
        String query = "SELECT id FROM word WHERE status = '0'";
        Cursor cursor = db.rawQuery(query, null);
        // With no matching rows the cursor is already past the end, the loop is skipped and an
        // empty list comes back.
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                // The id is read as a string and parsed; a value that fails to parse ends the loop
                // through the catch below, and the words read up to that point are still returned.
                int id = Integer.parseInt(cursor.getString(0));
                Word word = new Word();
                word.setId(id);
                wordList.add(word);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        db.close();
        return wordList;
    }

    /**
     * Add first Ads
     */
    public long AddFirstAds(Ads ads) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller's id is stored as the row id, so a second insert with the same id breaks the
        // primary key and returns -1; UpdateFirstAds is the way to change an existing row.
        values.put(ADS_ID, ads.getId());
        values.put(ADS_OPEN_APP, ads.getOpen_app());
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        // The app_open_ads column is not set here or in UpdateFirstAds, so it stays NULL on a new
        // row.
        result = db.insert(TABLE_ADS, null, values);
        db.close();
        return result;
    }

    /**
     * Update first Ads
     */
    public void UpdateFirstAds(Ads ads) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writing the id back onto the row it matched leaves the key unchanged.
        values.put(ADS_ID, ads.getId());
        values.put(ADS_OPEN_APP, ads.getOpen_app());
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        db.update(TABLE_ADS, values, ADS_ID + " = " + ads.getId(), null);
        db.close();
    }

    /**
     * Update disable all Ads
     */
    public void UpdateDisableAds(Ads ads) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the video and banner columns change; open_app keeps its stored value.
        values.put(ADS_OPEN_VIDEO, ads.getOpen_video());
        values.put(ADS_OPEN_BANNER_FOOTER, ads.getOpen_banner_footer());
        db.update(TABLE_ADS, values, ADS_ID + " = " + ads.getId(), null);
        db.close();
    }

    /**
     * Add Record
     */
    public long AddRecord(Record record) {
        // No id is supplied, so SQLite assigns the next AUTOINCREMENT id, which is returned, or -1
        // on failure.
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RECORD_NAME, record.getName());
        values.put(RECORD_PATH, record.getPath());
        values.put(RECORD_DURATION, record.getDuration());
        values.put(RECORD_STATUS, record.getStatus());
        values.put(RECORD_CREATED, record.getCreated());
        result = db.insert(TABLE_RECORD, null, values);
        db.close();
        return result;
    }

    /**
     * Update record
     */
    public long UpdateRecord(Record record) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The created date is left unchanged. Returns the number of rows updated.
        values.put(RECORD_NAME, record.getName());
        values.put(RECORD_PATH, record.getPath());
        values.put(RECORD_DURATION, record.getDuration());
        values.put(RECORD_STATUS, record.getStatus());
        // The record is matched by its own id; if no row has that id the result is 0 and nothing
        // is written.
        result = db.update(TABLE_RECORD, values, RECORD_ID + " = " + record.getId(), null);
        db.close();
        return result;
    }

    /**
     * Hits for first time
     */
    public long AddFirstHits(Hits hits) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id comes from the caller, as in AddFirstAds, so repeating it makes the insert fail
        // and return -1.
        values.put(HITS_ID, hits.getId());
        values.put(HITS_VIDEO, hits.getVideo());
        values.put(HITS_POST, hits.getPost());
        result = db.insert(TABLE_HITS, null, values);
        db.close();
        return result;
    }

    /**
     * Update first Hits
     */
    public void UpdateFirstHits(Hits hits) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HITS_ID, hits.getId());
        values.put(HITS_VIDEO, hits.getVideo());
        values.put(HITS_POST, hits.getPost());
        // Video and post counts are overwritten with the object's values, not added to the stored
        // ones.
        db.update(TABLE_HITS, values, HITS_ID + " = " + hits.getId(), null);
        db.close();
    }

    /**
     * Delete records by status
     */
    public long DeleteRecordByStatus(int status) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every record with the given status and returns how many rows were deleted.
        result = db.delete(TABLE_RECORD, RECORD_STATUS + " = " + status, null);
        db.close();
        return result;
    }

    /**
     * Delete record by ID
     */
    public long DeleteRecordById(int id) {
        long result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 1 when the record existed and 0 when it did not, since the id is the primary
        // key.
        result = db.delete(TABLE_RECORD, RECORD_ID + " = " + id, null);
        db.close();
        return result;
    }

    /**
     * Overwrites the database file with the asset, reporting start, percentage progress and
     * completion to the listener. It returns true only after both streams are flushed and closed,
     * and false on any exception; in that case finished is not called and the constructor deletes
     * the file.
     */
    public boolean copyDatabase(Context context) {
        // The session flag is cleared before any byte is written; this method never sets it back
        // to true.
        Session.setDoneCopyDb(context, false);
        listener.startcopy();
        try {
            // Open your local db as the input stream
            InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
            // Taken as the total byte count for progress; when it is 0 the copy still runs but no
            // progress is reported.
            long size = myInput.available();

            // Path to the just created empty db
            String outFileName = DBLOCATION + DATABASE_NAME;

            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            int length;
            // Copies in 1 KB chunks; read returns -1 at the end, which ends the loop.
            byte[] buffer = new byte[1024];
            long total = 0;
            while ((length = myInput.read(buffer)) > 0) {
                total += length;
                if (size > 0) {
                    // Computed in long arithmetic so total times 100 cannot overflow an int.
                    // Example with a 3000-byte asset: after 1024 bytes, 102400 / 3000 gives 34;
                    // after 2048 bytes it gives 68; after 3000 bytes it gives 100.
                    int per = (int) ((total * 100)/ size);
                    listener.copying(Math.abs(per));
                }
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            // The output is flushed and closed before finished is called, so a listener that opens
            // the database then sees the complete file.
            myOutput.close();
            myInput.close();

            Log.d("T1" ,"DB copied");
            // Called only on a successful copy; the constructor calls it when no copy was needed.
            listener.finished();
            return (true);
        } catch (Exception e) {
            e.printStackTrace();
            // A false result leads the constructor to delete the partly written file, so the next
            // construction runs onCreate and copies again.
            return (false);
        }
    }

    /**
     * Receives the copy lifecycle: startcopy once before any bytes move, copying with a percentage
     * from 0 to 100 during the copy, and finished once at the end.
     */
    public abstract static class DatabaseHelperListener {
        public abstract void startcopy();
        /**
         * The argument is a percentage of the asset size, not a byte count.
         */
        public abstract void copying(int count);
        /**
         * Called either after a successful copy or straight from the constructor when the existing
         * file is current.
         */
        public abstract void finished();
    }
}
