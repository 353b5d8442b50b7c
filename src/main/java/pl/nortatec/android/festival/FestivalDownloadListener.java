/*
 * Callbacks through which a festival fetch reports an older model, a fresh result or a failure
 * reason.
 */
package pl.nortatec.android.festival;

public interface FestivalDownloadListener {
    void onFestivalDownloadSuceed(FestivalModel model, boolean hasNewData, boolean canSetupView);

    void onFestivalDownloadFailed(String reason);

    void onOldFestivalAvailable(FestivalModel model);
}
