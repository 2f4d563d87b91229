/*
 * Serves word, topic, favourite and recording data from the local SQLite database, and one method
 * falls back to a remote API. Most methods open a helper, run one query, decrypt the encrypted
 * columns with the shared cipher key, and pass the result to a callback before closing the cursor.
 * WordDetail is the exception: on a local miss it posts a Volley request, and the response
 * delivers the word later and writes the fetched content back through the same helper. Lookups by
 * code encrypt the input first, so the query compares stored ciphertext with ciphertext.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.TopicWord;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordDetailInterator extends Interator {

    /**
     * Used for database helpers, the network check, the toast, and the session token and language.
     */
    private Context context;

    public WordDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads the context column from the local row when it has status 1; otherwise fetches the
     * content from the server. On a local hit, onSuccess fires synchronously. For a fetch it fires
     * later from the network response, and a request error reaches onErrorNoNetwork. Offline
     * neither fires.
     */
    public void WordDetail(final String lang, final Word word, final LoadCallBackListenerOut<Word> loadCallBackListener) {
        // Declared final so the response listener can reach it and save the fetched content after
        // this method has returned.
        final DatabaseHelper repo = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        // The id is concatenated as a number. Only rows with status 1 are served locally; anything
        // else falls through to the server.
        // The direction picks the table: word for english-spanish, else word_en.
        final String table = Contants.DICT_ENGLISH_12.equals(lang) ? Contants.DICT_TABLE_1 : Contants.DICT_TABLE_2;
        String sql = "SELECT context FROM " + table + " WHERE id = " + word.getId() + " AND status = 1 LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            String context = cursor.getString(0);
            word.setContext(context);
            loadCallBackListener.onSuccess(word);

        } else {
            /** Lấy nội dung contetn trên server các từ tiếp theo khi search từ **/
            if (NetworkUtils.hasNetWork(context) == false) {
                Toast.makeText(context, context.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                // Volley calls onResponse or onErrorResponse later, after WordDetail has returned
                // and closed its own cursor and database.
                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Contants.API_WORD_DETAIL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // If parsing fails or code is not 1, wcontext stays empty, and that empty
                        // string is still delivered but not written back.
                        String wcontext = "";
                        boolean found = false;
                        try {
                            JSONObject obj = new JSONObject(s);
                            int code = Integer.parseInt(obj.getString("code"));
                            // Only code 1 counts as success. For example,
                            // {"code":"1","data":{"context":"abc"}} sets wcontext to "abc" and
                            // found to true, while {"code":"0"} leaves both unchanged.
                            if (code == 1) {
                                JSONObject data = obj.getJSONObject("data");
                                wcontext = data.getString("context");
                                found = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        word.setContext(wcontext);
                        // The callback fires before the write-back, so the caller gets the word
                        // whether or not the save succeeds.
                        loadCallBackListener.onSuccess(word);
                        if (found) {
                            // The "1" passed here matches the status = 1 filter of the local
                            // query.
                            repo.UpdateContent(table, word, "1");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley failure, not only a missing connection, is reported through
                        // onErrorNoNetwork.
                        loadCallBackListener.onErrorNoNetwork(word);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // Sent as POST form fields: the word's code, and the direction string
                        // exactly as the caller gave it.
                        params.put("code", word.getCode());
                        params.put("lang", lang);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        // The token is read from the session when Volley asks for headers, not
                        // when the request is built.
                        headers.put("Authorization", "Bearer " + Session.getToken(context));
                        return headers;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);
            }
            /* END call API content **/
        }
        // The server's answer is saved through repo, which opens its database again.
        cursor.close();
        db.close();
    }

    /**
     * Looks up a word by its code. It encrypts the input, then matches it against the code column
     * of the word table, whatever the dictionary direction. A match is delivered as a Word. No
     * match gives onSuccess(null), not an error, so callers must check for null.
     */
    public void GetWordCode(final String word, final LoadCallBackListenerOut<Word> loadCallBackListener) {
        // If encoding throws, code stays the plain input, and it is then compared with the stored
        // codes as it is.
        String code = word;
        try {
            code = AES256Cipher.AES_Encode(word, Contants.KEY_CIPHER);
            // Whitespace around the encoded value is removed before it is compared with the code
            // column.
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        String sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE code = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        int id;
        String name = "";
        String spelling = "";
        String bre = "";
        String ame = "";
        String wcode = "";
        String type = "";
        int status;

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            id = Integer.parseInt(cursor.getString(0));
            // The word column is used as stored. Only spelling, bre, ame, code and type are
            // decoded.
            name = cursor.getString(1);
            spelling = cursor.getString(2);
            bre = cursor.getString(3);
            ame = cursor.getString(4);
            status = Integer.parseInt(cursor.getString(5));
            wcode = cursor.getString(6);
            type = cursor.getString(7);

            // Decoding runs in order and stops at the first failure. For example, if ame fails,
            // spelling and bre are decoded but ame, code and type stay as stored.
            try {
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                wcode = AES256Cipher.AES_Decode(wcode, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Empty strings fill the constructor slots that the query does not select.
            Word wordi = new Word(id, name, wcode, type, "", spelling, bre, ame, "", "", status);
            loadCallBackListener.onSuccess(wordi);
        } else {
            loadCallBackListener.onSuccess(null);
        }
        cursor.close();
        db.close();
    }


    /**
     * Same read path as GetWordCode, but it matches the plain word column, so the input is not
     * encrypted. String.valueOf turns a null word into the text "null", which becomes the search
     * value.
     */
    public void GetOneWord(final String word, final LoadCallBackListenerOut<Word> loadCallBackListener) {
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
        String sql = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(word)});
        int id;
        String name = "";
        String spelling = "";
        String bre = "";
        String ame = "";
        String wcode = "";
        String type = "";
        int status;

        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            id = Integer.parseInt(cursor.getString(0));
            name = cursor.getString(1);
            spelling = cursor.getString(2);
            bre = cursor.getString(3);
            ame = cursor.getString(4);
            status = Integer.parseInt(cursor.getString(5));
            wcode = cursor.getString(6);
            type = cursor.getString(7);
            try {
                spelling = AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER);
                bre = AES256Cipher.AES_Decode(bre, Contants.KEY_CIPHER);
                ame = AES256Cipher.AES_Decode(ame, Contants.KEY_CIPHER);
                wcode = AES256Cipher.AES_Decode(wcode, Contants.KEY_CIPHER);
                type = AES256Cipher.AES_Decode(type, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Word wordi = new Word(id, name, wcode, type, "", spelling, bre, ame, "", "", status);
            loadCallBackListener.onSuccess(wordi);
        } else {
            loadCallBackListener.onSuccess(null);
        }
        cursor.close();
        db.close();
    }

    /**
     * The code parameter is replaced by its encrypted, trimmed form. If encoding throws, it stays
     * the plain input.
     */
    public void GetOneTopic(String code, final LoadCallBackListenerOut<Topic> loadCallBackListener) {
        try {
            code = AES256Cipher.AES_Encode(code, Contants.KEY_CIPHER);
            code = code.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // At most one matching topic is read. Name, code and word are decoded, and status is
        // parsed from its string.
        String sql = "SELECT id,name,code,word,status FROM topic WHERE code = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        int id;
        String name = "";
        String scode = "";
        String word = "";
        int status;
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            id = Integer.parseInt(cursor.getString(0));
            name = cursor.getString(1);
            scode = cursor.getString(2);
            word = cursor.getString(3);
            status = Integer.parseInt(cursor.getString(4));
            try {
                name = AES256Cipher.AES_Decode(name, Contants.KEY_CIPHER);
                scode = AES256Cipher.AES_Decode(scode, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Topic topic = new Topic(id, name, scode, word, status);
            loadCallBackListener.onSuccess(topic);
        } else {
            // A missing topic is reported as onSuccess(null).
            loadCallBackListener.onSuccess(null);
        }
        cursor.close();
        db.close();
    }

    /**
     * Reads the words of one topic by its id and decodes topic_name, word and code for each row.
     * The list is delivered synchronously, and it is empty when the topic has no rows.
     */
    public void GetListTopicWord(Topic topic, int limit, final LoadCallBackListenerOut<ArrayList<TopicWord>> loadCallBackListener) {
        ArrayList<TopicWord> lists = new ArrayList<TopicWord>();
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
        String sql = "";
        // A limit of 0 means all rows of the topic. For example, a limit of 10 appends "LIMIT 10".
        if (limit != 0) {
            sql = "SELECT id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + topic.getId() + " LIMIT " + limit;
        } else {
            sql = "SELECT id,word_id,topic_id,topic_name,word,code,status FROM topic_word WHERE topic_id = " + topic.getId();
        }
        Cursor cursor = db.rawQuery(sql, null);
        int id;
        int word_id;
        int topic_id;
        String topic_name = "";
        String word = "";
        String code = "";
        int status;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            id = Integer.parseInt(cursor.getString(0));
            word_id = Integer.parseInt(cursor.getString(1));
            topic_id = Integer.parseInt(cursor.getString(2));
            topic_name = cursor.getString(3);
            word = cursor.getString(4);
            code = cursor.getString(5);
            status = Integer.parseInt(cursor.getString(6));
            // A decode failure keeps the row, with its later fields still encoded.
            try {
                topic_name = AES256Cipher.AES_Decode(topic_name, Contants.KEY_CIPHER);
                word = AES256Cipher.AES_Decode(word, Contants.KEY_CIPHER);
                code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TopicWord obj = new TopicWord(id, word_id, topic_id, topic_name, word, code, status);
            lists.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        loadCallBackListener.onSuccess(lists);
    }

    /**
     * Reports whether word_id has a row in the favourite table for the stored direction. It passes
     * true when at least one row matches.
     */
    public void CheckFavourite(final int word_id, final LoadCallBackListenerOut<Boolean> loadCallBackListener) {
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
        // The stored direction picks the table: favourite_es for english-spanish, else favourite_se.
        String table = "english-spanish".equals(Session.getLangSwitch(context)) ? "favourite_es" : "favourite_se";
        // The int word_id is concatenated directly into the SQL.
        String sql = "SELECT id,word_id FROM " + table + " WHERE word_id = " + word_id + " LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            loadCallBackListener.onSuccess(true);
        } else {
            loadCallBackListener.onSuccess(false);
        }
        cursor.close();
    }

    /**
     * status is the word's current favourite state: 1 removes it and 0 adds it. Any other value
     * leaves value at -1 and never calls the callback.
     */
    public void SetFavourite(final int word_id, final int status, final LoadCallBackListenerOut<Boolean> loadCallBackListener) {
        long value = -1;
        if (status == 1) {
            /** Xóa khỏi danh sách yêu thích **/
            value = "english-spanish".equals(Session.getLangSwitch(context)) ? repo.deleteFavouriteES(word_id) : repo.deleteFavouriteSE(word_id);
            // onSuccess gets true only when the delete removed nothing. For example, removing one
            // row gives value 1 and onSuccess(false).
            loadCallBackListener.onSuccess(value <= 0);
        } else if (status == 0) {
            /** thêm vào danh sách yêu thích **/
            value = "english-spanish".equals(Session.getLangSwitch(context)) ? repo.addFavouriteES(word_id) : repo.addFavouriteSE(word_id);
            // onSuccess gets true when the add returned a positive value.
            loadCallBackListener.onSuccess(value > 0);
        }


    }

    /**
     * Stores the record through the helper and copies the returned row id onto the same Record,
     * cast from long to int, then returns that Record.
     */
    public Record AddGhiAm(Record re) {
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
        int rid = (int) repo.AddRecord(re);
        re.setId(rid);
        Log.d("T1", "R:" + rid);
        return re;
    }

    public int UpdateGhiAm(Record re) {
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
        // Returns the helper's update result, cast from long to int.
        return (int) repo.UpdateRecord(re);
    }

    /**
     * Removes every recording row with the given status, together with its file on disk.
     */
    public void DeleteGhiAmByStatus(int status) {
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
        // The status int is concatenated directly into the SQL.
        String sql = "SELECT id,name,path FROM record WHERE status = " + status;
        Cursor cursor = db.rawQuery(sql, null);
        int id;
        String name = "";
        String path = "";
        cursor.moveToFirst();
        // An exception ends the loop. Rows and files already removed stay removed.
        try {
            while (!cursor.isAfterLast()) {
                id = Integer.parseInt(cursor.getString(0));
                name = cursor.getString(1);
                path = cursor.getString(2);
                long rs = repo.DeleteRecordById(id);
                // A file is removed only after its row was deleted, so a failed row delete leaves
                // the file in place. The result of File.delete is not checked.
                if (rs > 0) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // DeleteRecordById already closed db if any row went; closing again does nothing.
        cursor.close();
        db.close();
    }

    /**
     * Uses repo instead of building a local helper. It deletes the row first and removes the file
     * at the record's path only when the delete reported a positive count.
     */
    public void DeleteGhiAmById(Record re) {
        long rs = repo.DeleteRecordById(re.getId());
        if (rs > 0) {
            File file = new File(re.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
