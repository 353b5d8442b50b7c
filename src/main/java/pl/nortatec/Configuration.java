package pl.nortatec;

/**
 * Where the app finds its backend: the production API, unless the system property
 * nortatec.api.url points it elsewhere (the backend stand-in on this machine, in tests and at start).
 */
public class Configuration {

    private static final String URL = "https://api.beerapp.example/";

    public static String getUrl() {
        return System.getProperty("nortatec.api.url", URL);
    }
}
