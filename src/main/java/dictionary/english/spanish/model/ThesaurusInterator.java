/*
 * Reads thesaurus rows from the local SQLite database and decrypts each stored code with the
 * shared cipher key before wrapping it in a Thesaurus object. Both methods follow the same path:
 * get a database helper, run one raw query, walk the cursor, close the cursor and the database,
 * then hand the list to the callback synchronously on the calling thread. SearchWord builds its
 * query from the action and the search mode. GetListFavourite joins the thesaurus table with
 * favourite_thesaurus.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class ThesaurusInterator {

    /**
     * Used only to obtain the database helper.
     */
    private Context context;
    public ThesaurusInterator(Context context) {
        this.context = context;
    }

    /**
     * With action "search", typeSearch "start" matches by prefix and any other typeSearch matches
     * by substring. With action "top", 100 random rows come back. action and typeSearch must not be
     * null, since equals is called on them.
     */
    public void SearchWord(String word, String action, String typeSearch, final LoadCallBackListenerOut<ArrayList<Thesaurus>> loadCallBackListener) {
        ArrayList<Thesaurus> thesauruses = new ArrayList<Thesaurus>();
        // The copy callbacks are left empty, so copy progress is not reported from here.
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int progress) {

            }
        });
        SQLiteDatabase db = repo.getWritableDatabase();
        String sql = "";
        String[] args = null;
        if (action.equals("search")) {
            if (typeSearch.equals("start")) {
                // The trailing % makes LIKE match words that begin with the input; for example
                // "ca" is bound as "ca%". A % or _ typed by the user also acts as a wildcard.
                sql = "SELECT id,word,code FROM thesaurus WHERE word LIKE ?  LIMIT 100";
                args = new String[]{word + "%"};
            } else {
                sql = "SELECT id,word,code FROM thesaurus WHERE word LIKE ?  LIMIT 100";
                // Wrapping the input in % on both sides matches it anywhere in the word; for
                // example "ca" becomes "%ca%" and also matches "toca".
                args = new String[]{"%" + word + "%"};
            }
        } else if (action.equals("top")) {
            // No placeholder is used here, so args stays null.
            sql = "SELECT id,word,code FROM thesaurus ORDER BY RANDOM() LIMIT 100";
        }
        Cursor cursor = db.rawQuery(sql, args);
        int id;
        String txtword = "";
        String code = "";
        cursor.moveToFirst();
        // A parse or decode failure ends the loop early, but rows added before it stay in the
        // list, and onSuccess still fires with that partial list.
        try {
            while (!cursor.isAfterLast()) {
                // The id column is read as a string and then parsed to int.
                id = Integer.parseInt(cursor.getString(0));
                txtword = cursor.getString(1);
                code = cursor.getString(2);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                // The last two constructor arguments get an empty string and 0 because the query
                // does not select them.
                Thesaurus obj = new Thesaurus(id, txtword, code, "", 0);
                thesauruses.add(obj);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        loadCallBackListener.onSuccess(thesauruses);
    }

    public void GetListFavourite(String lang, final LoadCallBackListenerOut<ArrayList<Thesaurus>> loadCallBackListener) {
        DatabaseHelper repo = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {

            }

            @Override
            public void finished() {

            }

            @Override
            public void copying(int progress) {

            }
        });
        SQLiteDatabase db = repo.getWritableDatabase();
        ArrayList<Thesaurus> thesauruses = new ArrayList<Thesaurus>();
        // Ordering by the favourite row id in descending order puts favourites with higher ids in
        // favourite_thesaurus first.
        String sql = "SELECT w.id,w.word,w.code FROM thesaurus w JOIN favourite_thesaurus f ON w.id = f.thesaurus_id ORDER BY f.id DESC";
        Cursor cursor = db.rawQuery(sql, null);
        int id;
        String txtword = "";
        String code = "";
        cursor.moveToFirst();
        // As in SearchWord, a failure stops the loop and the rows read so far are still delivered.
        try {
            while (!cursor.isAfterLast()) {
                id = Integer.parseInt(cursor.getString(0));
                txtword = cursor.getString(1);
                code = cursor.getString(2);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                Thesaurus obj = new Thesaurus(id, txtword, code, "", 0);
                thesauruses.add(obj);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        loadCallBackListener.onSuccess(thesauruses);

    }
}
