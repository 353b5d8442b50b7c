/*
 * Builds two HTTP endpoints on the base URL from Configuration: a JSON one exposed as NortaTecApi
 * and a raw one exposed as NortaTecRawApi. Each has an OkHttp transport with a retry interceptor,
 * an X-Authorization header whenever an API key is stored, and certificate pinning. Each
 * controller refuses every request except handshakeSync until a key exists. The JSON transport
 * also maps HTTP errors: 503 turns maintenance mode on and broadcasts, while other errors turn it
 * off and may raise force-update or comment exceptions. afterInject needs context set, and
 * securityStorage and settings are read only when requests run.
 */
package pl.nortatec.android.connection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.EndpointFactory;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.controllers.json.simple.JsonSimpleRestController;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController;
import com.github.kubatatami.judonetworking.internals.results.RequestResult;
import com.github.kubatatami.judonetworking.transports.OkHttpTransportLayer;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import pl.nortatec.Configuration;
import pl.nortatec.android.connection.api.NortaTecApi;
import pl.nortatec.android.connection.api.NortaTecRawApi;
import pl.nortatec.android.connection.exception.CantCommentException;
import pl.nortatec.android.connection.exception.ForceUpdateNeededException;
import pl.nortatec.android.connection.exception.NoApiKeyException;
import pl.nortatec.android.connection.model.ResponseError;
import pl.nortatec.android.data.SecurityStorage;
import pl.nortatec.android.data.Settings_;

public class Connection {

    private JsonSimpleRestController controller;

    protected NortaTecApi api;

    protected NortaTecRawApi rawApi;

    SecurityStorage securityStorage;

    Context context;

    Settings_ settings;

    /**
     * Order matters: setupApi clears the cache of the endpoint field while it holds the JSON
     * endpoint, and setupRawApi then overwrites that field with the raw endpoint.
     */
    void afterInject() {
        setupApi();
        setupRawApi();
    }

    public JsonSimpleRestController getController() {
        return controller;
    }

    private RawRestController createRawController() {
        return new RawRestController() {
            @Override
            public RequestInfo createRequest(String urlPath, Request request) {
                // The name check ignores case. Any other request without a stored key fails with
                // NoApiKeyException before it is built.
                if (!request.getName().equalsIgnoreCase("handshakeSync") && !securityStorage.isApiKeyAvailable()) {
                    throw new NoApiKeyException();
                }
                return super.createRequest(urlPath, request);
            }
        };
    }

    private OkHttpTransportLayer createRawTransportLayer() {
        OkHttpTransportLayer transportLayer = new OkHttpTransportLayer();
        // Each call gets up to three attempts on I/O errors through tryRequest.
        transportLayer.getOkHttpClient().interceptors().add(chain -> tryRequest(chain, 3));

        // The header is added per connection and only when a key is stored, so a handshake sent
        // before a key exists goes out without it.
        transportLayer.setOkHttpConnectionModifier((endpoint, httpURLConnection) -> {
            if (securityStorage.isApiKeyAvailable()) {
                httpURLConnection.addHeader("X-Authorization", securityStorage.getApiKey());
            }
        });

        setupSsl(transportLayer.getOkHttpClient());
        return transportLayer;
    }

    private void setupRawApi() {
        RawRestController controller = createRawController();

        OkHttpTransportLayer transportLayer = createRawTransportLayer();

        // Reassigns the shared endpoint field that setupApi set earlier.
        endpoint = EndpointFactory.createEndpoint(context, controller, transportLayer, Configuration.getUrl());

        endpoint.setDebugFlags(0);

        endpoint.setCacheEnabled(true);
        endpoint.setCallbackThread(false);
        rawApi = endpoint.getService(NortaTecRawApi.class);
    }

    protected Endpoint endpoint;

    private void setupApi() {
        controller = createController();

        OkHttpTransportLayer transportLayer = createTransportLayer();

        endpoint = EndpointFactory.createEndpoint(context, controller, transportLayer, Configuration.getUrl());

        endpoint.setDebugFlags(0);

        endpoint.setCacheEnabled(true);
        endpoint.setCallbackThread(false);

        // Must run after the assignment above so that the JSON endpoint's disk cache is cleared. A
        // RuntimeException from the cache is swallowed.
        clearApiCache();
        api = endpoint.getService(NortaTecApi.class);
    }

    public NortaTecApi getApi() {
        return api;
    }

    public NortaTecRawApi getRawApi() {
        return rawApi;
    }

    /**
     * Returns false when there is no active network, and true while it is connected or still
     * connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Pins certificates on the given client in place, and the returned client is not used.
     */
    public static void setupSsl(OkHttpClient okHttpClient) {
        getSafeOkHttpClient(okHttpClient);
    }


