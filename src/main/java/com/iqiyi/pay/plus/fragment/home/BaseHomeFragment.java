/*
 * Base for the home-page fragments: a creator stores a channel string and one serialized model in
 * the arguments, onCreate reads them back, and onCreateView inflates a shared layout that
 * subclasses fill with a header view and a center view. The hosting activity's type decides which
 * of the three model fields receives the model, so a subclass must read the field that matches its
 * host. The footer is taken from a PlusBaseHomeActivity host, and the last two helpers forward
 * refresh requests to that same host.
 */
package com.iqiyi.pay.plus.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.activity.InterestHomeActivity;
import com.iqiyi.pay.plus.activity.PlusBaseHomeActivity;
import com.iqiyi.pay.plus.activity.ProfitHomeActivity;
import com.iqiyi.pay.plus.activity.WPlusHomeActivity;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.model.PlusHomeInfo;
import com.iqiyi.pay.plus.model.ProfitData;
import com.iqiyi.pay.plus.view.HomeFooterView;

public abstract class BaseHomeFragment extends PayBaseFragment {

    /**
     * Channel read from the "v_fc" argument; subclasses pass it on to statistics and navigation
     * calls.
     */
    public String fromChannel;
    public PlusHomeInfo wPlusModel;
    public ProfitData profitModel;
    public InterestCenterData interestModel;
    public HomeFooterView footerView;

    /**
     * Each overload writes the same two keys and replaces the whole arguments bundle, so only the
     * model from the last call survives.
     */
    public void putHomeArgs(String fromChannel,PlusHomeInfo model){
        Bundle bundle = new Bundle();
        bundle.putString("v_fc",fromChannel);
        bundle.putSerializable("home_model",model);
        setArguments(bundle);
    }

    public void putHomeArgs(String fromChannel,ProfitData model){
        Bundle bundle = new Bundle();
        bundle.putString("v_fc",fromChannel);
        bundle.putSerializable("home_model",model);
        setArguments(bundle);
    }

    public void putHomeArgs(String fromChannel,InterestCenterData model){
        Bundle bundle = new Bundle();
        bundle.putString("v_fc",fromChannel);
        bundle.putSerializable("home_model",model);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three model fields stay null, and the subclasses' bindData checks
        // then skip binding.
        if(getArguments() !=null){
            fromChannel = getArguments().getString("v_fc");
            // The host activity's type, not the stored object's class, picks the target field; a
            // host of none of these three types leaves every model field null.
            if(getActivity() instanceof WPlusHomeActivity){
                wPlusModel = (PlusHomeInfo) getArguments().getSerializable("home_model");
            }
            if(getActivity() instanceof ProfitHomeActivity){
                profitModel = (ProfitData) getArguments().getSerializable("home_model");
            }
            if(getActivity() instanceof InterestHomeActivity){
                interestModel = (InterestCenterData) getArguments().getSerializable("home_model");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageView = inflater.inflate(R.layout.f_plus_fragment_home_base, container, false);
        FrameLayout header_container = (FrameLayout)pageView.findViewById(R.id.fl_home_fragment_header_container);
        FrameLayout center_contaienr = (FrameLayout)pageView.findViewById(R.id.fl_home_fragment_center_container);
        View headerView = createHeaderView();
        if(headerView!=null) {
            header_container.addView(headerView);
        }
        // createCenterView is called twice here, once for the null test and once for the view that
        // is added, so any work inside it runs twice and subclass fields end up holding the second
        // instance.
        if(createCenterView()!=null) {
            center_contaienr.addView(createCenterView());
        }
        // Set before onViewCreated runs, which is where subclasses read footerView in their
        // bindData.
        footerView = createFooterView();
        return pageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract View createHeaderView();

    public abstract View createCenterView();

    /**
     * Any host other than a PlusBaseHomeActivity gets null, and subclasses then skip all footer
     * setup.
     */
    public HomeFooterView createFooterView(){
        if(getActivity() instanceof PlusBaseHomeActivity){
            return ((PlusBaseHomeActivity) getActivity()).getFooterView();
        }
        return null;
    }

    /**
     * True only when the W-plus model exists and its footerTip is non-empty; subclasses send this
     * as a flag with click statistics.
     */
    public boolean hasWPlusModelData(){
        if(wPlusModel!=null && !TextUtils.isEmpty(wPlusModel.footerTip)){
            return true;
        }
        return false;
    }

    /**
     * Only sets the host's refresh flag with setNeedRefresh(true); nothing here shows or hides a
     * loading view.
     */
    public void toggleLoading(){
        if(getActivity() instanceof PlusBaseHomeActivity){
            ((PlusBaseHomeActivity) getActivity()).setNeedRefresh(true);
        }
    }

    public void refreshHomeActivity(){
        if(getActivity() instanceof PlusBaseHomeActivity){
            ((PlusBaseHomeActivity) getActivity()).refreshScrollView();
        }
    }
}
