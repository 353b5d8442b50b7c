/*
 * Lets fragments check whether they are still usable: the activity must be non-null and not
 * finishing, and isLive also requires the fragment to be added.
 */
package pl.nortatec.android.android.fragment.home;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseHomeFragment extends Fragment {

	public BaseHomeFragment() {
	}
	
	public static boolean isActivityLive(Activity act) {
		return act != null && !act.isFinishing();

	}

	protected boolean isActivityLive() {
		return isActivityLive(getActivity());

	}

	protected boolean isLive() {
		return isActivityLive() && isAdded();

	}

}