    private JsonSimpleRestController createController() {
        return new JsonSimpleRestController() {
            @Override
            public RequestInfo createRequest(String urlPath, Request request) {
                // Every JSON request clears maintenance mode before it is sent, so a later 503 is
                // what turns it back on.
                disableMaintenance();
                if (!request.getName().equalsIgnoreCase("handshakeSync") && !securityStorage.isApiKeyAvailable()) {
                    throw new NoApiKeyException();
                }
                return super.createRequest(urlPath, request);
            }

            @Override
            public RequestResult parseResponse(Request request, InputStream responseStream, Map<String, List<String>> headers) {
                return super.parseResponse(request, responseStream, headers);
            }

            @Override
            public List<RequestResult> parseResponses(List<Request> requests, InputStream responseStream, Map<String, List<String>> headers) {
                return super.parseResponses(requests, responseStream, headers);
            }
        };

    }

    private OkHttpTransportLayer createTransportLayer() {
        OkHttpTransportLayer transportLayer = new OkHttpTransportLayer() {
            @Override
            protected void handleHttpException(ProtocolController controller, int code, String responseMessage, String responseText) {
                // A 503 turns maintenance on and then falls through to the library's default
                // handling.
                if (code == 503) {
                    enableMaintenance();
                } else {
                    disableMaintenance();
                    ResponseError e = null;
                    try {
                        // The body is parsed with the JSON controller's mapper. A body that cannot
                        // be parsed leaves e null and skips both special cases.
                        e = Connection.this.controller.getMapper().readValue(responseText, ResponseError.class);
                    } catch (IOException ignored) {
                    }
                    if (e != null) {
                        // The flag is stored before the throw, so it stays set after the
                        // exception.
                        if ("666".equalsIgnoreCase(e.error.code)) {
                            settings.isForceUpdateNeeded().put(true);
                            throw new ForceUpdateNeededException();
                        }
                        // Tests http_code from the parsed body, not the status code, and passes
                        // the server's message into CantCommentException.
                        if (e.error.http_code == 400) {
                            throw new CantCommentException(e.error.message);
                        }
                    }
                }
                // Reached for 503 and for any error not turned into one of the exceptions above.
                super.handleHttpException(controller, code, responseMessage, responseText);
            }
        };
        transportLayer.getOkHttpClient().interceptors().add(chain -> tryRequest(chain, 3));

        transportLayer.setOkHttpConnectionModifier((endpoint, httpURLConnection) -> {
            if (securityStorage.isApiKeyAvailable()) {
                httpURLConnection.addHeader("X-Authorization", securityStorage.getApiKey());
            }
        });

        setupSsl(transportLayer.getOkHttpClient());
        return transportLayer;
    }

    private void disableMaintenance() {
        settings.maintenanceMode().put(false);
    }

    private void enableMaintenance() {
        settings.maintenanceMode().put(true);
        // Stores the flag first and then broadcasts so that listeners see maintenance mode already
        // set.
        context.sendBroadcast(new Intent("ACTION.MaintenanceActivity"));
    }

    private void clearApiCache() {
        try {
            endpoint.getDiskCache().clearCache();
        } catch (RuntimeException ignored) {
        }
    }

    // Retries the request on I/O errors; rethrows the last I/O error once the tries are used up.
    private Response tryRequest(Interceptor.Chain chain, int triesLeft) throws IOException {
        // With triesLeft 3 there are at most three attempts; a third IOException drops it to 0 and
        // is rethrown to the client. Starting at 0 returns null with no attempt.
        boolean tryAgain = true;
        while (tryAgain) {
            try {
                if (triesLeft != 0)
                    return chain.proceed(chain.request());
                else
                    return null;
            } catch (IOException e) {
                triesLeft--;
                tryAgain = triesLeft != 0;
                if (!tryAgain) {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * Changes the given client in place and returns the same object.
     */
    private static OkHttpClient getSafeOkHttpClient(OkHttpClient client) {

        // Pinning applies when the URL literal does not contain "stg", which is the case for the
        // literal here.
        if (!"https://api.beerapp.example/".contains("stg")) {
            // All four pins are for the same host, and OkHttp accepts a connection when any
            // certificate in the chain matches one of them.
            client.setCertificatePinner(new CertificatePinner.Builder()
                    .add("api.beerapp.example", "sha1/K/jr8zREFzEH9kQJxkYl/0tur2M=")
                    .add("api.beerapp.example", "sha1/hJoYYvr+owAOGS8+JrgkLrZ6CVg=")
                    .add("api.beerapp.example", "sha1/F0q4K1/7BWd1J61JWkpdxCLM6k4=")
                    .add("api.beerapp.example", "sha1/oafd/89aweV7PvmYCb86GJmcDpU=")
                    .build());
        }


        return client;
    }

}
