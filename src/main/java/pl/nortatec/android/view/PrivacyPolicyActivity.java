/*
 * Shows the privacy policy in a WebView under a toolbar with an up arrow. afterViews needs
 * webView, toolbar and progressView already set; it styles the toolbar, enables JavaScript and
 * picks the source. When online it loads the policy page from the web, and otherwise it renders
 * the HTML returned by local(). Either way, the progress view is hidden and the web view shown
 * once the page finishes loading, and the up arrow goes back through onBackNavPressed.
 */
package pl.nortatec.android.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pl.nortatec.android.R;
import pl.nortatec.android.connection.Connection;

public class PrivacyPolicyActivity extends AppCompatActivity {

    protected String privacyPolicy;

    protected WebView webView;

    protected Toolbar toolbar;

    protected View progressView;

    /**
     * Called once the views are bound; every field it touches has to be non-null by then.
     */
    protected void afterViews() {
        toolbar.setTitle("Polityka Prywatności");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_primary));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp));

        // Making the toolbar the action bar is what lets getSupportActionBar return it below.
        setSupportActionBar(toolbar);
        // Shows the navigation icon as an up button, which reports the item id android.R.id.home
        // when tapped.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // This client is the one in effect for loading, and its onPageFinished runs for the remote
        // page and the local HTML alike.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches from the progress view to the loaded page only after loading ends.
                webView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        });

        // Connection.isOnline decides the source; when offline, the bundled copy keeps the screen
        // usable without a network.
        if (Connection.isOnline(this)) {
            webView.loadUrl("http://www.brewapp.example/polityka");
        } else {
            // A null base URL makes the page's relative links resolve against about:blank; the
            // content is declared as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, local(), "text/html", "utf-8", null);
        }
    }

    /**
     * Reached from the toolbar's up arrow, and behaves exactly like the system back button.
     */
    void onBackNavPressed() {
        onBackPressed();
    }

    /**
     * Returns a complete HTML document in Polish holding the policy text, with a viewport meta tag
     * that sizes it to the device width so it reads without zooming.
     */
    static String local() {
        return "<html>\n" +
                "<head><meta content=\"height=device-height, width=device-width, initial-scale=1.0\" name=\"viewport\" /></head>\n" +
                "<body>\n" +
                "<h3>Polityka prywatności</h3>\n" +
                "<ul>\n" +
                "    <li>Niniejszy dokument opisuje politykę prywatności aplikacji mobilnej „Polski Kraft” oraz\n" +
                "        serwisu internetowego www.brewapp.example, zwanych dalej „Aplikacją”.\n" +
                "    </li>\n" +
                "    <li>Dane Użytkownika Aplikacji przetwarzane są przez FIRMA PRZYKŁADOWA Jan Kowalski (NIP 0000000000)\n" +
                "        oraz FIRMA TESTOWA Adam Nowak (NIP 1111111111), będących w odniesieniu do danych\n" +
                "        osobowych użytkowników administratorami danych osobowych w rozumieniu ustawy z dnia 29\n" +
                "        sierpnia 1997 r. o ochronie danych osobowych.\n" +
                "    </li>\n" +
                "    <li>Instalując Aplikację i zakładając Konto użytkownika, Użytkownik wyraża zgodę na\n" +
                "        przetwarzanie danych osobowych zgodnie z przepisami ustawy o ochronie danych osobowych.\n" +
                "    </li>\n" +
                "    <li>Dane wprowadzone w Aplikacji Użytkownika nie są widoczne ani dostępne w innych Aplikacjach,\n" +
                "        przypisanych do innych Użytkowników.\n" +
                "    </li>\n" +
                "    <li>Podczas używania Aplikacji, oprócz danych wprowadzanych przez Użytkowników, mogą być również\n" +
                "        zbierane w sposób automatyczny dane dotyczące m.in. położenia, dane urządzenia, typu systemu\n" +
                "        operacyjnego.\n" +
                "    </li>\n" +
                "    <li>Wszystkie dane przesyłane przez sieć Internet są szyfrowane w celu uniemożliwienia ich\n" +
                "        odczytania.\n" +
                "    </li>\n" +
                "    <li>W przypadku kontroli Generalnego Inspektoratu Ochrony Danych Osobowych, dane mogą zostać\n" +
                "        udostępnione pracownikom Inspektoratu zgodnie z ustawą o ochronie danych osobowych.\n" +
                "    </li>\n" +
                "    <li>W przypadku naruszenia prawa, lub gdy będą wymagały tego przepisy prawa, dane mogą zostać\n" +
                "        udostępnione organom wymiaru sprawiedliwości.\n" +
                "    </li>\n" +
                "    <li>W celu zapewnienia technicznego działania aplikacji i zapewnienia trwałości danych, dane\n" +
                "        mogą zostać kopiowane, zwielokrotniane i przechowywane na serwerach znajdujących się w\n" +
                "        serwerowniach obsługiwanych przez podmioty trzecie, świadczące usługi przechowywania i\n" +
                "        zabezpieczania danych dla Usługodawcy.\n" +
                "    </li>\n" +
                "    <li>Wszystkie dane przechowywane są na serwerach znajdujących się na terenie Unii\n" +
                "        Europejskiej.\n" +
                "    </li>\n" +
                "    <li>W przypadku braku zgody na niniejszą politykę prywatności nie instaluj Aplikacji bądź ją\n" +
                "        odinstaluj.\n" +
                "    </li>\n" +
                "    <li>Usługodawca zastrzega sobie prawo zmiany polityki prywatności poprzez opublikowanie nowej na\n" +
                "        polityki prywatności na stronie http://www.brewapp.example.\n" +
                "    </li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
    }
}
