/*
 * Loads every alphabet row in id order into Alphabet objects and returns them through the
 * callback. It uses the db handle inherited from Interator and closes it afterwards. The word
 * column is decoded with AES256Cipher.AES_Decode and Contants.KEY_CIPHER, while type is used as
 * stored.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;

import dictionary.english.spanish.model.entity.Alphabet;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class AlphabetInterator extends Interator {
    private Context context;

    public AlphabetInterator(Context context) {
        super(context);
    }

    public void GetListAlphabet(final LoadCallBackListenerOut<ArrayList<Alphabet>> out) {
        ArrayList<Alphabet> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id,word,type,pronunciation FROM alphabet ORDER BY id ASC", null);
        cursor.moveToFirst();
        // If any row throws, the loop stops there and out still receives the rows built before it.
        try {
            while (!cursor.isAfterLast()) {
                int id = Integer.parseInt(cursor.getString(0));
                String word = AES256Cipher.AES_Decode(cursor.getString(1), Contants.KEY_CIPHER);
                String type = cursor.getString(2);
                String pronunciation = "";
                // A pronunciation that is null, empty, or 10 characters or shorter is replaced by
                // ""; only longer values are kept.
                if (cursor.getString(3)==null || cursor.getString(3).equals("") || (cursor.getString(3).length()<=10)) {
                    pronunciation = "";
                }else
                    pronunciation = cursor.getString(3);

                Alphabet model = new Alphabet(id, word,type, pronunciation);

                list.add(model);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        out.onSuccess(list);
    }

}
