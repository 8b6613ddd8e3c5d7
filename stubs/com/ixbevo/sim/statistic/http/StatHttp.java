// Stand-in for the statistics SDK's HTTP helper (com.ixbevo.sim.statistic.http): the callback type
// that the app's live calls answer through.
package com.ixbevo.sim.statistic.http;

import com.squareup.okhttp.Request;

public class StatHttp {

    public abstract static class ResultCallback {
        public abstract void onError(Request request, Exception ex);

        public abstract void onResponse(Object response);
    }
}
