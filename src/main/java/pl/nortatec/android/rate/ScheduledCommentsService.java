/*
 * Background task run by the Google Play Services GCM network manager. Each run retries uploading
 * scheduled comments and then refreshes geofence related banner data.
 */
package pl.nortatec.android.rate;

import android.content.Intent;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import pl.nortatec.android.banner.BannersManager;
import pl.nortatec.android.banner.BannersManager_;

public class ScheduledCommentsService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        // A RuntimeException from the upload skips the banner refresh, since both steps share this
        // try block.
        try {
            CommentUploader_.getInstance_(getApplicationContext()).tryUploadScheduledComments();
            BannersManager manager = BannersManager_.getInstance_(getApplicationContext());
            manager.refreshGeofenceRelatedData();
        } catch (RuntimeException exc) {
            Crashlytics.logException(exc);
        }
        // 0 is the GCM result for success, so the task reports success even when an exception was
        // caught and logged.
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
