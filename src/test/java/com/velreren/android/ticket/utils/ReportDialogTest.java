/*
 * Drives ReportDialog through its rows and its OK button, recording each onReport call as
 * text/code in one list. The list shows both whether the listener fired and with what values.
 */
package com.velreren.android.ticket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.velreren.android.ticket.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The report sheet of a short video: submitting hands the chosen reason and its type to the caller,
 * and nothing while no reason is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void submittingHandsOnTheChosenReasonAndNothingBeforeOneIsChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> reports = new ArrayList<>();
        new ReportDialog(activity, new ReportDialog.ReportListener() {
            @Override
            public void onReport(String text, String code) {
                reports.add(text + "/" + code);
            }
        }).show();
        // Idling the main looper runs any work queued by show() before the dialog's views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with no row selected must not reach the listener, so the list stays empty.
        dialog.findViewById(R.id.dialog_report_ok_tv).performClick();
        assertTrue(reports.isEmpty());

        // Selecting row 100 and then row 2 shows that the rows act as a single choice: the later
        // click takes the selection from the earlier one.
        dialog.findViewById(R.id.dialog_report_linear100).performClick();
        dialog.findViewById(R.id.dialog_report_linear2).performClick();
        assertTrue(dialog.findViewById(R.id.dialog_report_linear2).isSelected());
        assertFalse(dialog.findViewById(R.id.dialog_report_linear100).isSelected());
        dialog.findViewById(R.id.dialog_report_ok_tv).performClick();
        // The listener gets the text of row 2 and the code "2", joined here by a slash inside the
        // list's brackets.
        assertEquals("[政治敏感/2]", reports.toString());
    }
}
