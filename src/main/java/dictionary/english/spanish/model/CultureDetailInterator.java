/*
 * Gets the explanatory text for one culture entry and keeps the culture favourites. WordDetail
 * reads the text from the local culture table. When no row there has status 1, it posts the
 * entry's code to the server through the shared Volley queue and writes the answer back with
 * status 1. The cached path calls the listener before the method returns; the network path calls
 * it later, from Volley's response. CheckFavourite and SetFavourite work on the favourite_culture
 * table, SetFavourite through the repo that Interator opens in its constructor.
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
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CultureDetailInterator extends Interator {
    /**
     * Shadows Interator's public context field; both are set to the same Context in the
     * constructor.
     */
    private Context context;
    public CultureDetailInterator(Context context) {
        super(context);
        this.context=context;

    }
    /**
     * Returns the culture's context text from the local culture table when a row with status 1
     * exists. Otherwise it fetches the text from the server and stores it. With no network only a
     * toast is shown, and the listener is not called; a failed request reaches onErrorNoNetwork.
     */
    public void WordDetail(Culture culture,LoadCallBackListenerOut<Culture> listener){
        // This is a separate helper from the inherited repo. The response handler writes through
        // it after WordDetail has returned.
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
        // The id is joined straight into the SQL text. Status 1 is the value the response handler
        // writes after a successful fetch, so it marks cached text.
        String query="SELECT context FROM culture WHERE id = "+culture.getId()+" AND status = 1 LIMIT 1";
        Cursor cursor= db.rawQuery(query,null);
        // An empty cursor fails moveToFirst, so any id without a status-1 row takes the network
        // branch.
        if(!(cursor.moveToFirst()) || (cursor.getCount()==0)){
            if(NetworkUtils.hasNetWork(context)){
                String url= Contants.API_CULTURE_DETAIL;
                // Volley runs onResponse or onErrorResponse later, after this method has closed
                // its cursor and db.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // This stays empty unless the server answers code 1. So a failed
                                // parse or a non-1 code still reaches onSuccess, with an empty
                                // context, which is not saved.
                                String context="";
                                boolean found=false;
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // Only code 1 fills the text, e.g.
                                    // {"code":"1","data":{"context":"..."}} sets context and
                                    // found.
                                    int status= Integer.parseInt(obj.getString("code"));
                                    if(status==1){
                                        JSONObject data= obj.getJSONObject("data");
                                        context= data.getString("context");
                                        found=true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                culture.setContext(context);
                                // The listener is told before the row is written back.
                                listener.onSuccess(culture);
                                //update to sqlite 1;
                                if(found){
                                    repo.UpdateContentCulture("culture",culture,"1");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any Volley error, an HTTP error status included, is reported as
                                // no network, with the culture unchanged.
                                listener.onErrorNoNetwork(culture);
                            }
                        }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The server looks the entry up by its code, not by the local id used in
                        // the query.
                        params.put("code", culture.getCode());
                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The token is read when Volley builds the request, not when WordDetail is
                        // called.
                        params.put("Authorization", "Bearer "+ Session.getToken(context));
                        return params;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);

            }else{
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }
        }else{
            // Column 0 is context, the only selected column.
            culture.setContext(cursor.getString(0));
            listener.onSuccess(culture);
        }
        // The server's answer is saved through repo, which opens its database again.
        cursor.close();
        db.close();
    }
    /**
     * Reports synchronously whether favourite_culture has a row for culture_id: true if at least
     * one exists, false otherwise.
     */
    public void CheckFavourite(int culture_id,LoadCallBackListenerOut<Boolean> listener){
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
        String query="SELECT id,culture_id FROM favourite_culture WHERE culture_id = "+culture_id+" LIMIT 1";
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
     * reads as the favourite state afterwards: false when the delete returned a positive count,
     * true when the add did.
     */
    public void SetFavourite(int  culture_id,int action,LoadCallBackListenerOut<Boolean> listener){
        if(action==1){ listener.onSuccess((repo.deleteFavouriteCulture(culture_id) <= 0) );
        }else if(action==0){listener.onSuccess(repo.addFavouriteCulture(culture_id) > 0);}
    }
}
