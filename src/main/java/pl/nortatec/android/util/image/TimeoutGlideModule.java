package pl.nortatec.android.util.image;

import android.content.Context;

import com.bumptech.glide.d.a_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h;
import com.bumptech.glide.integration.okhttp.b;
import com.bumptech.glide.load.b.d;
import com.squareup.okhttp.s;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Registers components with the library at startup; applyOptions is left empty so builder defaults
 * stay in effect.
 */
public class TimeoutGlideModule implements a_2 {

    private static final int CONNECTION_TIMEOUT_s = 6;

    @Override
    public void applyOptions(Context context, h builder) {
    }

    @Override
    public void registerComponents(Context context, g_2 glide) {
        s client = new s();
        // Both calls receive the same six-second value, so changing CONNECTION_TIMEOUT_s moves
        // them together.
        client.a(CONNECTION_TIMEOUT_s, TimeUnit.SECONDS);
        client.b(CONNECTION_TIMEOUT_s, TimeUnit.SECONDS);
        glide.a(d.class, InputStream.class,
                new b.a_2(client));
    }
}
