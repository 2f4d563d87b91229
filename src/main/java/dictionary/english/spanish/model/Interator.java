/*
 * Base for the detail interactors. Its constructor builds a DatabaseHelper with empty copy
 * callbacks and opens a writable database into db. Subclasses then use repo for their writes, such
 * as adding and removing favourites.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;

public class Interator {
    public SQLiteDatabase db;
    public DatabaseHelper repo;
    public Interator(Context context) {
        this.context=context;
        repo= new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void copying(int pos) {

            }

            @Override
            public void finished() {

            }
        });
        db=repo.getWritableDatabase();
    }
    public Context context;
}
