/*
 * Reads culture entries from the local SQLite database and gives them to the listener
 * synchronously. Stored fields other than word are decoded with AES256Cipher and the shared key.
 * SearchWord builds its query from type and option, and GetListFavourite joins the favourites
 * table. Both read rows in the same column order and close the cursor and db before calling
 * onSuccess once. The context text is not loaded here; each Culture gets an empty context.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;

import java.util.ArrayList;

public class CultureInterator {
    private Context context;
    public CultureInterator(Context context) {
        this.context=context;
    }
    /**
     * Type "search" matches word by pattern, with up to 100 rows. Type "top" returns up to 100
     * random rows. The key is bound as a parameter, not joined into the SQL.
     */
    public void SearchWord(String key, String type, String option, LoadCallBackListenerOut<ArrayList<Culture>> listener){
        ArrayList<Culture> datas = new ArrayList<>();
        SQLiteDatabase db= DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {
            }
            @Override
            public void copying(int pos) {
            }
            @Override
            public void finished() {
            }
        }).getWritableDatabase();
        String str_query="";
        String[] args=null;
        if(type.equals("search")){
            if(option.equals("start")){
                str_query="SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                // Option "start" gives a prefix match: key "tea" becomes "tea%", which matches
                // "team" but not "steam". The else branch gives "%tea%", which matches both.
                args=new String[]{key+"%"};
            }else {
                str_query = "SELECT id,word,code,type,bre,ame,status FROM culture WHERE word LIKE ?  LIMIT 100";
                args=new String[]{"%"+key+"%"};
            }
        }else if(type.equals("top")){
            // Skips rows whose stored bre equals this fixed encoded value. No arguments are bound.
            str_query="SELECT id,word,code,type,bre,ame,status FROM culture WHERE bre != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 100";
        }

        Cursor cursor = db.rawQuery(str_query,args);
        cursor.moveToFirst();
        try {
            // Any exception, from parsing or decoding, ends the loop. The rows added so far are
            // still returned.
            while(!(cursor.isAfterLast()) )
            {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String types= cursor.getString(3);
                String bre= cursor.getString(4);
                String ame=cursor.getString(5);
                int status = Integer.parseInt(cursor.getString(6));
                // word is used as stored; bre, ame, code and type are decoded.
                bre= AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame=AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);
                code=AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                types=AES256Cipher.AES_Decode(types,Contants.KEY_CIPHER);
                // The context is left empty; CultureDetailInterator.WordDetail fills it later.
                datas.add(new Culture(id,word,code,types,bre,ame,"",status));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // Called once, after the database is closed, even when the list is empty.
        listener.onSuccess(datas);
    }


    public void GetListFavourite(String lang,LoadCallBackListenerOut<ArrayList<Culture>> listener){
        SQLiteDatabase db= DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {
            }

            @Override
            public void copying(int pos) {
            }

            @Override
            public void finished() {
            }
        }).getWritableDatabase();
        ArrayList<Culture> datas =new ArrayList<>();
        // The join keeps only cultures with a favourite row, highest favourite id first. A culture
        // with several favourite rows appears once per row.
        String query="SELECT w.id,w.word,w.code,w.type,w.bre,w.ame,w.status FROM culture w JOIN favourite_culture f ON w.id = f.culture_id ORDER BY f.id DESC";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        try {
            while(!(cursor.isAfterLast()) )
            {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String code = cursor.getString(2);
                String types= cursor.getString(3);
                String bre= cursor.getString(4);
                String ame=cursor.getString(5);
                int status = Integer.parseInt(cursor.getString(6));
                // Decoded the same way as in SearchWord. A failure here also ends the loop with a
                // partial list.
                bre=AES256Cipher.AES_Decode(bre,Contants.KEY_CIPHER);
                ame=AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);
                code=AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                types=AES256Cipher.AES_Decode(types,Contants.KEY_CIPHER);
                datas.add(new Culture(id,word,code,types,bre,ame,"",status));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // Called once, with whatever was read before any exception.
        listener.onSuccess(datas);
    }
}
