package happy.acis.com.vn.templet;

import android.app.Activity;
import android.app.Fragment;

import happy.acis.com.vn.MainActivity;

/**
 * Base of every screen. mActivity is set in onAttach, before onCreateView runs.
 */
public class BaseFragment extends Fragment {

	protected MainActivity mActivity;
	protected int width, height;
	protected float ratioX, ratioY;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}

	/**
	 * Returns true when the screen handled the back key itself.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
