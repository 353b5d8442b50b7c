/*
 * Builds the client for the festival REST API. afterInject creates an endpoint from a JSON REST
 * controller, an OkHttp transport and the configured base URL, then stores a FestivalApi proxy for
 * getApi. Each outgoing request gets an X-Authorization header when an API key is stored.
 */
package pl.nortatec.android.festival.api;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.EndpointFactory;
import com.github.kubatatami.judonetworking.controllers.json.simple.JsonSimpleRestController;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;

import pl.nortatec.Configuration;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.data.SecurityStorage;

public class FestivalConnection {

    // Injected by FestivalConnection_
    SecurityStorage securityStorage;

    Context context;

    private JsonSimpleRestController controller;
    private FestivalApi api;

    /**
     * Must run after securityStorage and context are set, because setupApi reads context directly
     * and the header hook reads securityStorage.
     */
    void afterInject() {
        setupApi();
    }

    public FestivalApi getApi() {
        return api;
    }

    private void setupApi() {
        Endpoint endpoint = EndpointFactory.createEndpoint(
                context,
                createProtocolController(),
                createTransportLayer(),
                Configuration.getUrl()
        );

        endpoint.setDebugFlags(0);
        endpoint.setCacheEnabled(true);
        endpoint.setCallbackThread(false);
        try {
            // Clears the disk cache on each setup. A runtime failure here is swallowed so the API
            // proxy is still created.
            endpoint.getDiskCache().clearCache();
        } catch (RuntimeException e) {
            // Failure to clear the disk cache is ignored
        }

        api = endpoint.getService(FestivalApi.class);
    }

    private JsonSimpleRestController createProtocolController() {
        controller = new JsonSimpleRestController();
        return controller;
    }

    private OkHttpTransportLayer createTransportLayer() {
        OkHttpTransportLayer httpTransportLayer = new OkHttpTransportLayer();
        httpTransportLayer.setOkHttpConnectionModifier((request, requestBuilder) -> {
            // The key is checked on every request, so a key stored after setup is still sent.
            if (securityStorage.isApiKeyAvailable()) {
                requestBuilder.addHeader("X-Authorization", securityStorage.getApiKey());
            }
        });

        Connection.setupSsl(httpTransportLayer.getOkHttpClient());

        return httpTransportLayer;
    }

    /**
     * Valid only after setupApi has run, because createProtocolController is what assigns
     * controller.
     */
    public ObjectMapper getMapper() {
        return controller.getMapper();
    }
}
