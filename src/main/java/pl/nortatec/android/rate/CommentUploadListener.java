/*
 * Receives start, success and failure events for CommentUploader's comment add and edit requests.
 */
package pl.nortatec.android.rate;

public interface CommentUploadListener {


    void onCommentUploadStarted();
    void onCommentUploadFinished();
    void onCommentUploadFailed();
}
