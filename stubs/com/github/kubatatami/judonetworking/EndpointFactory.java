// Stand-in for JudoNetworking's EndpointFactory: makes the Endpoint that serves the API
// interfaces at one base URL.
package com.github.kubatatami.judonetworking;

import android.content.Context;

import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.transports.HttpTransportLayer;

public class EndpointFactory {

    public static Endpoint createEndpoint(Context context, ProtocolController controller, HttpTransportLayer transportLayer, String url) {
        return new Endpoint(context, controller, transportLayer, url);
    }
}
