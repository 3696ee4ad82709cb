package com.velreren.android.ticket.cardcomponent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.webview.WebViewActivity;

public class CardFragment extends TkBaseFragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built here rather than from getLayoutId, which returns 0.
        View view = View.inflate(getContext(), CardResources.CardLayoutIds.card_schema_test, null);
        // Each of these ids must exist in the inflated layout; otherwise findViewById returns null
        // and setting the listener throws.
        view.findViewById(CardResources.CardViewIds.btn1).setOnClickListener(this);
        view.findViewById(CardResources.CardViewIds.btn2).setOnClickListener(this);
        view.findViewById(CardResources.CardViewIds.btn3).setOnClickListener(this);
        view.findViewById(CardResources.CardViewIds.btn4).setOnClickListener(this);
        view.findViewById(CardResources.CardViewIds.btn5).setOnClickListener(this);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onRightIconClick() {
    }

    /**
     * No presenter is supplied, so the base class gets null here.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        // Ids are compared in turn; a view whose id matches none of the five buttons is ignored.
        if(v.getId()==CardResources.CardViewIds.btn1){
            // Each branch needs the fragment to be attached, since getActivity() returns null
            // otherwise; startActivity throws ActivityNotFoundException if nothing handles the
            // URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qyticket://hotmovielist"));
            getActivity().startActivity(intent);
        }else if(v.getId()==CardResources.CardViewIds.btn2){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qyticket://upcominglist"));
            getActivity().startActivity(intent);
        }else if(v.getId()==CardResources.CardViewIds.btn3){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qyticket://cinemalist"));
            getActivity().startActivity(intent);
        }else if(v.getId()==CardResources.CardViewIds.btn4){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qyticket://mypage"));
            getActivity().startActivity(intent);
        }else if(v.getId()==CardResources.CardViewIds.btn5){
            // Unlike the branches above, this is an explicit intent, so it opens WebViewActivity
            // without any URI resolution.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_url", "http://www.iqiyi.com/");
            intent.putExtra("extra_title", "百度");
            intent.putExtra("extra_page_type", "enjoycard");
            getActivity().startActivity(intent);
        }
    }
}
