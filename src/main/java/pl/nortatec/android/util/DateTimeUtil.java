package pl.nortatec.android.util;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtil {

    public static long convertFromServer(long dateAsMillisFromServer) {
        long rawLocalUtcOffsetInMillis = TimeZone.getDefault().getRawOffset();
        long localUtcDstOffsetInMillis = TimeZone.getDefault().getOffset(TimeUnit.SECONDS.toMillis(dateAsMillisFromServer)) - rawLocalUtcOffsetInMillis;

        // the server value is taken as seconds, shifted back by the local offset and returned in millis
        long combinedOffset = TimeUnit.MILLISECONDS.toSeconds(rawLocalUtcOffsetInMillis + localUtcDstOffsetInMillis);
        long localDateSeconds = dateAsMillisFromServer;
        return TimeUnit.SECONDS.toMillis(localDateSeconds - combinedOffset);
    }
}
