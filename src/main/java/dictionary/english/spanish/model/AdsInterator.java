/*
 * Keeps single-row counters in the local ads and hits tables. Each method builds its own
 * DatabaseHelper with empty copy-progress callbacks. OpenApp creates or bumps the ads row.
 * AddHitsAds bumps a counter in hits and hands the row to a callback. GetAds reads the ads row,
 * creating it if missing, and DisableAds passes an Ads value to UpdateDisableAds. Every read looks
 * only at the first row of its table (LIMIT 1), so each table is treated as holding one record.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Ads;
import dictionary.english.spanish.model.entity.Hits;

public class AdsInterator {
    private Context context;

    public AdsInterator(Context context) {
        this.context = context;
    }

    /**
     * Counts one app launch; each call adds 1 to open_app, so it should run once per launch.
     */
    public void OpenApp() {
        CapNhatMoAppVaoAds();

    }

    // XỬ LÝ LƯU CỤC BỘ

    private void CapNhatMoAppVaoAds() {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);

        // An empty table is the first-run case: moveToFirst returns false, and a row with id 1 and
        // all three counters at 1 is inserted rather than updated.
        if (cursor.moveToFirst() == false || cursor.getCount() == 0) {
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(1);
            ads.setOpen_banner_footer(1);
            db.AddFirstAds(ads);
        } else {
            // Columns are read as strings and parsed with Integer.parseInt, so they must hold
            // integer text.
            int id = Integer.parseInt(cursor.getString(0));
            int open_app = Integer.parseInt(cursor.getString(1));
            // Only open_app carries over; open_video and open_banner_footer are set back to 1 on
            // every launch. Example: a stored open_app of 4 is written as 5.
            Ads model = new Ads(id, open_app + 1, 1, 1);
            db.UpdateFirstAds(model);
        }
        // AddFirstAds and UpdateFirstAds close the database when they are done.
        cursor.close();
    }

    /**
     * Increments the hits counter named by mode, "video" or "post", and passes the stored values
     * to out. Any other mode writes the row back unchanged. On an empty table a row with id 1,
     * video 1 and post 1 is inserted and returned, whatever the mode.
     */
    public void AddHitsAds(String mode, LoadCallBackListenerOut<Hits> out) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT id,video,post FROM hits LIMIT 1", null);

        if (cursor.moveToFirst() == false || cursor.getCount() == 0) {
            Hits hits = new Hits();
            hits.setId(1);
            hits.setVideo(1);
            hits.setPost(1);
            db.AddFirstHits(hits);

            out.onSuccess(hits);
        } else {
            int id = Integer.parseInt(cursor.getString(0));
            int video = Integer.parseInt(cursor.getString(1));
            int post = Integer.parseInt(cursor.getString(2));
            // Example: stored video 3 and post 7 with mode "video" give Hits(id, 4, 7).
            if (mode.equals("video")) {
                video = video + 1;
            } else if (mode.equals("post")) {
                post = post + 1;
            }

            Hits hits = new Hits(id, video, post);
            db.UpdateFirstHits(hits);
            out.onSuccess(hits);
        }
        // AddFirstHits and UpdateFirstHits close the database when they are done.
        cursor.close();
    }

    /**
     * Returns the ads row without changing it. On an empty table it inserts and returns open_app 1
     * with open_video and open_banner_footer at 0, unlike the first-run row from OpenApp, where
     * all three are 1.
     */
    public Ads GetAds() {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT id,open_app,open_video,open_banner_footer FROM ads LIMIT 1", null);

        if (cursor.moveToFirst() == false || cursor.getCount() == 0) {
            Ads ads = new Ads();
            ads.setId(1);
            ads.setOpen_app(1);
            ads.setOpen_video(0);
            ads.setOpen_banner_footer(0);
            db.AddFirstAds(ads);
            cursor.close();
            return ads;
        } else {
            int id = Integer.parseInt(cursor.getString(0));
            int open_app = Integer.parseInt(cursor.getString(1));
            int open_video = Integer.parseInt(cursor.getString(2));
            int open_banner_footer = Integer.parseInt(cursor.getString(3));
            Ads model = new Ads(id, open_app, open_video, open_banner_footer);
            cursor.close();
            database.close();
            return model;
        }
    }

    /**
     * Passes ads as given to DatabaseHelper.UpdateDisableAds, which does the write.
     */
    public void DisableAds(Ads ads) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        });
        SQLiteDatabase database = db.getWritableDatabase();
        db.UpdateDisableAds(ads);
    }
}
