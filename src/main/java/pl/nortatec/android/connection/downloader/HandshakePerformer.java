/*
 * Runs the handshake with the server and keeps the returned user in Realm and the API key in
 * secure storage. Each handshake reports progress twice, once to the given listener and once as a
 * broadcast intent. Its outcome decides the stored state: success saves the user and key and
 * clears maintenance mode, a forced update records the current version code, and any other
 * handshake error stores a null key. The remaining methods read or patch the single stored user
 * row; availability is delegated to the secure storage's key check.
 */
package pl.nortatec.android.connection.downloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.github.kubatatami.judonetworking.exceptions.JudoException;

import io.realm.Realm;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.exception.ForceUpdateNeededException;
import pl.nortatec.android.connection.model.HandshakeRequestApiModel;
import pl.nortatec.android.connection.model.HandshakeResponseModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.SecurityStorage;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.model.HandshakeUserRealm;
import pl.nortatec.android.util.AppUtils;
import pl.nortatec.android.util.Logger;

public class HandshakePerformer {

    Connection connection;
    Settings_ settings;
    Context context;
    SecurityStorage securityStorage;
    RealmProvider realmProvider;


    public void performHandshake() {
        // Uses a no-op listener, so only the broadcasts announce the result.
        performHandshakeInner(new DefaultListener());
    }

    public void performHandshake(IHandshakeListener iHandshakeListener) {
        performHandshakeInner(iHandshakeListener);
    }

    /**
     * Blocks the calling thread, since handshakeSync returns the response directly.
     */
    private void performHandshakeInner(IHandshakeListener iHandshakeListener) {
        try {
            sendStartedBroadcast();
            iHandshakeListener.onHandshakeStarted();
            HandshakeResponseModel apiModel = connection.getApi().handshakeSync(HandshakeRequestApiModel.create(context));
            // The response's user replaces whatever user row was stored.
            saveUser(HandshakeUserRealm.createFromApi(apiModel.user));
            securityStorage.putApiKey(apiModel.api_key);
            settings.maintenanceMode().put(false);

            sendSuccessBroadcast();
            iHandshakeListener.onHandshakeSucceed();
        } catch (ForceUpdateNeededException e) {
            // On a forced update the stored key is left untouched and the current version code is
            // recorded. The listener is told before the broadcast is sent.
            settings.lastVersionCode().put(AppUtils.getVersionCode(context));
            iHandshakeListener.onForceUpdateNeeded();
            sendForceUpdateBroadcast();
        } catch (JudoException e) {
            // The null key is stored before the listener and the broadcast are told, so both
            // observe the cleared state.
            securityStorage.putApiKey(null);
            iHandshakeListener.onHandshakeFailed();
            sendFailedBroadcast();
        }
    }

    public int getUnreadNotificationsCount() {
        HandshakeUser user = getUser();
        // Returns 0 when there is no stored key or no user; otherwise it returns the stored count,
        // so a user with 3 new notifications and a key gives 3.
        return isHandshakeAvailable() && user != null ? user.getNew_notifications() : 0;
    }

    /**
     * The old rows are deleted and committed first, then the new user is written in a second
     * transaction, leaving it as the only row.
     */
    private void saveUser(HandshakeUserRealm user) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        realm.where(HandshakeUserRealm.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();

        realm.close();
    }


    public boolean isHandshakeAvailable() {
        return securityStorage.isApiKeyAvailable();
    }

    public boolean isLoggedIn() {
        HandshakeUser user = getUser();
        // Logged in means there is a stored user whose provider is non-empty.
        return user != null && !TextUtils.isEmpty(user.getProvider());
    }

    public HandshakeUser getUser() {
        Realm realm = realmProvider.getRealm();
        HandshakeUserRealm userRealm = realm.where(HandshakeUserRealm.class).findFirst();
        // The plain model is built before close, because a Realm row cannot be read once its Realm
        // is closed.
        HandshakeUser handshakeUser = userRealm == null ? null : HandshakeUser.fromRealm(userRealm);
        realm.close();
        return handshakeUser;
    }

    /**
     * Patches the stored user's name in place; with no stored user the transaction commits without
     * changes. updateUserFavs and updateUserWishes follow the same pattern for the counters.
     */
    public void updateUserName(final String name) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        HandshakeUserRealm user = realm.where(HandshakeUserRealm.class).findFirst();
        if (user != null && user.isValid()) {
            user.setName(name);
        }
        realm.commitTransaction();
        realm.close();
    }

    public void updateUserFavs(int favs) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        HandshakeUserRealm userRealm = realm.where(HandshakeUserRealm.class).findFirst();
        if (userRealm != null && userRealm.isValid()) {
            userRealm.setFavoured_count(favs);
        }
        realm.commitTransaction();
        realm.close();
    }

    public void updateUserWishes(int wishes) {
        Realm realm = realmProvider.getRealm();
        realm.beginTransaction();
        HandshakeUserRealm userRealm = realm.where(HandshakeUserRealm.class).findFirst();
        if (userRealm != null && userRealm.isValid()) {
            userRealm.setWished_count(wishes);
        }
        realm.commitTransaction();
        realm.close();
    }

    private void sendForceUpdateBroadcast() {
        Logger.l("sendForceUpdateBroadcast");
        // Receivers match on these action strings, so renaming one disconnects its receivers.
        context.sendBroadcast(new Intent("handshake_force_update"));
    }

    private void sendFailedBroadcast() {
        Logger.l("sendFailedBroadcast");
        context.sendBroadcast(new Intent("handshake_failed"));
    }

    private void sendSuccessBroadcast() {
        Logger.l("sendSuccessBroadcast");
        context.sendBroadcast(new Intent("handshake_success"));
    }

    private void sendStartedBroadcast() {
        Logger.l("sendStartedBroadcast");
        context.sendBroadcast(new Intent("handshake_started"));
    }

    /**
     * Mirrors the four broadcasts; onHandshakeStarted runs after the started broadcast has been
     * sent.
     */
    public interface IHandshakeListener{
        void onHandshakeStarted();
        void onHandshakeSucceed();
        void onHandshakeFailed();
        void onForceUpdateNeeded();
    }

    /**
     * No-op listener used by the argument-less performHandshake.
     */
    public static class DefaultListener implements IHandshakeListener {
        @Override
        public void onHandshakeStarted() {

        }

        @Override
        public void onHandshakeSucceed() {

        }

        @Override
        public void onHandshakeFailed() {

        }

        @Override
        public void onForceUpdateNeeded() {

        }
    }

}
