/*
 * Reports a store download's outcome: either the loaded model or an error string.
 */
package pl.nortatec.android.liquidstore;

public interface LiquidstoreDownloadListener {

    void onLiquidstoreDownloadSuceed(LiquidstoreModel liquidstoreModel);

    void onLiquidstoreDownloadFailed(String errorString);

}
