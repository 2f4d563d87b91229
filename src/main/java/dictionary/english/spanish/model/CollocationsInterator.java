/*
 * Lists collocations from the shared DatabaseHelper instance and records recent lookups.
 * SearchWord either matches words with LIKE or picks random rows. GetListFavourite and
 * GetListHistory join collocations with favourite_collocations or recent_collocations, newest
 * entry first. SaveRecentSearchWord adds the entries GetListHistory reads back. All three list
 * methods build Collocations the same way: word is used as stored, code, type, bre and ame are
 * decoded with AES256Cipher.AES_Decode and Contants.KEY_CIPHER, and the last two fields are fixed
 * to "" and 0.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class CollocationsInterator extends Interator {
    private Context context;

    public CollocationsInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * In "search" mode, typeSearch "start" matches words by prefix and anything else matches by
     * substring, both capped at 100 rows. For word "take", the two patterns are "take%" and
     * "%take%".
     */
    public void SearchWord(String word, String mode, String typeSearch, final LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        ArrayList<Collocations> list = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        }).getWritableDatabase();
        // A mode other than "search" or "top" leaves kq as the empty string and args as null when
        // rawQuery runs.
        String kq = "";
        String[] args = null;
        if (mode.equals("search")) {
            // the search text is bound as an argument, not spliced into the SQL
            if (typeSearch.equals("start")) {
                kq = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 100";
                args = new String[]{word + "%"};
            } else {
                kq = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE word LIKE ?  LIMIT 100";
                args = new String[]{"%" + word + "%"};
            }
        } else if (mode.equals("top")) {
            // Top mode returns 100 random rows, skipping those whose bre column holds one fixed
            // stored value; repeated calls give different sets.
            kq = "SELECT id,word,code,type,bre,ame,status FROM collocations WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }
        // In top mode args stays null, which matches a query with no placeholders.
        Cursor cursor = database.rawQuery(kq, args);
        cursor.moveToFirst();
        // If decoding or parsing throws on a row, the remaining rows are skipped and out receives
        // the partial list.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String _word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);

                // The word column is left as read, while these four columns are decoded with the
                // shared key before being stored in the model.
                String code_decode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                String bre_decode = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String ame_decode = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);


                // The list keeps the order the query returns: unsorted in search mode and random
                // in top mode.
                Collocations model = new Collocations(id, _word, code_decode, type_decode, bre_decode, ame_decode, "", 0);
                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(list);
    }

    /**
     * Only collocations_id is handed to DatabaseHelper.addRecenCollocations. GetListHistory later
     * lists these entries by descending recent_collocations id.
     */
    public void SaveRecentSearchWord(String word, int collocations_id) {
        DatabaseHelper db = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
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
        db.addRecenCollocations(collocations_id);
    }

    /**
     * Returns favourited collocations, the most recently added first, ordered by
     * favourite_collocations id.
     */
    public void GetListFavourite(String lang, final LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        }).getWritableDatabase();
        ArrayList<Collocations> list = new ArrayList<>();
        // The inner join drops favourites whose collocation row no longer exists, and a
        // collocation with two favourite rows appears twice.
        String kq = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM collocations";
        kq += " w JOIN favourite_collocations";
        kq += " f ON w.id = f.collocations_id";
        kq += " ORDER BY f.id DESC";
        Cursor cursor = database.rawQuery(kq, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String _word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);

                String code_decode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                String bre_decode = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String ame_decode = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);

                Collocations p = new Collocations(id, _word, code_decode, type_decode, bre_decode, ame_decode, "", 0);
                list.add(p);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        database.close();
        out.onSuccess(list);
    }

    /**
     * Uses the same mapping as GetListFavourite but over recent_collocations. A collocation
     * appears once for each of its rows there, newest first.
     */
    public void GetListHistory(String keyword, final LoadCallBackListenerOut<ArrayList<Collocations>> out) {
        SQLiteDatabase database = DatabaseHelper.getInstance(context, new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void copying(int progress) {

            }

            @Override
            public void finished() {

            }

            @Override
            public void startcopy() {

            }
        }).getWritableDatabase();
        ArrayList<Collocations> list = new ArrayList<>();
        String kq = "SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM collocations";
        kq += " w JOIN recent_collocations";
        kq += " f ON w.id = f.collocations_id";
        kq += " ORDER BY f.id DESC";
        // The query is fixed, so every call returns the full history, whatever keyword is passed.
        Cursor cursor = database.rawQuery(kq, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String _word = cursor.getString(1);
                String code = cursor.getString(2);
                String type = cursor.getString(3);
                String bre = cursor.getString(4);
                String ame = cursor.getString(5);

                String code_decode = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                String type_decode = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
                String bre_decode = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                String ame_decode = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);

                Collocations p = new Collocations(id, _word, code_decode, type_decode, bre_decode, ame_decode, "", 0);
                list.add(p);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closing connection
        cursor.close();
        database.close();
        out.onSuccess(list);
    }
}
