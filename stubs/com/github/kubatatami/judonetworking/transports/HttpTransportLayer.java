// Stand-in for JudoNetworking's HttpTransportLayer: sends what the protocol controller built over
// HTTP (POST when there is a body or @HttpMethod says so, else GET) and turns HTTP error statuses
// into exceptions through handleHttpException.
package com.github.kubatatami.judonetworking.transports;

import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.exceptions.HttpException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Map;

public abstract class HttpTransportLayer {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface HttpMethod {
        String value();
    }

    /** Sends the request and returns the response text; the response headers go into headers. */
    public abstract String send(ProtocolController controller, ProtocolController.RequestInfo info, Request request,
                                int timeout, Map<String, List<String>> headers);

    protected void handleHttpException(ProtocolController controller, int code, String responseMessage, String responseText) {
        throw new HttpException(responseMessage, responseText, code);
    }

    protected static String httpMethod(Request request, ProtocolController.RequestInfo info) {
        HttpMethod method = request.getMethod().getAnnotation(HttpMethod.class);
        return method != null ? method.value() : info.entity != null ? "POST" : "GET";
    }
}
