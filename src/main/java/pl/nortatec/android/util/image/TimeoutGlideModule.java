/*
 * Plugs an OkHttp-backed loader into Glide, so images from GlideUrl sources are fetched by one
 * OkHttpClient whose connect and read timeouts are both six seconds. Glide calls
 * registerComponents during setup, while applyOptions keeps the builder's defaults.
 */
package pl.nortatec.android.util.image;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TimeoutGlideModule implements GlideModule {

    private static final int CONNECTION_TIMEOUT_s = 6;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(CONNECTION_TIMEOUT_s, TimeUnit.SECONDS);
        client.setReadTimeout(CONNECTION_TIMEOUT_s, TimeUnit.SECONDS);
        // Takes the place of Glide's default network loader for GlideUrl to InputStream loads.
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }
}
