// Stand-in (stubs/) for Volley's JsonArrayRequest: a GET whose body must be a JSON array.
package com.a.a.a;

import com.a.a.p;
import com.a.a.u;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class k extends com.a.a.n<JSONArray> {
    private final p.b_2<JSONArray> listener;
    private final p.a_2 errorListener;

    public k(String url, p.b_2<JSONArray> listener, p.a_2 errorListener) {
        super(url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected JSONArray parse(byte[] body) throws u {
        try {
            return new JSONArray(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            throw new u(ex.toString(), ex);
        }
    }

    @Override
    protected void deliver(JSONArray result) {
        if (listener != null) {
            listener.a(result);
        }
    }

    @Override
    protected void deliverError(u error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
