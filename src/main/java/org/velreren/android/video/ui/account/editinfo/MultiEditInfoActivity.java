/*
 * Hosts the nickname and avatar editor fragment in one container and passes the back key to that
 * fragment.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class MultiEditInfoActivity extends AccountBaseActivity {
	private Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.psdk_fragments);

		// After recreation the fragment manager has already restored the fragment, so only its
		// reference is looked up by tag.
		if (savedInstanceState == null) {
			addFragment(new MultiEditInfoNameIconUI(), "MultiEditInfoNameIconUI", false);
		} else {
			currentFragment = getSupportFragmentManager().findFragmentByTag("MultiEditInfoNameIconUI");
		}
	}

	public void addFragment(Fragment fragment, String name, boolean addToBackStack) {
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		int container = R.id.container;
		// replace swaps out whatever the container holds; VdsAgent receives the transaction and
		// the result of replace.
		VdsAgent.onFragmentTransactionReplace(ft, container, fragment, name, ft.replace(container, fragment, name));
		if (addToBackStack) {
			ft.addToBackStack((String) null);
		}
		ft.commit();
		currentFragment = fragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed while the editor is current, whatever its onBackPress does with it.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment instanceof MultiEditInfoNameIconUI) {
			MultiEditInfoNameIconUI fragment = (MultiEditInfoNameIconUI) currentFragment;
			fragment.onBackPress();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
