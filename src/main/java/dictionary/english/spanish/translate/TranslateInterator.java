/*
 * Talks to the translation API with Volley string requests. TransServer posts the text and
 * language pair and turns the reply into a Trans; TransPlayMp3 posts a Trans's translation_id and
 * hands back the audio address. Both requests are queued on the App request queue and answer later
 * through the listener, so callers update their views from the callbacks. The held Context is used
 * only to read the token from Session for each request.
 */
package dictionary.english.spanish.translate;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.utils.App;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds POST requests that carry the session token and parse the JSON "data" object. Results
 * reach the caller through listener.onSuccess; a failed request or an unreadable answer through
 * listener.onErrorNoNetwork, with null.
 */
public class TranslateInterator {
    private Context context;

    public TranslateInterator(Context context) {
        this.context = context;
    }

    /**
     * Maps source to source_lan, translate to translated_lang and search to text_to_translate,
     * with values sent as given, e.g. "en", "sp", "hello".
     */
    public void TransServer(final String search, final String source, final String translate, final LoadCallBackListenerOut<Trans> listener) {
        String url = Contants.API_TRANSLATE;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // All six keys must be present. A missing one throws JSONException, which
                    // reaches the listener as an error.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String result = dataObj.getString("result");
                    String original_text = dataObj.getString("original_text");
                    String translated_text = dataObj.getString("translated_text");
                    String translation_id = dataObj.getString("translation_id");
                    String uri_slug = dataObj.getString("uri_slug");
                    String seo_directory_url = dataObj.getString("seo_directory_url");
                    Trans trans = new Trans(result, original_text, translated_text, translation_id, uri_slug, seo_directory_url);
                    listener.onSuccess(trans);

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorNoNetwork(null);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped, so the caller gets neither a retry nor any error
                // detail.
                listener.onErrorNoNetwork(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the POST body from this map as form fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("source_lan", source);
                params.put("translated_lang", translate);
                params.put("text_to_translate", search);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from Session when Volley asks for headers, not when the
                // request object is built.
                headers.put("Authorization","Bearer " + Session.getToken(context));
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Needs trans to carry the translation_id from a successful TransServer; the caller only
     * checks that trans is not null.
     */
    public void TransPlayMp3(final Trans trans, final LoadCallBackListenerOut<String> listener) {
        String url = Contants.API_TRANSLATE_PLAY_MP3;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // The result value is discarded, but the call still makes a missing "result"
                    // key throw, so such an answer is reported as an error.
                    dataObj.getString("result");
                    String audio_files = dataObj.getString("audio_files");
                    // audio_files is passed on as one string, which the activity uses as the
                    // address to play.
                    listener.onSuccess(audio_files);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorNoNetwork(null);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorNoNetwork(null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("translation_id", trans.getTranslation_id());
                // translation_type is fixed to "machine" for every request.
                params.put("translation_type", "machine");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization","Bearer " + Session.getToken(context));
                return headers;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);
    }

}
