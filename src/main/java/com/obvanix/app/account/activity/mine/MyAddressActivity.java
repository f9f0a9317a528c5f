/*
 * Lets the user pick a province and then a city from an area list fetched from the server;
 * choosing a province swaps the city list. onCreate binds views and calls initData, which reads
 * the intent extras, then initView creates the adapters, execute starts the area request and the
 * click listeners are attached. Selection state is held in bSelect flags on the loaded beans plus
 * currentProvinceIndex, which the click handlers, the finish button and updateView all share. On
 * finish the choice is either returned to the caller as a result or, when it differs from the
 * logged-in user's stored area, posted to the server and written into the login info.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.AreaAdapter;
import com.obvanix.app.account.adapter.CityAdapter;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAddressActivity extends BaseActivity {
    //预选地址，格式为"省 市"
    public static final String IS_ADDRESS = "address";
    /**
     * Keys of the result intent built in isNoCommit, carrying the chosen province and city names.
     */
    public final static String PROVINCE = "province";
    public final static String CITY = "city";
    /**
     * Intent extra; when true the choice is handed back to the caller instead of being saved on
     * the server.
     */
    public final static String IS_BACK = "isBack";
    private final static String TAG=MyAddressActivity.class.getSimpleName();
    @Bind(R.id.lv_provice)
    ListView mLvProvice;
    @Bind(R.id.lv_city)
    ListView mLvCity;
    private String address;
    private List<ProviceInfo> mProviceInfoList;
    private AreaAdapter mProviceAdapter;
    private CityAdapter mCityAdapter;
    /**
     * Index into mProviceInfoList of the selected province. It starts at 0 and is read by the city
     * click and finish handlers, so it must point at a loaded province before either runs.
     */
    private int currentProvinceIndex;
    private boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_area);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Extras are read before execute starts the request, because the response handler checks
     * isBack and address.
     */
    public void initData() {
        if (getIntent() != null) {
            isBack = getIntent().getBooleanExtra(IS_BACK, false);
            address = getIntent().getStringExtra(IS_ADDRESS);
        }
        initView();
        execute();
        onListViewClick();
    }

    private void onListViewClick() {
        mLvProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every other province's flag so only the clicked one is marked, and
                // remembers its index for the city list and the finish button.
                for (int i = 0; i < mProviceInfoList.size(); i++) {
                    if (i == position) {
                        currentProvinceIndex = i;
                        mProviceInfoList.get(i).bSelect = true;
                    } else {
                        mProviceInfoList.get(i).bSelect = false;
                    }
                }
                mProviceAdapter.notifyDataSetChanged();
                // Shows the clicked province's own city list. City flags live on those beans, so a
                // city chosen earlier under this province stays marked.
                mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(position).city_list);
            }
        });
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the current province's cities are reset. Flags set under other provinces
                // remain, but the finish handler ignores them.
                for (int i = 0; i < mProviceInfoList.get(currentProvinceIndex).city_list.size(); i++) {
                    mProviceInfoList.get(currentProvinceIndex).city_list.get(i).bSelect = (i == position);
                }
                mCityAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Starts with an empty list so the adapters and the onFail/onError checks have a list before
     * the request returns; updateView later replaces it with the response list.
     */
    private void initView() {
        mProviceInfoList = new ArrayList<>();
        mProviceAdapter = new AreaAdapter(mProviceInfoList);
        mCityAdapter = new CityAdapter();
        mLvProvice.setAdapter(mProviceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        setTitle("请选择地址");
        showHideRight(true, "完成", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {

                // Finds the first marked city under the current province. -1 means none, which
                // only shows a prompt and keeps the screen open.
                int currentCity = -1;
                for (int i = 0; i < mProviceInfoList.get(currentProvinceIndex).city_list.size(); i++) {
                    if (mProviceInfoList.get(currentProvinceIndex).city_list.get(i).bSelect) {
                        currentCity = i;
                        break;
                    }
                }
                if (currentCity == -1) {
                    ToastBetter.show("请选择城市", Toast.LENGTH_SHORT);
                } else if (isBack) {
                    isNoCommit(currentCity);
                } else {
                    // When the picked province and city ids equal those already in the login info,
                    // the screen closes without a request. For example, stored province 5 and city
                    // 12 with the same pick skip commitNet.
                    if (mProviceInfoList.get(currentProvinceIndex).province_id == BaseApplication.getLoginInfo().province && mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city_id == BaseApplication.getLoginInfo().city) {
                        finish();
                    } else {
                        commitNet(currentCity);

                    }
                }

            }
        });
    }

    /**
     * Returns the names, not the ids, of the picked province and city under PROVINCE and CITY with
     * RESULT_OK, then closes.
     */
    private void isNoCommit(int currentCity) {
        String province = mProviceInfoList.get(currentProvinceIndex).province;
        String city = mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city;
        Intent data = new Intent();
        data.putExtra(PROVINCE, province);
        data.putExtra(CITY, city);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Posts the chosen ids as strings to the edit-user-info endpoint with a progress dialog. This
     * listener acts only on success: it copies the ids and names into the stored login info, saves
     * it back, posts it on the default EventBus so subscribers can pick up the change, and closes.
     */
    private void commitNet(int currentCity) {
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在修改");
        HashMap<String, String> map = new HashMap<>();
        map.put("province", String.valueOf(mProviceInfoList.get(currentProvinceIndex).province_id));
        map.put("city", String.valueOf(mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city_id));
        int finalCurrentCity = currentCity;
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_edituserinfo, map, new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                loginInfo.province = mProviceInfoList.get(currentProvinceIndex).province_id;
                loginInfo.city = mProviceInfoList.get(currentProvinceIndex).city_list.get(finalCurrentCity).city_id;
                loginInfo.city_name = mProviceInfoList.get(currentProvinceIndex).city_list.get(finalCurrentCity).city;
                loginInfo.province_name = mProviceInfoList.get(currentProvinceIndex).province;
                BaseApplication.setLoginInfo(loginInfo);
                EventBus.getDefault().post(loginInfo);
                finish();
            }
        }, betterDialog);
    }

    /**
     * Fetches the area list behind a loading state. It is also the retry action behind the empty
     * views shown on failure or error.
     */
    private void execute() {
        showLoading();
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_get_area, null, new BetterListener<List<ProviceInfo>>() {
            //放置网络成功返回的结果
            @Override
            public void onSuccess(List<ProviceInfo> data) {
                showContent();
                // When returning a result, the preset comes from the address extra, or, if that is
                // empty, from BaseApplication.addressBean's district. It is split on a single
                // space, so "A B" gives province "A" and city "B".
                if (isBack) {
                    String province_name = null;
                    String city_name = null;
                    try {
                        if (TextUtils.isEmpty(address)) {
                            if (BaseApplication.addressBean != null) {
                                address = BaseApplication.addressBean.getDistrict();
                            }
                        }
                        // If the address is null, the exception leaves both names null and
                        // updateView marks the first province and city. If it has no space, only
                        // the province name is set, so that province is marked but no city is.
                        province_name = address.split(" ")[0];
                        city_name = address.split(" ")[1];
                    } catch (Exception e) {

                    }

                    updateView(data, province_name, city_name);
                } else {
                    // Otherwise the logged-in user's current province and city names are
                    // preselected.
                    updateView(data, BaseApplication.getLoginInfo().province_name, BaseApplication.getLoginInfo().city_name);
                }
            }

            @Override
            public void onFail() {
                // The empty view with retry appears only while nothing has been loaded, so a list
                // already on screen is not replaced.
                if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
                    showNullContent(1, null, new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            execute();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
                    showNullContent(3, null, new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            execute();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the working list with the response, marks the preset by name, then gives the
     * current province's cities and the full list to the adapters. With no province name, the
     * first province and its first city are marked, which needs both lists non-empty. A name
     * matching no province marks nothing and leaves currentProvinceIndex unchanged. If several
     * provinces match, each is marked and the last one's index is kept.
     */
    private void updateView(List<ProviceInfo> data, String province, String city) {
        mProviceInfoList = data;
        if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
            showNullContent(2, null, null);
            return;
        }
        if (TextUtils.isEmpty(province)) {
            mProviceInfoList.get(0).bSelect = true;
            mProviceInfoList.get(0).city_list.get(0).bSelect = true;
        } else {
            for (int i = 0; i < mProviceInfoList.size(); i++) {
                if (mProviceInfoList.get(i).province.equals(province)) {
                    currentProvinceIndex = i;
                    mProviceInfoList.get(i).bSelect = true;
                    for (int j = 0; j < mProviceInfoList.get(i).city_list.size(); j++) {
                        if (mProviceInfoList.get(i).city_list.get(j).city.equals(city)) {
                            mProviceInfoList.get(i).city_list.get(j).bSelect = true;
                        }
                    }
                }
            }
        }

        mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(currentProvinceIndex).city_list);
        mProviceAdapter.notifyDataSetChanged(mProviceInfoList);
    }
}
