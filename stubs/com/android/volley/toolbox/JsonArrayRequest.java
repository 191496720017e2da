// Stand-in (stubs/) for Volley's JsonArrayRequest: a GET whose body must be a JSON array.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends Request<JSONArray> {
    private final Response.Listener<JSONArray> listener;
    private final Response.ErrorListener errorListener;

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected JSONArray parse(byte[] body) throws VolleyError {
        try {
            // This always decodes as UTF-8 and ignores any charset in the headers, which Volley
            // would use. Bad JSON gives a plain VolleyError, not Volley's ParseError.
            return new JSONArray(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            throw new VolleyError(ex.toString(), ex);
        }
    }

    @Override
    protected void deliverResponse(JSONArray result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    protected void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
