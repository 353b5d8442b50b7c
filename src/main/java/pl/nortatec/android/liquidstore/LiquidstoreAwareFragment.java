package pl.nortatec.android.liquidstore;

import android.support.v4.app.Fragment;

/**
 * Pager page that shows a LiquidstoreModel. The model is handed in from outside and can still be
 * null.
 */
public abstract class LiquidstoreAwareFragment extends Fragment {

    protected LiquidstoreModel liquidstoreModel;

    public void setLiquidstoreModel(LiquidstoreModel liquidstoreModel) {
        this.liquidstoreModel = liquidstoreModel;
    }

    /**
     * Called when {@link LiquidstoreModel} change
     */
    protected abstract void onLiquidstoreChanged();

    /**
     * @return {@code true} if the data was loaded and the Fragment can use it
     */
    protected boolean isModelAvailable() {
        return liquidstoreModel != null;
    }

}
