/*
 * Fetches the detail text of a collocation and manages its favourite flag. WordDetail first looks
 * for stored text with status 1. If there is none, it posts the id to
 * Contants.API_COLLOCATIONS_DETAIL through the app's Volley queue, with the session token as a
 * bearer header, and saves a successful answer back to the collocations table. CheckFavourite
 * queries favourite_collocations, and SetFavourite adds or removes an entry through the repo
 * inherited from Interator. Results go to LoadCallBackListenerOut, except offline without stored
 * text, where only a toast is shown.
 */
package dictionary.english.spanish.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollocationsDetailInterator extends Interator {
    private Context context;

    public CollocationsDetailInterator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The callback may fire before or after this method returns: stored text answers at once,
     * while a network lookup answers later, when Volley delivers the response.
     */
    public void WordDetail(final Collocations collocations, final LoadCallBackListenerOut<Collocations> out) {
        DatabaseHelper db = new DatabaseHelper(context, new DatabaseHelper.DatabaseHelperListener() {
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
        SQLiteDatabase sql = db.getWritableDatabase();
        // Only a row with status 1 counts as stored text. A missing row, or one with any other
        // status, falls through to the server request.
        Cursor cursor = sql.rawQuery("SELECT context FROM collocations WHERE id = " + collocations.getId() + " AND status = 1 LIMIT 1", null);
        if (cursor.moveToFirst() == false || cursor.getCount() == 0) {
            if(NetworkUtils.hasNetWork(context)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Contants.API_COLLOCATIONS_DETAIL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This String shadows the Context field for the rest of the listener; it
                        // holds only the text taken from the server.
                        String context = "";
                        boolean found = false;
                        Log.d("T1",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A code other than 1, or a JSON error, leaves context as "". That
                            // empty text is still delivered, but not saved, so the next lookup
                            // asks the server again.
                            int code = Integer.parseInt(jsonObject.getString("code"));
                            if(code==1){
                                JSONObject data = jsonObject.getJSONObject("data");
                                context = data.getString("context");
                                found = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        collocations.setContext(context);
                        out.onSuccess(collocations);
                        if (found) {
                            // The save uses status "1", so the next call for this id is answered
                            // by the first query without going to the network.
                            db.UpdateContentCollocations("collocations", collocations, "1");
                        }
                    }
                }, new Response.ErrorListener() {
                    // A request failure reaches out.onErrorNoNetwork.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        out.onErrorNoNetwork(collocations);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The collocation id is sent as the form field "id".
                        Map<String, String> params = new HashMap<>();
                        params.put("id", collocations.getId() + "");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // Volley calls getHeaders when it sends the request, so the token is the
                        // one Session holds at that moment.
                        String key = "Bearer " + Session.getToken(context);
                        params.put("Authorization", key);
                        return params;
                    }
                };
                App.getInstance().addToRequestQueue(stringRequest);
            }else {
                // Offline with nothing stored, the toast is the only feedback and out receives no
                // call.
                Toast.makeText(context,context.getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
            }

        } else {
            String context = cursor.getString(0);
            collocations.setContext(context);
            out.onSuccess(collocations);
        }
        // The server's answer is saved through db, which opens its database again.
        cursor.close();
        sql.close();
    }

    /**
     * Reports true when favourite_collocations holds at least one row for collocations_id, and
     * false otherwise.
     */
    public void CheckFavourite(int collocations_id, final LoadCallBackListenerOut<Boolean> out) {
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
        SQLiteDatabase sql = db.getWritableDatabase();
        Cursor cursor = sql.rawQuery("SELECT id,collocations_id FROM favourite_collocations WHERE collocations_id = " + collocations_id + " LIMIT 1", null);
        if (cursor.moveToFirst() == false || cursor.getCount() == 0) {
            out.onSuccess(false);
        } else {
            out.onSuccess(true);
        }
        cursor.close();
    }

    public void SetFavourite(int collocations_id, int mode, LoadCallBackListenerOut<Boolean> out) {
        // Mode 1 deletes the favourite and mode 0 adds it; any other mode makes no call to out. A
        // delete reports true only when rs <= 0, and an add reports true when rs > 0. Example:
        // deleting one row gives rs 1 and reports false, and an insert returning 12 reports true.
        if (mode == 1) {
            // xử lý unfavourite
            long rs = repo.deleteFavouriteCollocations(collocations_id);
            out.onSuccess(rs <= 0);
        } else if (mode == 0) {
            long rs = repo.addFavouriteCollocations(collocations_id);
            out.onSuccess(rs > 0);
        }
    }
}
