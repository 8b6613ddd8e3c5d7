// Stand-in for the statistics SDK's HTTP client manager (com.ixbevo.sim.statistic.http): the typed
// callback that the app's live lists answer through; the type argument names the answer's JSON form.
package com.ixbevo.sim.statistic.http;

import com.squareup.okhttp.Request;

public class HttpClientManager {

    public abstract static class GsonResponsePasare<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
