/*
 * Declares what the show module exposes: its fragment, screens for the show list and for one
 * show's detail, and hasShow, a yes-or-no query on a show id.
 */
package com.velreren.android.ticket.service.showmodule;

import android.content.Context;

import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.service.ModuleService;

public interface ShowModuleService extends ModuleService {
    TkBaseFragment getFragment();

    void openShowList(Context context);

    void openShowDetail(Context context, String showId);

    boolean hasShow(String showId);
}
