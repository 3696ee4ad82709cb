/*
 * Drives the address editing page: it loads an AddressBean from the launching intent or starts
 * with an empty one, shows it through the data-binding layout, lets the user pick province, city
 * and district from a wheel picker, and validates and submits the form to the save-address
 * endpoint. The region ids and names live in six fields kept apart from the bean. loadData seeds
 * them, the picker callback overwrites them, saveAddress sends the ids and confirmExit compares
 * the names against the bean. The submitting flag lets only one save run at a time, and each early
 * return and failure callback sets it back to true. A successful save closes the activity and
 * posts AddressListRefreshBean on the default EventBus so the list page reloads.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.eventbean.AddressListRefreshBean;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.AddressEditPageBinding;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.me.SaveAddressResultData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the edit page's binding that also handles clicks on the region text, which open
 * the city picker.
 */
public class AddressEditPresenter extends BasePresenter<AddressEditPageBinding> implements View.OnClickListener {
    /**
     * Null only until loadData runs; afterwards it is the intent's bean or a new empty one, and it
     * stays the unchanged baseline that confirmExit compares against.
     */
    private AddressBean address = null;
    private CityPickerView cityPicker;
    /**
     * True means a save may start. saveAddress sets it to false when it begins, and every
     * validation failure, server rejection or request error restores it, so repeated taps while a
     * request is pending are ignored.
     */
    private boolean submitting = true;

    /**
     * Region ids sent as province, city and area in the save request; seeded from the bean and
     * replaced by picker selections.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    /**
     * Region names used to preselect the picker wheels and in confirmExit's change check.
     */
    private String provinceName;
    private String cityName;
    private String areaName;

    public AddressEditPresenter(Activity activity) {
        super(activity);
    }

