/*
 * Loads every row of the topic table, decrypts name, code and word with the shared cipher key, and
 * passes the whole list to the callback synchronously after closing the cursor and the database.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class TopicInterator extends Interator{

    private Context context;
    public TopicInterator(Context context) {
        super(context);
        this.context = context;
    }

    public void GetListAllTopic(final LoadCallBackListenerOut<ArrayList<Topic>> loadCallBackListener) {
        // A new helper is built here instead of being taken from getInstance. Its copy callbacks
        // are empty.
        DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        ArrayList<Topic> lists = new ArrayList<Topic>();
        String sql = "SELECT id,name,code,word FROM topic";
        Cursor cursor = db.rawQuery(sql,null);
        int id;
        String name="";
        String code="";
        String word="";
        cursor.moveToFirst();
        // A query with no rows puts the cursor after the last row at once, so an empty list is
        // delivered.
        while (!cursor.isAfterLast()){
            id = Integer.parseInt(cursor.getString(0));
            name = cursor.getString(1);
            code = cursor.getString(2);
            word = cursor.getString(3);
            // Decode failures are caught for each row separately, so the row is still added.
            // Fields decoded before the failure are plain text, and the rest stay as stored. For
            // example, if decoding code throws, name is decoded but code and word stay encrypted.
            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Status is passed as 0 because the query does not select it.
            Topic obj = new Topic(id,name,code,word,0);
            lists.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        loadCallBackListener.onSuccess(lists);

    }

}
