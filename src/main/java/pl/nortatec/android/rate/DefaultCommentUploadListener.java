/*
 * A listener that ignores all three upload events, for callers that need no progress or failure
 * feedback.
 */
package pl.nortatec.android.rate;

public class DefaultCommentUploadListener implements CommentUploadListener {
    @Override
    public void onCommentUploadStarted() {

    }

    @Override
    public void onCommentUploadFinished() {

    }

    @Override
    public void onCommentUploadFailed() {

    }
}
