/*
 * Full-screen popup for choosing a gender. It inflates the sex-modify layout and caches its two
 * radio buttons plus the cancel and confirm texts. Getters expose these views so the caller can
 * read the choice and attach its own click handlers. A tap on the outer root layout dismisses the
 * popup.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.android.video.ui.account.R;

public class SexModifyPopupMenu extends PopupWindow {
    private View root;

    /**
     * Package-private, so only classes in this editinfo package can reach the radio buttons.
     */
    RadioButton getGirlButton() {
        return girlButton;
    }

    RadioButton getBoyButton() {
        return boyButton;
    }

    private RadioButton girlButton;
    private RadioButton boyButton;
    private TextView tv_cancel;
    private TextView tv_sexy_ok;

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public TextView getTv_sexy_ok() {
        return tv_sexy_ok;
    }

    public SexModifyPopupMenu(Activity activity) {
        super(activity.getLayoutInflater().inflate(
                R.layout.psdk_sex_modify_popup_menu, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // root must be set before findViews runs, because every lookup goes through it.
        // getContentView returns the view inflated in the super call.
        root = getContentView();
        findViews();
    }

    private void findViews() {
        girlButton = (RadioButton) root.findViewById(R.id.girl);
        boyButton = (RadioButton) root.findViewById(R.id.boy);
        tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
        tv_sexy_ok = (TextView) root.findViewById(R.id.tv_sexy_ok);
        // A tap on root_layout that no child handles closes the popup. The cancel and confirm
        // texts get no handler here, so callers must add their own.
        root.findViewById(R.id.root_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismiss();
                    }
                });
    }
}
