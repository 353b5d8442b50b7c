// Stand-in for JudoNetworking's ProtocolController: turns a Request into what the transport sends
// (RequestInfo) and reads the response back into a RequestResult.
package com.github.kubatatami.judonetworking.controllers;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.internals.results.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public abstract class ProtocolController {

    public static class RequestInfo {
        public String url;
        public String mimeType;
        /** The request body; null sends none. */
        public String entity;
    }

    public abstract RequestInfo createRequest(String url, Request request);

    public abstract RequestResult parseResponse(Request request, InputStream responseStream, Map<String, List<String>> headers);

    protected static String readText(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }
}
