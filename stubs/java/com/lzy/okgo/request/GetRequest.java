// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served): GET request; params go into the query.
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void prepare(Request.Builder builder) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || params.isEmpty()) {
            // An unparsable url is left to OkHttp, which rejects it.
            builder.url(url);
        } else {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, List<String>> param : params.entrySet()) {
                for (String value : param.getValue()) {
                    urlBuilder.addQueryParameter(param.getKey(), value);
                }
            }
            builder.url(urlBuilder.build());
        }
        builder.get();
    }
}
