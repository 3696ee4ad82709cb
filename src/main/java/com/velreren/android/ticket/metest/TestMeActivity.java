/*
 * Test activity that shows two intent extras in a bound text view and then opens a three-level
 * province, city and district picker. It toasts the chosen names, or a fixed text on cancel. The
 * picker is created and initialised with this activity first, then given its config and listener,
 * and it is only shown from a posted runnable once onCreate has finished.
 */
package com.velreren.android.ticket.metest;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.TestBinding;
import com.velreren.android.ticket.utils.ToastUtils2;

public class TestMeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and initialised before setContentView, then configured below and shown only
        // later from the posted runnable.
        final CityPickerView cityPickerView=new CityPickerView();
        cityPickerView.init(this);
        TestBinding testBinding = DataBindingUtil.setContentView(this, ResourceIds.LayoutIds.me_activity_main);
        // A missing extra comes back as null and is concatenated as the text null, so an intent
        // with no extras shows data:null  data55:null.
        String data = getIntent().getStringExtra("data");
        String data2 = getIntent().getStringExtra("data1");
        testBinding.testText.setText("data:" + data + "  data55:"+data2);
        // Seven rows are visible on each wheel, and none of the three wheels wraps around from its
        // last entry to its first.
        CityConfig cityConfig = new CityConfig.Builder().visibleItemsCount(7)
                .provinceCyclic(false).cityCyclic(false).districtCyclic(false).build();
        cityPickerView.setConfig(cityConfig);
        cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with no separator and a null level is skipped, so a province
                // and city with no district give just those two names run together.
                StringBuffer stringBuffer=new StringBuffer("");
                if(province!=null){
                    stringBuffer.append(province.getName());
                }
                if(city!=null){
                    stringBuffer.append(city.getName());
                }
                if(district!=null){
                    stringBuffer.append(district.getName());
                }

                ToastUtils2.showShortToast(TestMeActivity.this, stringBuffer.toString());
            }

            @Override
            public void onCancel() {
                ToastUtils2.showShortToast(TestMeActivity.this, "取消");
            }
        });
        // Posting queues showCityPicker on the UI thread behind the current work, so the picker
        // opens after onCreate returns rather than during it.
        testBinding.testText.post(new Runnable() {
            @Override
            public void run() {
                cityPickerView.showCityPicker();
            }
        });

    }
}
