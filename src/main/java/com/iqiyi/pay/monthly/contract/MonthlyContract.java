/*
 * Declares the auto-renew management screen and its presenter. Each presenter call names the
 * auto-renew type it acts on: loading the page info, the bound pay types or the cancel dialog,
 * requesting or backing out of cancellation, or cancelling with a number. The view receives the
 * info, the pay-type list, the cancel and privilege dialogs, and the cancel result for a number.
 */
package com.iqiyi.pay.monthly.contract;

import com.iqiyi.pay.monthly.models.BindPayInfo;
import com.iqiyi.pay.monthly.models.CancelDialogModel;
import com.iqiyi.pay.monthly.models.MonthlyInfo;

import java.util.List;

/** The auto-renew management page and its presenter. */
public interface MonthlyContract {

    interface MonthlyView {
        void setPresenter(MonthlyPresenterContract presenter);

        void onMonthlyInfoLoaded(MonthlyInfo info);

        void retry();

        void showPayTypeDialog(List<BindPayInfo.PayType> payTypes);

        void showCancelDialog(CancelDialogModel model);

        void showGotPrivilegeDialog(CancelDialogModel model);

        void cancelSubscription();

        void cancelAutoRenew(String no);

        void showCancelResult(String no);
    }

    interface MonthlyPresenterContract {
        void loadMonthlyInfo(String autoRenewType);

        void loadBindPayTypes(String autoRenewType);

        void loadCancelDialog(String autoRenewType);

        void requestCancel(String autoRenewType);

        void keepAutoRenew(String autoRenewType);

        void cancelAutoRenew(String autoRenewType, String no);
    }
}
