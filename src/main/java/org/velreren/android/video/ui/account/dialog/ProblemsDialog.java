/*
 * Wraps a plain Dialog that shows a list of text choices at the bottom of the screen, full width,
 * with an exit control that closes it. The adapter is built over the items field itself, so
 * setItems replaces that list in place and notifies the adapter. The item click listener receives
 * positions that index into the strings last passed to setItems.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

import org.velreren.android.video.ui.account.R;

public class ProblemsDialog {

    private Dialog dialog;
    private ListView lv_problems;
    private ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;

    public ProblemsDialog(final Activity mActivity) {
        final View view = View.inflate(mActivity, R.layout.psdk_dialog_problems, null);
        // The exit control dismisses the wrapped dialog directly; the click can fire only after
        // the constructor has assigned the dialog.
        view.findViewById(R.id.phone_my_account_region_choice_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        lv_problems = (ListView) view.findViewById(R.id.lv_problems);
        // The resource id 0 is never used, because getView inflates the row layout itself and
        // reuses convertView when the list offers one.
        arrayAdapter = new ArrayAdapter<String>(mActivity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view1 = convertView;
                if (view1 == null) {
                    view1 = LayoutInflater.from(mActivity).inflate(R.layout.psdk_dialog_problems_item, null);
                }
                String item = items.get(position);
                TextView tv_problem = (TextView) view1.findViewById(R.id.tv_problem);
                tv_problem.setText(item);
                return view1;
            }
        };
        lv_problems.setAdapter(arrayAdapter);

        dialog = new Dialog(mActivity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setItems(String... msg) {
        // Called with no arguments, this empties the list; a null array fails in Arrays.asList
        // after the old items have already been cleared.
        items.clear();
        items.addAll(Arrays.asList(msg));
        arrayAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_problems.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
        // Reports the dialog to the analytics agent once it is showing.
        VdsAgent.showDialog(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
