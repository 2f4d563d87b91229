/*
 * Fetches the list of other apps to show from the server. It sends a Volley GET with a bearer
 * token, turns each JSON item into a MoreApp, and reports the list later on the listener. The
 * method is static and keeps no state between calls.
 */
package dictionary.english.spanish.model;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.model.entity.MoreApp;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppInterator {
    /**
     * local is sent as the type query parameter. A request error reaches onErrorNoNetwork with an
     * empty list.
     */
    public static void GetListMoreApp(final Context context, String local, final LoadCallBackListenerOut<ArrayList<MoreApp>> listener){
        // Shared by both callbacks. On a request error it is still empty, because rows are added
        // only in onResponse.
        final ArrayList<MoreApp> datas=new ArrayList<>();
        // local is appended as is; for example, "es" gives API_MORE_APP + "?type=es".
        String url= Contants.API_MORE_APP+"?type="+local;
        StringRequest  stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int status= Integer.parseInt(obj.getString("code"));
                            // Any code other than 1 leaves the list empty, but onSuccess is still
                            // called.
                            if(status==1){
                                JSONArray data_json = obj.getJSONArray("data");
                                for(int i=0;i<data_json.length();++i){
                                    JSONObject data = data_json.getJSONObject(i);
                                    // id and rate arrive as strings and are parsed into ints.
                                    int id= Integer.parseInt(data.getString("id"));
                                    String name=data.getString("name");
                                    String packs=data.getString("pack");
                                    String img=data.getString("img");
                                    int rate=Integer.parseInt(data.getString("rate"));
                                    MoreApp moreapp=new MoreApp(id,name,packs,img,rate);
                                    datas.add(moreapp);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error stops the loop. The apps parsed before it are kept and
                            // still passed to onSuccess.
                            e.printStackTrace();
                        }
                        listener.onSuccess(datas);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onErrorNoNetwork(datas);
                    }
                }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token is read when Volley builds the request.
                params.put("Authorization", "Bearer "+ Session.getToken(context));
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }
}