    /**
     * initCityPicker runs first because onClick shows cityPicker, so it must exist before the
     * region text can be tapped.
     */
    @Override
    protected void initView() {
        initCityPicker();

        binding.defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Reports the default-switch click only when the new state differs from the bean's
                // stored value, so setting the switch to match the loaded address is not counted;
                // the null check covers callbacks before loadData.
                if (address != null
                        && address.isSelected() != isChecked) { //判断是否用户主动切换
                    PingbackSender
                            .getInstance()
                            .reportBlockClick(context, PageTagTable.PingbackKeys.getAddressDefaultSwitch());
                }
            }
        });

        // Each edit field gets its own watcher, so its font turns bold or normal as it gains or
        // loses non-blank text.
        AddressTextWatcher watcher = new AddressTextWatcher(binding.nameEditText);
        binding.nameEditText.addTextChangedListener(watcher);
        binding.phoneEditText.addTextChangedListener(new AddressTextWatcher(binding.phoneEditText));
        binding.addressEditText.addTextChangedListener(new AddressTextWatcher(binding.addressEditText));
        binding.zipCodeEditText.addTextChangedListener(new AddressTextWatcher(binding.zipCodeEditText));

        // The presenter's own onClick handles this and opens the region picker.
        binding.regionText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // If the extra is missing or is not an AddressBean, address stays null and the catch lets
        // the page fall back to a new empty bean below.
        if (getActivity().getIntent() != null) {
            try {
                address = (AddressBean) getActivity().getIntent().getSerializableExtra("address");
            } catch (Exception e) {

            }
        }
        if (address == null) {
            address = new AddressBean();
        }
        binding.setAddress(address);
        // The region is copied into working fields so picker changes leave the bean untouched
        // until saved, and confirmExit can still detect edits.
        provinceId = address.getProvince();
        provinceName = address.getProvinceName();
        cityId = address.getCity();
        cityName = address.getCityName();
        areaId = address.getArea();
        areaName = address.getAreaName();

        // Sets each field's initial bold or normal font from the loaded bean values.
        fillViews();
    }

    private void fillViews() {
        updateTypeface(binding.nameEditText, address.getName());
        updateTypeface(binding.phoneEditText, address.getPhoneNo());
        // The region label's font is judged on the province, city and area names joined into one
        // string.
        updateTypeface(binding.regionText, address.getProvinceName() + address.getCityName() + address.getAreaName());
        updateTypeface(binding.addressEditText, address.getAddress());
        updateTypeface(binding.zipCodeEditText, address.getZipCode());
    }

    private void initCityPicker() {
        cityPicker = new CityPickerView();
        cityPicker.init(context);

        // Stores the chosen region in the working fields and shows it in the region label.
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A null province keeps the previous province. A null city or district is cleared
                // to empty strings, so no stale lower level stays paired with a newly chosen
                // province.
                if (province != null) {
                    provinceName = province.getName();
                    provinceId = province.getId();
                }
                if (city != null) {//未返回市时置空
                    cityName = city.getName();
                    cityId = city.getId();
                } else {
                    cityName = "";
                    cityId = "";
                }
                if (district != null) {//未返回区时置空
                    areaName = district.getName();
                    areaId = district.getId();
                } else {
                    areaName = "";
                    areaId = "";
                }
                binding.regionText.setText(StringUtils2.joinNonEmpty(provinceName, cityName, areaName, ""));
                // Bold is set here directly because regionText has no text watcher to do it.
                binding.regionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Checks the form rules in order and stops at the first one that fails, showing a toast. Then
     * it posts the field map to the save endpoint. The save button in confirmExit's dialog also
     * calls it.
     */
    public void saveAddress() {
        InputUtils.hideKeyboard(context, binding.nameEditText);

        // The first call passes and clears the flag. Later calls return at once until one of the
        // paths below sets it back to true.
        if (submitting) {
            submitting = false;//值为false时表示已经发起过请求
        } else {
            return;
        }
        // Name is measured after trimming and must be 2 to 15 characters; for example "  A  "
        // trims to length 1 and is rejected.
        if (binding.nameEditText.getText().toString().trim().length() < 2) {
            ToastUtils2.showShortToast(context, "收货人姓名不少于2个字符");
            submitting = true;
            return;
        } else if (binding.nameEditText.getText().toString().trim().length() > 15) {
            ToastUtils2.showShortToast(context, "收货人姓名为2~15个字符");
            submitting = true;
            return;
        } else if (StringUtils2.containsSpecialChars(binding.nameEditText.getText().toString().trim())) {
            ToastUtils2.showShortToast(context, "姓名含有非法字符，请重新输入");
            submitting = true;
            return;
        } else if (binding.phoneEditText.getText().toString().length() != 11
                || !binding.phoneEditText.getText().toString().startsWith("1")) {
            ToastUtils2.showShortToast(context, "请输入11位手机号码");
            submitting = true;
            return;
        } else if (binding.regionText.getText().length() == 0) {
            ToastUtils2.showShortToast(context, "请选择所在地区");
            submitting = true;
            return;
        } else if (binding.addressEditText.getText().toString().trim().length() < 5) {
            ToastUtils2.showShortToast(context, "收货地址不少于5个字符");
            submitting = true;
            return;
        } else if (binding.addressEditText.getText().toString().trim().length() > 120) {
            ToastUtils2.showShortToast(context, "详细地址为5~120个字符");
            submitting = true;
            return;
        } else if (StringUtils2.containsSpecialChars(binding.addressEditText.getText().toString())) {
            ToastUtils2.showShortToast(context, "地址含有非法字符，请重新输入");
            submitting = true;
            return;
        } else if (binding.zipCodeEditText.getText().toString().length() != 0
                && binding.zipCodeEditText.getText().toString().length() != 6) {
            ToastUtils2.showShortToast(context, "请输入6位数邮编（选填）");
            submitting = true;
            return;
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showToastRes(context, ResourceIds.StringIds.tk_error_page_tip_netoff);
            submitting = true;
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // A blank deliveryId leaves the id key out of the map entirely.
        if (!StringUtils2.isBlank(address.getDeliveryId())) {//deliveryId存在为编辑地址，不存在为保存地址
            paramsMap.put("id", address.getDeliveryId());
        }
        // Name and address are sent trimmed, as they were validated; phone and zip code are sent
        // exactly as typed.
        paramsMap.put("name", binding.nameEditText.getText().toString().trim());
        paramsMap.put("phoneNo", binding.phoneEditText.getText().toString());
        paramsMap.put("zipCode", binding.zipCodeEditText.getText().toString());
        paramsMap.put("address", binding.addressEditText.getText().toString().trim());
        paramsMap.put("province", provinceId);
        paramsMap.put("city", cityId);
        paramsMap.put("area", areaId);
        // The default flag goes to the server as the string "1" or "0".
        paramsMap.put("selected", binding.defaultSwitch.isChecked() ? "1" : "0");

        request(getRequestBuilder()
                        .saveAddress(ApiPaths.saveAddressUrl, paramsMap),
                new BaseCallback<SaveAddressResultData>() {
                    @Override
                    protected void handleData(SaveAddressResultData data) {
                        // Only code "A00000" counts as success. The refresh event is posted after
                        // finish so the list page reloads with the saved data.
                        if ("A00000".equals(data.getCode())) {//保存成功
                            ToastUtils2.showShortToast(context, "保存成功");
                            getActivity().finish();
                            EventBus.getDefault().post(new AddressListRefreshBean());

                        } else {
                            // Shows the server's message when present, otherwise a generic retry
                            // toast. The flag is reset so the user can resubmit, and the failure
                            // is logged with code, message and request id.
                            if (StringUtils2.isBlank(data.getMsg())) {
                                ToastUtils2.showShortToast(context, "保存失败，请稍后再试");
                            } else {
                                ToastUtils2.showShortToast(context, data.getMsg());
                            }
                            submitting = true;
                            logEvent("无法正常购票", getActivity().getClass().getSimpleName(),
                                    UserLogData.LogType.NETERROR,
                                    "errorcode: " + data.getCode() + "; " + "errorMsg: " + data.getMsg()
                                            + "; " + "errorRequestId: " + data.getRequestId());
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String exception) {
                        // A timeout always gets the generic toast, even when a message is present.
                        if (code.equals("NET_ERROR_HTTP_TIMEOUT") || StringUtils2.isBlank(msg)) {
                            ToastUtils2.showShortToast(context, "保存失败，请稍后再试");
                        } else {
                            ToastUtils2.showShortToast(context, msg);
                        }
                        submitting = true;
                    }
                });
    }

    /**
     * Finishes at once when nothing differs from the loaded bean; otherwise it asks whether to
     * save. Typed fields are compared by their view text and the region by the working name
     * fields, so picking the same region again counts as unchanged.
     */
    public void confirmExit() {
        InputUtils.hideKeyboard(context, binding.nameEditText);

        if (binding.nameEditText.getText().toString().equals(address.getName())
                && binding.phoneEditText.getText().toString().equals(address.getPhoneNo())
                && provinceName.equals(address.getProvinceName())
                && cityName.equals(address.getCityName())
                && areaName.equals(address.getAreaName())
                && binding.addressEditText.getText().toString().equals(address.getAddress())
                && binding.zipCodeEditText.getText().toString().equals(address.getZipCode())
                && binding.defaultSwitch.isChecked() == address.isSelected()) {
            //未修改时直接退出
            getActivity().finish();
        } else {
            //否则弹出信息确认框
            DialogUtils.showDoubleButtonDialog(
                    getActivity() ,
                    "",
                    "是否保存本次编辑结果？",
                    context.getResources().getString(ResourceIds.StringIds.tk_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Runs the full validation and request. If validation fails the page
                            // stays open, and it finishes only when the save succeeds.
                            saveAddress();
                            PingbackSender
                                    .getInstance()
                                    .reportBlockClick(context, PageTagTable.PingbackKeys.getAddressSaveClick());
                        }
                    },
                    context.getResources().getString(ResourceIds.StringIds.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Cancel discards the edits and closes the page without saving.
                            PingbackSender
                                    .getInstance()
                                    .reportBlockClick(context, PageTagTable.PingbackKeys.getAddressCancelClick());
                            getActivity().finish();
                        }
                    }, null, true);
        }
    }


    /**
     * Opens the picker with the wheels set to the current working names, so it starts at the last
     * choice. The keyboard is hidden first so it does not cover the picker.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        InputUtils.hideKeyboard(context, binding.phoneEditText);

        CityConfig config = new CityConfig.Builder()
                .title("选择地区")
                .titleTextColor("#333333")
                .titleTextSize(16)
                .visibleItemsCount(7)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .province(provinceName)
                .city(cityName)
                .district(areaName)
                .setCustomItemLayout(ResourceIds.LayoutIds.me_address_citypick_item)
                .setCustomItemTextViewId(ResourceIds.IdIds.me_address_citypick_item_tv)
                .setShowGAT(false)
                .setLineHeigh(2)
                .setLineColor("#d5d5d5")
                .build();
        cityPicker.setConfig(config);
        cityPicker.showCityPicker();
    }


    /**
     * Bold marks a field with non-blank text; normal marks an empty or whitespace-only one.
     */
    private void updateTypeface(TextView textView, String string) {
        if (StringUtils2.isBlank(string)) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Same rule as the TextView overload. Calls with an EditText-typed argument resolve to this
     * more specific overload.
     */
    private void updateTypeface(EditText editText, String string) {
        if (StringUtils2.isBlank(string)) {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Bound to one edit field and refreshes its font after each change; the other two callbacks
     * are left empty.
     */
    class AddressTextWatcher implements TextWatcher {
        private EditText editText;

        public AddressTextWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTypeface(editText, s.toString());
        }
    }
}
