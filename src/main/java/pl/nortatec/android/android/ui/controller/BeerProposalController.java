/*
 * Sends beer proposals built from a BeerProposalView to the API. A proposal can come from a dialog
 * this class builds or from a view the caller already shows. The dialog path reports success
 * through the caller's positive-button callback, and the direct path reports through
 * OnBeerProposalEventsListener. Both paths check isNeededInfoExists first; when it is false they
 * show a fill-up toast and send nothing. connection must be set before sending, which the subclass
 * does when it builds the controller.
 */
package pl.nortatec.android.android.ui.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import pl.nortatec.android.R;
import pl.nortatec.android.android.ui.view.BeerProposalView;
import pl.nortatec.android.android.ui.view.BeerProposalView_;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.analytics.PkTracker;

public class BeerProposalController {

	/**
	 * Outcome callbacks for sendBeerProposal: beerProsposalSent runs after a successful request,
	 * beerProsposalFailed after onSafeError.
	 */
	public interface OnBeerProposalEventsListener {

		void beerProsposalSent();

		void beerProsposalFailed();
	}

	Connection connection;

	PkTracker pkTracker;

	/**
	 * Overload without a barcode, so extractModel receives null.
	 */
	public void showBeerProposalDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener,
			MaterialDialog.ButtonCallback positiveButtonCallback) {
		showDialogInternal(activity, null, onDismissListener, positiveButtonCallback);
	}

	public void showBeerProposalDialog(Activity activity, String barcode,
			DialogInterface.OnDismissListener onDismissListener, MaterialDialog.ButtonCallback positiveButtonCallback) {
		showDialogInternal(activity, barcode, onDismissListener, positiveButtonCallback);
	}

	private void showDialogInternal(final Activity activity, final String barcode,
			DialogInterface.OnDismissListener onDismissListener, final MaterialDialog.ButtonCallback positiveButtonCallback) {

		// A fresh view is built for each dialog. Its own save button is hidden because the
		// dialog's positive button does the sending.
		final BeerProposalView view = BeerProposalView_.build(activity);
		view.withoutSaveButton();

		// mutate() gives this drawable its own state, so the color filter does not tint other uses
		// of the same resource.
		Drawable icon = activity.getResources().getDrawable(R.drawable.ic_arrow_left).mutate();
		icon.setColorFilter(activity.getResources().getColor(R.color.Text_Hint), PorterDuff.Mode.MULTIPLY);

		new MaterialDialog.Builder(activity).title(R.string.send_beer_proposal).customView(view, true)
				.positiveText(R.string.send).positiveColorRes(R.color.ColorPrimary).icon(icon).dismissListener(onDismissListener)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// Without the needed info, only an error toast is shown and
						// positiveButtonCallback is not called. With it, the success toast and
						// callback run only after the request succeeds.
						if (view.isNeededInfoExists()) {
							// The barcode passed to showDialogInternal goes into the model, and is
							// null from the first overload.
							connection.getApi().beerProposal(view.extractModel(barcode),
									new ActivityCallback<Void>(activity) {
										@Override
										public void onSafeSuccess(Void response) {
											super.onSafeSuccess(response);
											InfoUtil.showToast(activity, R.string.beer_proposal_toast);
											// The caller receives the same dialog instance that
											// onPositive was given.
											positiveButtonCallback.onPositive(dialog);
										}
									});
						} else {
							Toast.makeText(activity, R.string.fillup_error, Toast.LENGTH_SHORT).show();
						}

					}
				}).show();
	}

	public void sendBeerProposal(Activity activity, BeerProposalView view, final OnBeerProposalEventsListener listener) {
		if (view.isNeededInfoExists()) {
			// No barcode is attached on this path.
			connection.getApi().beerProposal(view.extractModel(null), new ActivityCallback<Void>(activity) {
				@Override
				public void onSafeSuccess(Void response) {
					super.onSafeSuccess(response);
					listener.beerProsposalSent();
				}

				@Override
				public void onSafeError(JudoException e) {
					// The base error handling runs before the listener is told of the failure.
					super.onSafeError(e);
					listener.beerProsposalFailed();
				}
			});

		} else {
			Toast.makeText(activity, R.string.fillup_error, Toast.LENGTH_SHORT).show();
		}

	}
}
