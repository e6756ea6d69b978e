/*
 * Sends JSON POST requests through one Volley queue shared by the whole process. Callers pass a
 * string payload and a listener. The payload is wrapped as a single field of a JSON object, and
 * the listener receives either the parsed response object or an error text.
 */
package com.seltatia.libcore;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpSend {

    /**
     * Created lazily on the first send and reused afterwards, so only the first caller's context
     * builds it.
     */
    public static RequestQueue requestQueue;

    public static void SendPost(Context context, String url, String content, final HttpSend.VolleyResponseListener onResult){
        // Uses the default body field name "FuncionalidadeJson".
        SendPost(context, url, content, "FuncionalidadeJson", onResult);
    }

    public static void SendPost(Context context, String url, String content, String contentRequestTipoField, final HttpSend.VolleyResponseListener onResult){
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        // The content is sent as a JSON string value, not as nested JSON. For example, content
        // `{"a":1}` becomes `{"FuncionalidadeJson":"{\"a\":1}"}`.
        Map<String, String> params = new HashMap<String, String>();
        params.put(contentRequestTipoField, content);
        JSONObject payload = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, payload, response -> {
            onResult.onResponse(response);
        }, error -> {
            error.printStackTrace();
            // Appends the HTTP status when the server answered, e.g. an error text followed by "
            // [Cód: 500]". Timeouts and connection failures have no network response and get no
            // suffix.
            String errorCode = (error.networkResponse != null) ? (" [Cód: "+error.networkResponse.statusCode +"]") : "";
            onResult.onErrorResponse( error.toString() + errorCode);

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // 30s timeout, no retries
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns at once; Volley runs the request in the background and calls the listener on the
        // main thread.
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * `onResponse` receives the JSONObject built by JsonObjectRequest, typed here as Object.
     */
    public interface VolleyResponseListener {
        void onResponse(Object response);
        void onErrorResponse(String erro);
    }

}
