/*
 * Opens and sets up the app's local SQLite database named dictionary, creating three tables (ga,
 * cart, booking) on first run. The constructor opens the database once so that Android's helper
 * runs onCreate or onUpgrade, then closes it. If an upgrade happened, it overwrites the database
 * file with a bundled asset of the same name and stamps its user_version back to VERSION. onOpen
 * and close share a count of open handles so the underlying connection is closed only when the
 * last user releases it, and getInstance hands out one instance built on the application context.
 */
package dictionary.english.spanish.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Repository extends SQLiteOpenHelper {

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "dictionary";

    /**
     * Kept so copyDatabase can reach the assets after construction; getInstance passes the
     * application context here.
     */
    private Context mContext;

    private static final int VERSION = 1;

    /**
     * Path of the on-disk database; static and only assigned in the constructor after the first
     * open, so copyDatabase and setDatabaseVersion rely on a Repository having been built first.
     */
    private static File DATABASE_FILE;

    /**
     * True only after onUpgrade ran in this instance; tells the constructor to replace the file
     * with the asset copy, and copyDatabase clears it on success.
     */
    private boolean mInvalidDatabaseFile = false;

    /**
     * Set by onUpgrade; the constructor then calls doUpgrade.
     */
    private boolean mIsUpgraded = false;
    public static final String TABLE_GA = "ga";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_CODE = "code";
    public static final String KEY_SKEY = "skey";
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    /**
     * Schema for the ga table: an integer primary key and five text columns, with lng and lat
     * stored as text rather than numbers.
     */
    public static String CREATE_CONTACTS_TABLE_GA = "CREATE TABLE " + TABLE_GA + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
            + KEY_CODE + " TEXT," + KEY_SKEY + " TEXT,"
            + KEY_LNG + " TEXT," + KEY_LAT + " TEXT" + ");";

    public static final String TABLE_CART = "cart";
    public static final String CART_ID = "id";
    public static final String CART_DAY = "day";
    public static final String CART_ID_TAU = "id_tau";
    public static final String CART_ID_TOAXE = "id_toaxe";
    public static final String CART_ID_CHO = "id_cho";
    public static final String CART_DMTAUVLID = "dmtauvl_id";
    public static final String CART_CREATED_AT = "created_at";

    public static final String CART_FULLNAME = "fullname";
    public static final String CART_CMND = "cmnd";
    public static final String CART_DOITUONG = "doituong";
    public static final String CART_TENDOITUONG = "tendoituong";
    public static final String CART_GIAVE = "giave";
    public static final String CART_GIAM_DOITUONG = "giamdoituong";
    public static final String CART_BAOHIEM = "baohiem";
    public static final String CART_THANHTIEN = "thanhtien";
    public static final String CART_MACTAU = "mactau";
    public static final String CART_CHIEUDI = "chieudi";
    public static final String CART_LOAICHO = "loaicho";
    public static final String CART_BOOKING_CODE = "booking_code";
    public static final String CART_TICKETID = "ticket_id";

    public static final String CART_TENLOAICHO = "tenloaicho";
    public static final String CART_TOASO = "toaso";
    public static final String CART_CHOSO = "choso";
    public static final String CART_NGAYDI = "ngaydi";
    public static final String CART_GIODI = "giodi";
    public static final String CART_NGAYDEN = "ngayden";
    public static final String CART_GIODEN = "gioden";
    public static final String CART_MAGADI = "magadi";
    public static final String CART_MAGADEN = "magaden";
    public static final String CART_STATUS = "status";
    public static final String CART_TENGADI = "tengadi";
    public static final String CART_TENGADEN = "tengaden";
    public static final String CART_GADIKM = "gadikm";
    public static final String CART_GADENKM = "gadenkm";
    public static final String CART_NGAYXP = "ngayxp";
    public static final String CART_SIGNATURE = "signature";
    public static final String CART_BANGGIAID = "banggiaid";
    public static final String CART_DMTOAVLID = "dmtoavl_id";
    public static final String CART_DMCHOVLID = "dmchovl_id";
    public static final String CART_GIAMGIAPT = "giamgia_pt";
    public static final String CART_GIAMGIAGT = "giamgia_gt";

    /**
     * Schema for the cart table: an autoincrement id, status as INTEGER, and every other column
     * TEXT, so amounts such as giave and thanhtien come back as strings and readers must parse
     * them.
     */
    public static String CREATE_CONTACTS_TABLE_CART = "CREATE TABLE " + TABLE_CART + "("
            + CART_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CART_DAY + " TEXT, "
            + CART_TICKETID + " TEXT, "
            + CART_BOOKING_CODE + " TEXT, "
            + CART_ID_TAU + " TEXT, "
            + CART_ID_TOAXE + " TEXT, "
            + CART_ID_CHO + " TEXT, "
            + CART_DMTAUVLID + " TEXT, "
            + CART_CREATED_AT + " TEXT, "
            + CART_FULLNAME + " TEXT, "
            + CART_CMND + " TEXT, "
            + CART_DOITUONG + " TEXT, "
            + CART_TENDOITUONG + " TEXT, "
            + CART_GIAVE + " TEXT, "
            + CART_GIAM_DOITUONG + " TEXT, "
            + CART_BAOHIEM + " TEXT, "
            + CART_THANHTIEN + " TEXT, "
            + CART_MACTAU + " TEXT, "
            + CART_CHIEUDI + " TEXT, "
            + CART_LOAICHO + " TEXT, "
            + CART_TENLOAICHO + " TEXT, "
            + CART_TOASO + " TEXT, "
            + CART_CHOSO + " TEXT, "
            + CART_NGAYDI + " TEXT, "
            + CART_GIODI + " TEXT, "
            + CART_NGAYDEN + " TEXT, "
            + CART_GIODEN + " TEXT, "
            + CART_MAGADI + " TEXT, "
            + CART_MAGADEN + " TEXT, "
            + CART_STATUS + " INTEGER, "
            + CART_TENGADI + " TEXT, "
            + CART_TENGADEN + " TEXT, "
            + CART_GADIKM + " TEXT, "
            + CART_GADENKM + " TEXT, "
            + CART_NGAYXP + " TEXT, "
            + CART_SIGNATURE + " TEXT, "
            + CART_BANGGIAID + " TEXT, "
            + CART_DMTOAVLID + " TEXT, "
            + CART_DMCHOVLID + " TEXT, "
            + CART_GIAMGIAPT + " TEXT, "
            + CART_GIAMGIAGT + " TEXT "
            + ");";

    public static final String TABLE_BOOKING = "booking";

    public static final String BOOKING_ID = "id";
    public static final String BOOKING_USERNAME = "username";
    public static final String BOOKING_CODE = "code";
    public static final String BOOKING_PAYMENT = "payment";
    public static final String BOOKING_FULLNAME = "fullname";
    public static final String BOOKING_CMND = "cmnd";
    public static final String BOOKING_PHONE = "phone";
    public static final String BOOKING_EMAIL = "email";
    public static final String BOOKING_COMPANY = "company";
    public static final String BOOKING_ADDRESS = "address";
    public static final String BOOKING_MST = "mst";
    public static final String BOOKING_SL = "sl";
    public static final String BOOKING_THANTIEN = "thanhtien";
    public static final String BOOKING_PAYMENT_METHOD = "payment_method";
    public static final String BOOKING_THANHTOAN = "thanhtoan";
    public static final String BOOKING_CREATED_AT = "created_at";

    /**
     * Schema for the booking table; as in cart, only the autoincrement id is numeric and all other
     * columns, including sl and thanhtien, are TEXT.
     */
    public static String CREATE_CONTACTS_TABLE_BOOKING = "CREATE TABLE " + TABLE_BOOKING + "("
            + BOOKING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + BOOKING_USERNAME + " TEXT, "
            + BOOKING_CODE + " TEXT, "
            + BOOKING_PAYMENT + " TEXT, "
            + BOOKING_FULLNAME + " TEXT, "
            + BOOKING_CMND + " TEXT, "
            + BOOKING_PHONE + " TEXT, "
            + BOOKING_EMAIL + " TEXT, "
            + BOOKING_COMPANY + " TEXT, "
            + BOOKING_ADDRESS + " TEXT, "
            + BOOKING_MST + " TEXT, "
            + BOOKING_SL + " TEXT, "
            + BOOKING_THANTIEN + " TEXT, "
            + BOOKING_PAYMENT_METHOD + " TEXT, "
            + BOOKING_THANHTOAN + " TEXT, "
            + BOOKING_CREATED_AT + " TEXT "
            + ");";

    /**
     * Number of onOpen calls not yet matched by close, guarded by the synchronized onOpen and
     * close; for example two opens then one close leaves 1, so the connection stays open.
     */
    private int mOpenConnections = 0;
    private static Repository mInstance;

    /**
     * Lazily builds the single instance under the class lock so two threads cannot each create
     * one; the application context is used so the static field holds no short-lived Activity.
     */
    public static synchronized Repository getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Repository(context.getApplicationContext());
        }
        return mInstance;
    }

    public Repository(Context context) {

        super(context, DATABASE_NAME, null, VERSION);
        this.mContext = context;
        SQLiteDatabase db = null;
        try {
            // Opening here forces SQLiteOpenHelper to compare the file's user_version with VERSION
            // and run onCreate for a new file or onUpgrade for an older one before the flags below
            // are read; onOpen also raises mOpenConnections to 1.
            db = this.getReadableDatabase();
            if (db != null) {
                // Through the helper, so that its count of open handles goes back to zero.
                close();
            }
            DATABASE_FILE = context.getDatabasePath(DATABASE_NAME);

            // Only true when onUpgrade ran during the open above; a fresh install keeps the tables
            // built by onCreate and copies no asset. If the open throws, DATABASE_FILE stays unset
            // and both steps are skipped.
            if (mInvalidDatabaseFile) {
                copyDatabase();
            }

            if (mIsUpgraded) {
                doUpgrade();
            }
        } catch (SQLiteException e) {
            // Do nothing
        } finally {
            // Usually already closed by close() above; this covers a handle still open when an
            // exception came between the open and that call.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cleared because a newly created database already has the current schema and needs no
        // asset copy.
        mInvalidDatabaseFile = false;
        db.execSQL(CREATE_CONTACTS_TABLE_GA);
        db.execSQL(CREATE_CONTACTS_TABLE_CART);
        db.execSQL(CREATE_CONTACTS_TABLE_BOOKING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Read by the constructor once the open returns.
        mIsUpgraded = true;

        // Dropping all three tables discards any stored cart and booking rows before onCreate
        // rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKING);
        onCreate(db);
        // Set after onCreate, which clears it for a new database.
        mInvalidDatabaseFile = true;
    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Each open adds one handle that close must later release.
        mOpenConnections++;
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public synchronized void close() {
        // Only the close that brings the count to zero reaches super.close, which closes the
        // shared connection; earlier calls just lower the count.
        mOpenConnections--;
        if (mOpenConnections == 0) {
            super.close();
        }
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    public void copyDatabase() {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            // Reads the asset stored under the same name as the database and overwrites the file
            // at DATABASE_FILE in place.
            myInput = mContext.getAssets().open(DATABASE_NAME);
            // Path to the just created empty db
            String outFileName = DATABASE_FILE.getPath();
            // Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns up to 1024 bytes per call and -1 at end of stream; only the first
            // length bytes are written, so a 2500-byte asset goes as 1024, 1024 and 452.
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            Log.d("T1", "COPY_DB");

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("T1", "LOI:1:");
            // A failed copy is not stamped current, and the flag stays set.
            return;
        } finally {
            // Runs on both success and the early return, so the streams are closed either way; a
            // failure to close is ignored.
            Log.d("T1", "LOI:2");
            // Close the streams
            try {
                if (myInput != null)
                    myInput.close();
            } catch (IOException e) {

            }
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                // Do nothing
            }
        }
        // Stamping user_version to VERSION lets the next open see the copied file as current, so
        // onUpgrade is not triggered again.
        setDatabaseVersion();
        mInvalidDatabaseFile = false;
    }

    private void setDatabaseVersion() {
        SQLiteDatabase db = null;
        try {
            // Opened directly rather than through the helper, so onOpen and the open count are not
            // touched; an SQLiteException here leaves the version unstamped without reporting it.
            db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
            String version = "PRAGMA user_version = " + VERSION;
            db.execSQL(version);
        } catch (SQLiteException e) {
            // Do nothing
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    private void doUpgrade() {
    }
}
