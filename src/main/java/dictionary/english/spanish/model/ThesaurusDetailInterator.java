/*
 * Loads the words of one thesaurus entry and keeps thesaurus favourites. ThesaurusWordDetail reads
 * the status-1 rows of thesaurus_word. When none exist, it posts the entry id to the server and
 * writes each returned word back with status 1, so later calls read them locally. The cached path
 * calls the listener before returning; the network path calls it from Volley's response.
 * CheckFavourite and SetFavourite use favourite_thesaurus, SetFavourite through the repo that
 * Interator opens in its constructor.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.model.entity.ThesaurusWord;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThesaurusDetailInterator extends Interator {
    /**
     * Shadows Interator's public context field; both hold the same Context.
     */
    private Context context;
    public ThesaurusDetailInterator(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Loads every word of this thesaurus entry with status 1 from thesaurus_word. If none are
     * stored, it fetches them from the server and writes each one locally. With no network only a
     * toast is shown, and the listener is not called; a failed request or an unreadable answer
     * reaches onErrorNoNetwork.
     */
    public void ThesaurusWordDetail(Thesaurus thesaurus, LoadCallBackListenerOut<ArrayList<ThesaurusWord>> listener){
        final ArrayList<ThesaurusWord> datas=new ArrayList<>();
        // This is a separate helper from the inherited repo. The response handler writes through
        // it after this method has returned.
        DatabaseHelper repo= new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        SQLiteDatabase db=repo.getWritableDatabase();
        // There is no LIMIT here. The cache counts as present once any one word of the entry has
        // status 1, and then only those words are returned.
        String query="SELECT id,groups,title,code,context,status FROM thesaurus_word WHERE thesaurus_id = "
                +thesaurus.getId()+ " AND status = 1";
        Cursor cursor= db.rawQuery(query,null);
        if(!(cursor.moveToFirst()) || (cursor.getCount()==0)){
            if(NetworkUtils.hasNetWork(context)){
                String url= Contants.API_THESAURUS_WORD_DETAIL;
                // Volley answers after this method has closed its cursor and db.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    int status= Integer.parseInt(obj.getString("code"));
                                    if(status==1){
                                        JSONArray data_json = obj.getJSONArray("data");
                                        // Each item is added to the list and written locally, in
                                        // the order the server sent them.
                                        for(int i=0;i<data_json.length();++i){
                                            JSONObject data = data_json.getJSONObject(i);
                                            int id= Integer.parseInt(data.getString("id"));
                                            String groups=data.getString("groups");
                                            String title=data.getString("title");
                                            String code=data.getString("code");
                                            String context=data.getString("context");
                                            // Built with status 0, though the row is written with
                                            // "1". code is kept as received, while the cached path
                                            // decodes it.
                                            ThesaurusWord thesaurusword = new ThesaurusWord(id,thesaurus,groups,title,code,context,0);
                                            datas.add(thesaurusword);
                                            // Stores the context for this word id with status "1",
                                            // so the next call finds it in the query above.
                                            repo.UpdateContentThesaurusWord("thesaurus_word",id,context,"1");
                                        }
                                    }
                                    // onSuccess sits inside the try, so after a JSON error the
                                    // listener hears onErrorNoNetwork instead. Words written before
                                    // the error stay in the database.
                                    listener.onSuccess(datas);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onErrorNoNetwork(datas);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any Volley error, an HTTP error status included, is reported as
                                // no network, with an empty list.
                                listener.onErrorNoNetwork(datas);
                            }
                        }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The id is sent as a decimal string, e.g. 42 becomes "42".
                        params.put("thesaurus_id", thesaurus.getId()+"");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The token is read when Volley builds the request.
                        params.put("Authorization", "Bearer "+Session.getToken(context));
                        return params;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);

            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }
        }else{
            // The cursor already sits on the first row after moveToFirst above.
            while(!(cursor.isAfterLast()) )
            {
                int id = Integer.parseInt(cursor.getString(0));
                String groups=cursor.getString(1);
                String title=cursor.getString(2);
                String code=cursor.getString(3);
                // The context text is used as stored, without decoding.
                String context=cursor.getString(4);
                int status = Integer.parseInt(cursor.getString(5));
                // Decoding is per row: if it fails, the raw code is kept and the row is still
                // added.
                try {
                    code = AES256Cipher.AES_Decode(code, Contants.KEY_CIPHER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ThesaurusWord thesaurusword = new ThesaurusWord(id,thesaurus,groups,title,code,context,status);
                datas.add(thesaurusword);
                cursor.moveToNext();
            }
            // Called once, with every cached word, before the cursor is closed.
            listener.onSuccess(datas);
        }
        // The server's words are saved through repo, which opens its database again.
        cursor.close();
        db.close();
    }
    /**
     * Reports synchronously whether favourite_thesaurus has a row for thesaurus_id: true if one
     * exists, false otherwise.
     */
    public void CheckFavourite(int thesaurus_id,LoadCallBackListenerOut<Boolean> listener){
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
        // LIMIT 1, since only whether a row exists matters.
        String query="SELECT id,thesaurus_id FROM favourite_thesaurus WHERE thesaurus_id = "+thesaurus_id +" LIMIT 1";
        Cursor cursor= db.rawQuery(query,null);
        if(!(cursor.moveToFirst()) || (cursor.getCount()==0)){
            listener.onSuccess(false);
        }else{
            listener.onSuccess(true);
        }
        cursor.close();
    }
    /**
     * Action 1 deletes and action 0 adds; any other value calls no listener method. The Boolean
     * reads as the favourite state afterwards: false after a delete with a positive count, true
     * after an add with one.
     */
    public void SetFavourite(int thesaurus_id,int action,LoadCallBackListenerOut<Boolean> listener){
        if(action==1){ listener.onSuccess((repo.deleteFavouriteThesaurus(thesaurus_id) <= 0));
        }else if(action==0){listener.onSuccess(repo.addFavouriteThesaurus(thesaurus_id) > 0);}
    }
}
