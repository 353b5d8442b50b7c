// Stand-in for JudoNetworking's OkHttpTransportLayer: the HTTP transport on OkHttp 2. Its client
// (with the interceptors the app adds) sends every request, the call's timeout applies, and the
// connection modifier may change each request (e.g. add headers) before it goes out.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpTransportLayer extends HttpTransportLayer {

    public interface OkHttpConnectionModifier {
        void modify(Request request, com.squareup.okhttp.Request.Builder requestBuilder);
    }

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private OkHttpConnectionModifier okHttpConnectionModifier;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpConnectionModifier(OkHttpConnectionModifier okHttpConnectionModifier) {
        this.okHttpConnectionModifier = okHttpConnectionModifier;
    }

    @Override
    public String send(ProtocolController controller, ProtocolController.RequestInfo info, Request request,
                       int timeout, Map<String, List<String>> headers) {
        OkHttpClient client = okHttpClient.clone();
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);
        String method = httpMethod(request, info);
        RequestBody body = method.equals("GET") ? null
                : RequestBody.create(MediaType.parse(info.mimeType), info.entity == null ? "" : info.entity);
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(info.url).method(method, body);
        if (okHttpConnectionModifier != null) {
            okHttpConnectionModifier.modify(request, builder);
        }
        Response response;
        String text;
        try {
            response = client.newCall(builder.build()).execute();
            text = response.body().string();
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
        headers.putAll(response.headers().toMultimap());
        if (!response.isSuccessful()) {
            handleHttpException(controller, response.code(), response.message(), text);
        }
        return text;
    }
}
