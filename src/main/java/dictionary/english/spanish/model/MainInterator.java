/*
 * Holds two unrelated calls that share only the Context. CheckVersion sends a Volley GET with the
 * app version and passes the raw answer on. SearchWord searches a local dictionary table, chosen
 * by the session's language switch. It decodes the stored fields and calls the listener
 * synchronously, after closing the cursor and database.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainInterator {
    private Context context;
    public MainInterator(Context context) {
        this.context=context;
    }
    /**
     * The raw response body goes to onSuccess unparsed. On a request error, no listener method is
     * called.
     */
    public void CheckVersion(String appversion, LoadCallBackListenerOut<String> load){
        // For example, appversion "1.2" gives API_CHECK_VERSION +
        // "?os_version=android&app_version=1.2".
        String url=Contants.API_CHECK_VERSION+"?os_version=android&app_version="+appversion;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        load.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer "+Session.getToken(context));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    public void SearchWord(String key,String type,String option, final LoadCallBackListenerOut<ArrayList<Word>> listener){
        // "english-spanish" reads the word table; any other value reads word_en.
        String dict=Session.getLangSwitch(context);
        ArrayList<Word> datas = new ArrayList<>();
        SQLiteDatabase db=DatabaseHelper.getInstance(context,new DatabaseHelper.DatabaseHelperListener() {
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
            if(dict.equals("english-spanish")){
                str_query="SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE word LIKE ?  LIMIT 30";
            }else{
                str_query="SELECT id,word,spelling,bre,ame,status,code,type FROM word_en WHERE word LIKE ?  LIMIT 30";
            }
            // Search is a prefix match with at most 30 rows, e.g. key "ru" binds "ru%".
            args=new String[]{key+"%"};
        }else if(type.equals("top")){
            if(dict.equals("english-spanish")){
                // Only the word table filters on imgs, skipping rows equal to this fixed encoded
                // value. word_en returns any 50 random rows.
                str_query = "SELECT id,word,spelling,bre,ame,status,code,type FROM word WHERE imgs != 'xYAofUYuVdWAHmMYqW1ufg==' ORDER BY RANDOM() LIMIT 50";
            }else{
                str_query = "SELECT id,word,spelling,bre,ame,status,code,type FROM word_en ORDER BY RANDOM() LIMIT 50";
            }
        }
        Cursor cursor = db.rawQuery(str_query,args);
        cursor.moveToFirst();
        try {
            // Any parse or decode exception ends the loop; the rows read so far are kept.
            while(!(cursor.isAfterLast()) )
            {
                int id = Integer.parseInt(cursor.getString(0));
                String word = cursor.getString(1);
                String spelling = cursor.getString(2);
                String bre= cursor.getString(3);
                String ame=cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                String code = cursor.getString(6);
                String wordType = cursor.getString(7);
                // word and type stay as stored; spelling, bre, ame and code are decoded.
                spelling = AES256Cipher.AES_Decode(spelling,Contants.KEY_CIPHER);
                bre=AES256Cipher.AES_Decode(bre,Contants.KEY_CIPHER);
                ame=AES256Cipher.AES_Decode(ame,Contants.KEY_CIPHER);
                code=AES256Cipher.AES_Decode(code,Contants.KEY_CIPHER);
                // Empty strings fill the Word fields that this query doesn't read.
                datas.add(new Word(id,word,code,wordType,"",spelling,bre,ame,"","",status));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        // Called once, after the database is closed, even for an empty list.
        listener.onSuccess(datas);
    }
}
