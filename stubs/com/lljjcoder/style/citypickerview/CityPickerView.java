package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CityPicker library (not served): a dialog with a province, a city and a
 * district list over a small built-in region table, starting on the configured region; OK hands
 * the picked three to the listener, Cancel calls onCancel.
 */
public class CityPickerView {
    /** province id, name, then per city: id, name, then its districts as "id:name". */
    static final String[][][] REGIONS = {
            {{"110000", "北京市"}, {"110100", "北京市", "110101:东城区", "110105:朝阳区"}},
            {{"310000", "上海市"}, {"310100", "上海市", "310101:黄浦区", "310115:浦东新区"}},
            {{"440000", "广东省"}, {"440100", "广州市", "440104:越秀区", "440106:天河区"},
                    {"440300", "深圳市", "440304:福田区", "440305:南山区"}},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private int province;
    private int city;
    private int district;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        province = Math.max(0, indexOf(provinceNames(), config.getDefaultProvinceName()));
        city = Math.max(0, indexOf(cityNames(), config.getDefaultCityName()));
        district = Math.max(0, indexOf(districtNames(), config.getDefaultDistrict()));

        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(config.getTitle());
        root.addView(title);
        LinearLayout wheels = new LinearLayout(context);
        final ListView provinces = list(wheels);
        final ListView cities = list(wheels);
        final ListView districts = list(wheels);
        root.addView(wheels);
        fill(provinces, provinceNames(), province);
        fill(cities, cityNames(), city);
        fill(districts, districtNames(), district);
        provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = position;
                city = 0;
                district = 0;
                fill(cities, cityNames(), 0);
                fill(districts, districtNames(), 0);
            }
        });
        cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = position;
                district = 0;
                fill(districts, districtNames(), 0);
            }
        });
        districts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                district = position;
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(pickedProvince(), pickedCity(), pickedDistrict());
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    ProvinceBean pickedProvince() {
        String[] p = REGIONS[province][0];
        return new ProvinceBean(p[0], p[1]);
    }

    CityBean pickedCity() {
        String[] c = REGIONS[province][1 + city];
        return new CityBean(c[0], c[1]);
    }

    DistrictBean pickedDistrict() {
        String[] d = REGIONS[province][1 + city][2 + district].split(":");
        return new DistrictBean(d[0], d[1]);
    }

    private ListView list(LinearLayout parent) {
        ListView view = new ListView(context);
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Here visibleItemsCount sets each list's height, at 40dp a row, so 5 rows give 200dp. In
        // the library it sets how many rows each wheel shows.
        parent.addView(view, new LinearLayout.LayoutParams(0, rowHeight * config.getVisibleItems(), 1f));
        return view;
    }

    private void fill(ListView view, List<String> names, int selected) {
        ArrayAdapter<String> adapter = config.getCustomItemLayout() != 0
                ? new ArrayAdapter<>(context, config.getCustomItemLayout(), config.getCustomItemTextViewId(), names)
                : new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names);
        view.setAdapter(adapter);
        view.setItemChecked(selected, true);
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (String[][] p : REGIONS) {
            names.add(p[0][1]);
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < REGIONS[province].length; i++) {
            names.add(REGIONS[province][i][1]);
        }
        return names;
    }

    private List<String> districtNames() {
        List<String> names = new ArrayList<>();
        String[] c = REGIONS[province][1 + city];
        for (int i = 2; i < c.length; i++) {
            names.add(c[i].split(":")[1]);
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        return name == null ? -1 : names.indexOf(name);
    }
}
