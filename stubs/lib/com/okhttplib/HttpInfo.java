// Stand-in for okhttplib's HttpInfo (library not served): only the members this app calls.
package com.okhttplib;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request (url, form/query params or a JSON body) and, once done, its answer text. */
public class HttpInfo {
    final String url;
    final Map<String, String> params;
    final String paramJson;
    private String retDetail;

    private HttpInfo(Builder b) {
        url = b.url;
        params = b.params;
        paramJson = b.paramJson;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** The response body on success, the error text on failure. */
    public String getRetDetail() {
        return retDetail;
    }

    void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    public static class Builder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String paramJson;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Copies the entries now: callers reuse and clear their map. */
        public Builder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /** A raw JSON request body (POST). */
        public Builder addParamJson(String json) {
            this.paramJson = json;
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
