/*
 * Copies the default Realm database to export.realm in the external cache directory, then opens a
 * chooser to send that file as an email attachment.
 */
package pl.nortatec.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.realm.Realm;

import java.io.File;

public class DbUtil {

    public static void exportDatabase(Activity activity){
        final Realm realm = Realm.getDefaultInstance();
        final File backupFile = new File(activity.getExternalCacheDir(), "export.realm");
        try {
            // The old copy is removed first, because writeCopyTo refuses to overwrite an existing
            // file.
            backupFile.delete();
            realm.writeCopyTo(backupFile);
        } finally {
            // Closed in finally, so the instance is released even when the copy throws; the
            // exception still propagates, and the email step is skipped.
            realm.close();
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Realm DB");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "elo!");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backupFile));
        activity.startActivity(Intent.createChooser(emailIntent, "Export REALM DB!"));
    }
}
