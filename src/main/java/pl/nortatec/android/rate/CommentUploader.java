/*
 * Sends beer comment adds, edits and likes through the NortaTec API and keeps failed adds and
 * edits in Realm for retry. A failed add or edit is serialized to JSON and stored with its beer
 * id, comment id and action, and then a one-off GcmNetworkManager task for
 * ScheduledCommentsService is scheduled. A successful one deletes every stored row for that beer.
 * tryUploadScheduledComments replays stored rows and deletes the rows of each beer it settles.
 * scheduledBeerCommentsIds reports which beers still have queued comments. Each method opens and
 * closes its own Realm.
 */
package pl.nortatec.android.rate;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.github.kubatatami.judonetworking.exceptions.ConnectionException;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.api.NortaTecApi;
import pl.nortatec.android.connection.exception.CantCommentException;
import pl.nortatec.android.connection.model.BeerCommentApiModel;
import pl.nortatec.android.connection.model.OutgoingBeerComment;
import pl.nortatec.android.connection.model.OutgoingBeerCommentResponseApiModel;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.Logger;

public class CommentUploader {

    Connection connection;

    Context context;

    RealmProvider realmProvider;

    /**
     * Sends the edit asynchronously under commentId. beerId is not sent; it only keys the retry
     * queue. uploadListener may be null.
     */
    public void editComment(final long beerId, final long commentId, final OutgoingBeerComment outgoingBeerComment, final CommentUploadListener uploadListener) {
        connection.getApi().editBeerComment(commentId, outgoingBeerComment, new DefaultCallback<OutgoingBeerCommentResponseApiModel>() {
            @Override
            public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                if (uploadListener != null) {
                    uploadListener.onCommentUploadStarted();
                }
            }

            @Override
            public void onSuccess(OutgoingBeerCommentResponseApiModel fetchedData) {
                // Deletion is by beerId alone, so a success also clears any older queued add or
                // edit for the same beer.
                removeCommentForLatterUpload(beerId);
                if (uploadListener != null) {
                    uploadListener.onCommentUploadFinished();
                }
            }

            @Override
            public void onError(JudoException e) {
                // Any error queues the comment with action "edit" and its comment id and schedules
                // the retry task, all before the listener hears of the failure.
                storeCommentForLatterUpload(outgoingBeerComment, beerId, commentId, "edit");
                if (uploadListener != null) {
                    uploadListener.onCommentUploadFailed();
                }
            }
        });
    }

    /**
     * Adds a new comment to beerId asynchronously. Listener and queue handling match editComment.
     */
    public void uploadComment(final long beerId, final OutgoingBeerComment outgoingBeerComment, final CommentUploadListener uploadListener) {
        connection.getApi().addBeerComment(beerId, outgoingBeerComment, new DefaultCallback<OutgoingBeerCommentResponseApiModel>() {
            @Override
            public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
                if (uploadListener != null) {
                    uploadListener.onCommentUploadStarted();
                }
            }

            @Override
            public void onSuccess(OutgoingBeerCommentResponseApiModel fetchedData) {
                removeCommentForLatterUpload(beerId);
                if (uploadListener != null) {
                    uploadListener.onCommentUploadFinished();
                }
            }

            @Override
            public void onError(JudoException e) {
                // Comment id 0 is stored because the comment has none yet; the "upload" replay
                // does not read it.
                storeCommentForLatterUpload(outgoingBeerComment, beerId, 0, "upload");
                if (uploadListener != null) {
                    uploadListener.onCommentUploadFailed();
                }
            }
        });
    }

    /**
     * A failed like is not queued. The user gets an error toast on the stored context and the
     * listener is told. likeRequestListener is called without a null check, so callers must pass
     * one.
     */
    public void likeComment(final BeerCommentApiModel comment, final CommentLikeListener likeRequestListener) {
        connection.getApi().likeComment(comment.getId(), new Callback<Void>() {
            @Override
            public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {

            }

            @Override
            public void onSuccess(Void fetchedData) {
                likeRequestListener.onLikeSucceed(comment);
            }

            @Override
            public void onError(JudoException e) {
                InfoUtil.showToast(context, "Wystąpił błąd, spróbuj ponownie");
                likeRequestListener.onLikeFailed(comment);
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void tryUploadScheduledComments() {
        // Holding this instance's monitor means two calls on the shared CommentUploader_ instance
        // never replay the queue at the same time.
        synchronized (this) {
            Realm realm = realmProvider.getRealm();
            RealmResults<OutgoingBeerCommentRealm> results = realm.where(OutgoingBeerCommentRealm.class).findAll();
            // The Realm is closed here because the try/finally that otherwise closes it has not
            // been entered yet.
            if (results.isEmpty()) {
                realm.close();
                return;
            }
            try {
                ObjectMapper mapper = connection.getController().getMapper();
                NortaTecApi api = connection.getApi();
                // The size is read once, and rows are deleted only after the loop, so indices 0 to
                // scheduledCount-1 stay valid while sending.
                int scheduledCount = results.size();
                Set<Long> successfullyUploaded = new HashSet<>();
                Logger.l("Scheduled comments: " + scheduledCount);
                for (int i = 0; i < scheduledCount; i++) {
                    OutgoingBeerCommentRealm commentRealm = results.get(i);
                    long beerId = commentRealm.getBeerId();
                    Optional<OutgoingBeerComment> result = buildOutgoingComment(mapper, commentRealm.getCommentRaw());
                    // Only rows passing result.isPresent() are sent; the rest stay stored for a later run.
                    if (result.isPresent()) {
                        // No transaction is held across the blocking request.
                        try {
                            OutgoingBeerComment outgoingBeerComment = result.get();
                            // Only "edit" and "upload" send anything. Any other action string
                            // sends nothing yet still reaches the add below, so such a row is
                            // deleted.
                            switch (commentRealm.getAction()) {
                                case "edit":
                                    // Both retry paths use the blocking API calls: an edit with the stored comment id.
                                    api.editBeerCommentSync(commentRealm.getCommentId(), outgoingBeerComment);
                                    break;
                                case "upload":
                                    api.addBeerCommentSync(beerId, outgoingBeerComment);
                                    break;
                            }
                            // Success is tracked per beer, not per row. For example, if beer 7 has
                            // a queued edit that succeeds and a queued add that fails, both rows
                            // are deleted because 7 is in the set.
                            successfullyUploaded.add(beerId);
                        } catch (CantCommentException e) {
                            // A refusal from the server counts as settled, so the row is deleted
                            // and not sent again.
                            successfullyUploaded.add(beerId);
                        } catch (ConnectionException e) {
                            // A connection failure is only logged, and the row stays for a later
                            // run. Other runtime exceptions leave the loop, skip all deletions and
                            // still close the Realm in finally.
                            Crashlytics.logException(e);
                        }
                    }
                }
                // All deletions for the settled beers are committed together in one transaction.
                realm.beginTransaction();
                for (Long id : successfullyUploaded) {
                    realm.where(OutgoingBeerCommentRealm.class).equalTo("beerId", id).findAll().deleteAllFromRealm();
                }
                realm.commitTransaction();
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Returns the distinct beer ids that still have a queued comment; an empty queue gives an
     * empty set. The ids are collected before the Realm is closed.
     */
    public Set<Long> scheduledBeerCommentsIds(){
        Realm realm = realmProvider.getRealm();
        Set<Long> ids = Stream.of(realm.where(OutgoingBeerCommentRealm.class).findAll())
                .map(OutgoingBeerCommentRealm::getBeerId)
                .collect(Collectors.toSet());
        realm.close();
        return ids;
    }

    /**
     * On a parse failure, value stays null and Optional.ofNullable(null) is returned.
     */
    private Optional<OutgoingBeerComment> buildOutgoingComment(ObjectMapper mapper, String raw) {
        OutgoingBeerComment value = null;
        try {
            value = mapper.readValue(raw, OutgoingBeerComment.class);
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return Optional.ofNullable(value);
    }

    /**
     * Deletes every queued row for the beer, whatever its action; finding none changes nothing.
     */
    private void removeCommentForLatterUpload(long beerId) {
        Realm realmToStore = realmProvider.getRealm();
        realmToStore.beginTransaction();
        RealmResults<OutgoingBeerCommentRealm> results = realmToStore.where(OutgoingBeerCommentRealm.class).equalTo("beerId", beerId).findAll();
        results.deleteAllFromRealm();
        realmToStore.commitTransaction();
        realmToStore.close();
    }

    /**
     * The comment is stored as JSON text and read back with the same mapper in
     * tryUploadScheduledComments.
     */
    private void storeCommentForLatterUpload(OutgoingBeerComment outgoingBeerComment, long beerId, long commentId, String action) {
        ObjectMapper mapper = connection.getController().getMapper();
        final Realm realmToStore = realmProvider.getRealm();
        OutgoingBeerCommentRealm outgoingBeerCommentRealm = new OutgoingBeerCommentRealm();
        outgoingBeerCommentRealm.setBeerId(beerId);
        outgoingBeerCommentRealm.setCommentId(commentId);
        // If serialization fails, extractRawObject returns "" and that is stored; the failure goes
        // to Crashlytics.
        outgoingBeerCommentRealm.setCommentRaw(extractRawObject(outgoingBeerComment, mapper));
        outgoingBeerCommentRealm.setAction(action);
        realmToStore.beginTransaction();
        realmToStore.copyToRealmOrUpdate(outgoingBeerCommentRealm);
        realmToStore.commitTransaction();
        realmToStore.close();
        // Scheduled only after the commit, so the row already exists when the task can start.
        scheduleUploadService();
    }

    private void scheduleUploadService() {
        // With setUpdateCurrent(true) and a fixed tag, repeated failures replace the pending task
        // instead of adding more. The window asks for a run 5 to 10 seconds from now.
        OneoffTask task = new OneoffTask.Builder().setService(ScheduledCommentsService.class)
                .setRequiredNetwork(0)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .setExecutionWindow(5, 10)
                .setTag("scheduled-comments-upload")
                .build();
        GcmNetworkManager.getInstance(context).schedule(task);
    }

    /**
     * Returns the comment as JSON, or "" when Jackson cannot write it.
     */
    private String extractRawObject(OutgoingBeerComment outgoingBeerComment, ObjectMapper mapper) {
        String raw = "";
        try {
            raw = mapper.writeValueAsString(outgoingBeerComment);
        } catch (JsonProcessingException e) {
            Crashlytics.logException(e);
        }
        return raw;
    }
}
