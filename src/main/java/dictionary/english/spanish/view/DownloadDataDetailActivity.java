/*
 * Downloads a zipped word list, unpacks it and loads it into the app's database, all from one
 * screen with a single download button. A tap asks for storage permission, then an alarm broadcast
 * reaches a receiver that starts a DownloadTask; on success an unzip task runs, then UpdateData
 * reads each unpacked text file, decodes its entries and hands them to WordInterator. The
 * isDownload field carries the stage across these tasks, and while work is running it blocks
 * closing the screen. A failed download with bytes still missing schedules the same broadcast
 * again, and the next attempt resumes with an HTTP Range request.
 */
package dictionary.english.spanish.view;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.CollocationsInterator;
import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.ThesaurusInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Decompress;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDataDetailActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose;
    TextView tvO;
    RelativeLayout rlSubDownload;
    ImageView ivDownload;
    TextView tvDictionaryN;
    ProgressBar progress_dictionary;
    /**
     * Static, so they outlive this instance; only the "dictionary" type assigns them in onCreate,
     * and every download, unzip and insert step reads them from here.
     */
    public static String URL_DOWNLOAD;
    public static String FILE_LOCAL;
    /**
     * Read by UpdateData to decide whether entries go to WordInterator, and passed to Session when
     * the data is marked as stored.
     */
    static String TYPE;
    /**
     * Denominator shown in the "n/35" unzip and insert progress text; it is set to match the 35
     * names put in txt.
     */
    int sum_file_zip=0;
    /**
     * Names of the unpacked text files, in the order UpdateData inserts them and later deletes
     * them.
     */
    ArrayList<String> txt= new ArrayList<>();
    WordInterator wordInterator = null;
    CollocationsInterator collocationsInterator = null;
    CultureInterator cultureInterator = null;
    ThesaurusInterator thesaurusInterator = null;
    /**
     * Stage of the work: 1 idle, 0 downloading, -1 unzipping, -2 inserting, 3 finished. Closing
     * the screen is allowed only at 1 or 3, and a tap on the download area starts work only at 1.
     */
    int isDownload = 1;
    DownloadTask downloadTask;
    /**
     * Resume state shared by successive DownloadTask runs: mIsDownloading turns true once any
     * bytes were written, mDownloaded counts them, and mFileLength holds the expected total so
     * onPostExecute can tell whether anything is left to fetch.
     */
    boolean mIsDownloading;
    long mDownloaded;
    long mFileLength;
    /**
     * CallDownlload creates all three. The pending intent broadcasts the package name, and the
     * receiver starts the download; a retry fires the same intent, and success cancels it.
     */
    AlarmManager mAlarmManager;
    BroadcastReceiver mScheduleReceiver;
    PendingIntent mPendingIntent = null;
    /**
     * Reads which data set to fetch from the intent and prepares the interactors and file list;
     * nothing is downloaded until the user taps the download area.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data_detail);
        // InitId must come before SetColorStatusBar, which paints the views that InitId looks up.
        InitId();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        collocationsInterator = new CollocationsInterator(this);
        cultureInterator = new CultureInterator(this);
        thesaurusInterator = new ThesaurusInterator(this);
        // The intent must carry a TYPE extra; without it TYPE is null and the equals call below
        // throws.
        TYPE =getIntent().getStringExtra("TYPE");
        if(TYPE.equals("dictionary"))
        {
            tvO.setText("Dictionary");
            sum_file_zip= 35;
            URL_DOWNLOAD=Contants.URL_DOWNLOAD_DICTIONARY;
            FILE_LOCAL="dictionary.zip";
            txt.add("japanese_1.txt");
            txt.add("japanese_2.txt");
            txt.add("japanese_3.txt");
            txt.add("japanese_4.txt");
            txt.add("japanese_5.txt");
            txt.add("japanese_6.txt");
            txt.add("japanese_7.txt");
            txt.add("japanese_8.txt");
            txt.add("japanese_9.txt");
            txt.add("japanese_10.txt");
            txt.add("japanese_11.txt");
            txt.add("japanese_12.txt");
            txt.add("japanese_13.txt");
            txt.add("japanese_14.txt");
            txt.add("japanese_15.txt");
            txt.add("japanese_16.txt");
            txt.add("japanese_17.txt");
            txt.add("japanese_18.txt");
            txt.add("japanese_19.txt");
            txt.add("japanese_20.txt");
            txt.add("japanese_21.txt");
            txt.add("japanese_22.txt");
            txt.add("japanese_23.txt");
            txt.add("japanese_24.txt");
            txt.add("japanese_25.txt");
            txt.add("japanese_26.txt");
            txt.add("japanese_27.txt");
            txt.add("japanese_28.txt");
            txt.add("japanese_29.txt");
            txt.add("japanese_30.txt");
            txt.add("japanese_31.txt");
            txt.add("japanese_32.txt");
            txt.add("japanese_33.txt");
            txt.add("japanese_34.txt");
            txt.add("japanese_35.txt");

        }
    }

    /**
     * Paints the status bar and both bars with the theme color from Session, which must be a
     * string Color.parseColor accepts. The status bar color is only set on API 21 and above.
     */
    private void SetColorStatusBar() {
        String color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
        rlSubDownload.setBackgroundColor(Color.parseColor(color));
    }

    private void InitId() {
        rlTopBar=findViewById(R.id.rlTopBar);
        ivClose=findViewById(R.id.ivClose);
        tvO=findViewById(R.id.tvO);
        rlSubDownload=findViewById(R.id.rlSubDownload);
        ivDownload=findViewById(R.id.ivDownload);
        tvDictionaryN=findViewById(R.id.tvDictionaryN);
        progress_dictionary=findViewById(R.id.progress_dictionary);
        ivClose.setOnClickListener(this);
        rlSubDownload.setOnClickListener(this);
    }

    /**
     * The close button finishes the screen only when idle or finished; in the other stages it
     * shows a toast for the stage instead. The download area starts work only from the idle stage.
     */
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.ivClose)
        {
            if(isDownload==1) {
                finish();
            }
            else if(isDownload==0){
                Toast.makeText(this,"ダウンロードする",Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==-1){
                Toast.makeText(this,"解凍する",Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==-2){
                Toast.makeText(this,"インサート データベース",Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==3){
                finish();
            }
        }
        else if(id==R.id.rlSubDownload)
        {
            if(isDownload==1) {
                // The stage leaves 1 before the permission check, so a second tap cannot start a
                // second download while the first is pending.
                isDownload=0;
                CheckPremission();
            }
            else if(isDownload==0){
                Toast.makeText(this, "ダウンロードする", Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==-1){
                Toast.makeText(this,"解凍する",Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==-2){
                Toast.makeText(this,"インサート データベース",Toast.LENGTH_SHORT).show();
            }
            else if(isDownload==3){
                Toast.makeText(this, "成功した!", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * On API 23 and above, storage permission must be granted at run time. When it is already
     * granted, or on older versions where it is granted at install, the download starts at once;
     * otherwise the result arrives in onRequestPermissionsResult.
     */
    private void CheckPremission()
    {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int hasPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(hasPermission!= PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Permission to access the SD-CARD is required for this app to Download Audio.")
                            .setTitle("Permission required");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Request code 100 is the one onRequestPermissionsResult matches.
                            ActivityCompat.requestPermissions(DownloadDataDetailActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                        }
                    });
                    // Dismissed without OK: no download starts, so X and Back work again.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            isDownload = 1;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                }
            }
            else
            {
                try {
                    CallDownlload(getFileLocal(FILE_LOCAL));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try {
                CallDownlload(getFileLocal(FILE_LOCAL));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles only request code 100 from CheckPremission. When permission is granted, it creates
     * the spanish.dict folder and starts the download, the same way the already-granted path does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            switch (requestCode) {
                case 100: {
                    // Denied: nothing can be written, so no download starts and X and Back work
                    // again.
                    if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        isDownload = 1;
                        break;
                    }
                    // The folder goes on external storage when that directory exists, and in the
                    // app's private files directory otherwise. This is the same choice
                    // getFileLocal makes, so both use the same place.
                    if (Environment.getExternalStorageDirectory().exists()) {
                        File f = new File(Environment.getExternalStorageDirectory() + "/spanish.dict");
                        if (!f.exists()) {
                            f.mkdir();
                        }
                    } else {
                        File f = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict");
                        if (!f.exists()) {
                            f.mkdir();
                        }
                    }
                    try {
                        CallDownlload(getFileLocal(FILE_LOCAL));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }


    /**
     * Builds the absolute path of a file inside the spanish.dict folder, creating the folder first
     * if it is absent. For example, "dictionary.zip" becomes <external
     * storage>/spanish.dict/dictionary.zip. The file itself is not created.
     */
    private String getFileLocal(String data_local) throws FileNotFoundException {
        File dir2 = null;
        if (Environment.getExternalStorageDirectory().exists()) {
            File f = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/");
            if (!f.exists()) {
                f.mkdir();
            }
            dir2 = new File(Environment.getExternalStorageDirectory()  + "/spanish.dict/" + data_local);
        } else {
            File f = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
            if (!f.exists()) {
                f.mkdir();
            }
            dir2 = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/" + data_local);
        }
        return dir2.getAbsolutePath();
    }
    /**
     * Returns the spanish.dict folder itself, chosen and created the same way as in getFileLocal;
     * the unzip task extracts into it.
     */
    public String getFileLocal2() {
        File dir2 = null;
        if (Environment.getExternalStorageDirectory().exists()) {
            File f = new File(Environment.getExternalStorageDirectory() + "/spanish.dict/");
            if (!f.exists()) {
                f.mkdir();
            }
            dir2 = new File(Environment.getExternalStorageDirectory()  + "/spanish.dict/");
        } else {
            File f = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
            if (!f.exists()) {
                f.mkdir();
            }
            dir2 = new File(this.getFilesDir().getAbsolutePath() + "/spanish.dict/");
        }
        return dir2.getAbsolutePath();
    }
    /**
     * True when any active network is connected or connecting, not only Wi-Fi; the receiver's
     * runnable polls this before starting the task.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Back follows the same stage rules as the close button: it leaves the screen only when idle
     * or finished, and toasts otherwise.
     */
    @Override
    public void onBackPressed() {
       if(isDownload==1) {
           super.onBackPressed();
       }
       else if(isDownload==0){
           Toast.makeText(this,"ダウンロードする",Toast.LENGTH_SHORT).show();
       }
        else if(isDownload==-1){
           Toast.makeText(this,"解凍する",Toast.LENGTH_SHORT).show();
       }
        else if(isDownload==-2){
           Toast.makeText(this,"インサート データベース",Toast.LENGTH_SHORT).show();
       }
        else if(isDownload==3){
           super.onBackPressed();
       }
    }
    /**
     * Streams the zip at the URL passed to execute into file. It returns null on success, or an
     * error text that onPostExecute shows and uses to decide on a retry.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private String file;

        public DownloadTask(Context context, String _file) {
            this.context = context;
            this.file = _file;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Keep the CPU awake while downloading
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. The outer finally
            // releases it on every return path, including errors and cancellation.
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            try {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    // mIsDownloading is true only when an earlier run wrote bytes. In that case
                    // the request asks the server to skip what is already on disk.
                    if (mIsDownloading) {
                        // Resume a partial download from the bytes already received
                        String mFileRange = "bytes=" + mDownloaded + "-";
                        connection.setRequestProperty("Range", mFileRange);
                        Log.e("downloader", "File length is " + (new File(file)).length());
                        Log.e("downloader", "Set range to " + mDownloaded);
                    }
                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The whole file comes, also when the server ignored the range of a
                        // resume, so it is written again from the start.
                        mIsDownloading = false;
                        mDownloaded = 0;
                    } else if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        Log.e("downloader", "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage());
                        // A refusal leaves nothing to resume: no retry is set, and the next
                        // download starts from the beginning.
                        mIsDownloading = false;
                        mDownloaded = 0;
                        mFileLength = 0;
                        return "Server returned HTTP " + connection.getResponseCode();
                    }

                    long fileLength;

                    // On a resume, a 206 reply's content length counts only the missing bytes, so
                    // the bytes already held are added back. For example, 1000 bytes held plus 500
                    // sent gives a total of 1500.
                    if (!mIsDownloading) {
                        fileLength = connection.getContentLength();
                    } else {
                        fileLength = mDownloaded + connection.getContentLength();
                    }
                    mFileLength = fileLength;
                    Log.e("downloader", "File length is " + fileLength);

                    input = connection.getInputStream();
                    // A resume appends to the partial file, and a fresh start truncates it, so the
                    // file always matches mDownloaded.
                    if (!mIsDownloading) {
                        output = new FileOutputStream(file);
                    } else {
                        output = new FileOutputStream(file, true);
                    }

                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // A cancelled task returns early. AsyncTask then calls onCancelled rather
                        // than onPostExecute, so no unzip follows.
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // Set on the first chunk, so a failure from here on makes the next run
                        // resume rather than restart.
                        mIsDownloading = true;
                        mDownloaded += count;
                        // Progress is computed in long arithmetic from the running total. For
                        // example, 1200 of 1500 bytes gives 80. When the server sends no length,
                        // getContentLength is -1 and no progress is published.
                        if (fileLength > 0)
                            publishProgress((int) (mDownloaded * 100 / fileLength));
                        output.write(data, 0, count);
                        Log.e("downloader", "Downloaded so far : " + mDownloaded);
                    }
                } catch (Exception e) {
                    // Any failure, such as a dropped connection or a bad URL, becomes a non-null
                    // result. The counters keep the bytes written so far, so a retry can resume.
                    return e.toString();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
                // Reached only after the stream has ended, which onPostExecute treats as a
                // complete download.
                return null;
            } finally {
                mWakeLock.release();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progress_dictionary.setIndeterminate(false);
            progress_dictionary.setMax(100);
            progress_dictionary.setProgress(progress[0]);
            tvDictionaryN.setText("ダウンロードする "  + progress[0] + "%");
        }

        /**
         * Runs on the UI thread. On success it chains the unzip task, which in turn starts
         * UpdateData. On failure it resets the stage to idle, and then decides separately whether
         * to schedule a resume.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Toast.makeText(context, "ダウンロード エラー: " + result, Toast.LENGTH_LONG).show();
                isDownload = 1;
            } else {
                // Unpacks the downloaded zip into the spanish.dict folder. Decompress's callbacks
                // forward each file's percent and index through publishProgress, so the UI thread
                // shows them.
                new AsyncTask<Void,Integer,Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        tvDictionaryN.setText("処理...");
                        progress_dictionary.setProgress(0);
                        isDownload=-1;
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // The zip and the extracted text files share one folder. UpdateData
                            // therefore finds each txt entry with getFileLocal.
                            File localZip = new File(getFileLocal(FILE_LOCAL));
                            Decompress unzip = new Decompress(DownloadDataDetailActivity.this, localZip, getFileLocal2(), new Decompress.UnzipListener() {
                                @Override
                                public void startuzip() {
                                    progress_dictionary.setIndeterminate(false);
                                    progress_dictionary.setMax(100);
                                    progress_dictionary.setProgress(0);

                                }

                                @Override
                                public void unzipping(int percent, int index) {
                                    publishProgress(percent, index);
                                }

                                @Override
                                public void done(String output) {}
                            });
                            unzip.unzip();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        // Shows the file index against the 35 expected, for example "12/35  Unzip
                        // 40%".
                        tvDictionaryN.setText(values[1] + "/" + sum_file_zip + "  Unzip " + values[0] + "%");
                        progress_dictionary.setProgress(values[0]);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        try
                        {
                            // The zip is removed before inserting, so a later download starts from
                            // an empty file. Any failure to delete is ignored.
                            new File(getFileLocal(FILE_LOCAL)).delete();
                        }
                        catch (Exception e){}
                        tvDictionaryN.setText("Unzip complete");
                        new UpdateData(DownloadDataDetailActivity.this,txt).execute();
                    }
                }.execute();
            }
            // A finished download, or one with nothing left to resume, sets no retry.
            if (result == null || mFileLength == mDownloaded) {
                mIsDownloading = false;
                mDownloaded = 0;
            } else {
                Log.e("downloader", "Download not complete, trying again in 30 seconds");
                // The same broadcast fires about 4000 ms later. The receiver then starts a new
                // DownloadTask, which sends a Range request from mDownloaded and sets the stage
                // back to 0.
                mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 4000, mPendingIntent);
            }
        }
    }

    /**
     * Loads every unpacked text file into the database. Each file holds a JSON array of objects
     * with an encrypted "id" and a "context" string. Success marks the data type as available
     * offline and ends the retry alarm.
     */
    private class UpdateData extends AsyncTask<String,Integer,String>{
        private Context context;
        private ArrayList<String> txt= new ArrayList<>();
        public UpdateData(Context context,ArrayList<String> txt)
        {
            this.context =context;
            this.txt = txt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dictionary.setIndeterminate(false);
            progress_dictionary.setMax(100);
            tvDictionaryN.setText("インサート データベース...");
            isDownload=-2;
        }

        /**
         * Returns null when every file was stored, else how many of them were.
         */
        @Override
        protected String doInBackground(String... strings) {
            int stored = 0;
            for (int k = 0; k < txt.size(); k++) {
                progress_dictionary.setProgress(0);
                try {
                    String content = "";
                    // The path is built from the file name the same way the unzip step placed the
                    // files.
                    File file = new File(getFileLocal(txt.get(k)));
                    FileInputStream fis = new FileInputStream(file);
                    BufferedReader in = new BufferedReader(new InputStreamReader(fis));
                    String line = null;
                    // Lines are joined without their line breaks, so the file must parse as JSON
                    // once they are removed.
                    while ((line = in.readLine()) != null) {
                        content += line;
                    }
                    in.close();
                    final JSONArray jsonArray = new JSONArray(content);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jObj = jsonArray.getJSONObject(j);
                        // The id is stored encrypted. It is decoded with Contants.KEY_CIPHER and
                        // must decode to an integer, or parseInt throws a NumberFormatException
                        // that none of these catches handles.
                        final int id = Integer.parseInt(AES256Cipher.AES_Decode(jObj.getString("id"), Contants.KEY_CIPHER));
                        final String _context = jObj.getString("context");
                        // Only the "dictionary" type inserts anything; for other types the files
                        // are read and parsed, and the entries are skipped.
                        if (TYPE.equals("dictionary")) {
                            final int finalI = j;
                            final int finalK = k;
                            wordInterator.ID(id,_context, new LoadCallBackListenerOut<Word>() {
                                @Override
                                public void onSuccess(Word data) {
                                    // Progress is the entry's position within its file. For
                                    // example, entry 50 of 200 in the third file publishes 25 and
                                    // 3.
                                    int value = finalI * 100 / jsonArray.length();
                                    publishProgress(value, (finalK + 1));
                                }

                                @Override
                                public void onErrorNoNetwork(Word obj) {

                                }
                            });
                        }

                    }
                    // A file counts as stored only when reading, parsing and decoding all of its
                    // entries raised no exception; one bad entry skips the rest of that file.
                    stored++;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                }
            }
            // A file that is missing, malformed or fails to decode leaves the data incomplete.
            return stored == txt.size() ? null : stored + "/" + txt.size();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows the file index against the 35 expected, for example "3/35  Insert Databases
            // 25%".
            tvDictionaryN.setText(values[1] + "/" + sum_file_zip + "  Insert Databases " + values[0] + "%");
            progress_dictionary.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // Not marked as downloaded, so it can be downloaded again.
                Toast.makeText(context, "ダウンロード エラー: " + s, Toast.LENGTH_LONG).show();
                isDownload = 1;
                return;
            }
            // The offline flag for TYPE is set in Session only after every file was stored.
            Session.setDataDownloadOffline(context, true, TYPE);
            tvDictionaryN.setText("成功した!");
            isDownload=3;
            ivDownload.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_action_done));
            progress_dictionary.setVisibility(View.GONE);
            // Both calls use the same intent as the download retry, so no scheduled broadcast
            // restarts the download afterwards.
            mPendingIntent.cancel();
            mAlarmManager.cancel(mPendingIntent);
            // The text files are deleted only after a full success. After a partial insert they
            // stay on disk, while the zip is already gone.
            for (int i = 0; i < txt.size(); i++) {
                progress_dictionary.setProgress(0);
                try
                {
                    new File(getFileLocal(txt.get(i))).delete();
                }
                catch (Exception e){}
            }
        }
    }

    /**
     * Wires up the retry path and fires it once right away. The receiver it registers starts the
     * DownloadTask for file, and DownloadTask re-fires the same pending intent when a download
     * stops short.
     */
    private void CallDownlload(final String file) {
        tvDictionaryN.setText("ダウンロードする...");
        // A download started again after an error replaces the earlier receiver.
        if (mScheduleReceiver != null) {
            // Registering a second receiver for the same action would start two downloads from one
            // broadcast.
            unregisterReceiver(mScheduleReceiver);
        }
        mScheduleReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The Handler is created in onReceive, on the main thread, so the runnable, the
                // task start and the stage change all run there.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isOnline()) {
                            downloadTask = new DownloadTask(DownloadDataDetailActivity.this, file);
                            downloadTask.execute(URL_DOWNLOAD);
                            isDownload = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "No wifi connected", Toast.LENGTH_LONG).show();
                            // While offline, the check repeats every 4000 ms until a network
                            // appears. The stage stays as the tap set it, so closing the screen
                            // remains blocked meanwhile.
                            handler.postDelayed(this, 4000);
                        }
                    }

                };
                handler.postDelayed(runnable, 0);

            }
        };
        // The broadcast action is the package name. The pending intent below sends an Intent with
        // the same action, so only this receiver reacts.
        registerReceiver(mScheduleReceiver, new IntentFilter(getPackageName()));
        mPendingIntent = PendingIntent.getBroadcast(DownloadDataDetailActivity.this, 0, new Intent(getPackageName()), 0);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime time 0 is already past, so the alarm fires at once and starts the first
        // attempt.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, mPendingIntent);
    }

    /**
     * The receiver exists only once CallDownlload has run, so the check also shows whether an
     * alarm was set up to cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No retry may wake a screen that is gone.
        if (mScheduleReceiver != null) {
            unregisterReceiver(mScheduleReceiver);
            mAlarmManager.cancel(mPendingIntent);
        }
    }


}
