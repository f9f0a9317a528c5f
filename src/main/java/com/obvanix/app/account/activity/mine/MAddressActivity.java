/*
 * Edits the user's mailing address: a contact name, a phone number, a detailed address and a
 * region. The region comes from MyAddressActivity as "province city" text. On create, the form is
 * first filled from the address cached in BaseApplication and then refreshed from the server.
 * beforeAdressBean holds the last loaded address so that leaving can tell an unchanged form from
 * edits. Saving and leaving both check the fields in the order name, phone, region, detailed
 * address. Each edit field shows a clear icon while it has text. Any text change re-runs the
 * save-button check in BaseUtil.checkStatus.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;
import java.util.Map;

public class MAddressActivity extends BaseActivity {

    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.edit_phone)
    EditText editPhone;
    @Bind(R.id.edit_xiangxidizhi)
    EditText editAddress;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.iv_name_delete)
    ImageView ivNDelete;
    @Bind(R.id.iv_phone_delete)
    ImageView ivPDelete;
    @Bind(R.id.iv_xiangxidizhi_delete)
    ImageView ivXDelete;
    /**
     * Request code for the region picker; onActivityResult matches results against it.
     */
    private static final int ADRRESS_BACK = 0xa1;
    /**
     * The address the form was last filled from, or null if none was loaded; backInfo compares the
     * current fields against it.
     */
    private AddressBean beforeAdressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address);
        // Must run before initData, since initView and updateView use the bound fields.
        ButterKnife.bind(this);
        initData();
        getAddress();
        // The toolbar back icon goes through onBackPressed, so it gets the same unsaved-changes
        // check as the system back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initData() {
        setTitle("邮寄地址");
        initView();
        // Shows the cached address at once, before getAddress returns.
        updateView(BaseApplication.addressBean);
    }

    private void initView() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        });
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MAddressActivity.this, MyAddressActivity.class);
                intent.putExtra("isBack", true);
                intent.putExtra("address", tvAddress.getText().toString());
                // Passes the current region text in; the picked region comes back through
                // onActivityResult under ADRRESS_BACK.
                startActivityForResult(intent, ADRRESS_BACK);
            }
        });
        // tvAddress gets no watcher here, so onActivityResult calls checkBtn itself after setting
        // the region.
        initEdit(editName, ivNDelete);
        initEdit(editPhone, ivPDelete);
        initEdit(editAddress, ivXDelete);
    }

    private void getAddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BaseApplication.getUserId_2());
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在获取");
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_get_vip_address, params, new BetterListener<AddressBean>() {
            @Override
            public void onSuccess(AddressBean data) {
                // A null response keeps the cached global, but updateView still runs and resets
                // beforeAdressBean to null.
                if (data != null)
                    BaseApplication.addressBean = data;
                updateView(data);
            }
        }, betterDialog);
    }

    private void updateView(AddressBean addressBean) {
        // Assigned before the null check, so a null bean clears the snapshot while the fields keep
        // their current text.
        beforeAdressBean = addressBean;
        if (addressBean == null) {
            BaseUtil.checkStatus(btnSave, "");
        } else {
            // These setText calls fire the watchers from initEdit, updating the clear icons and
            // the save button.
            editName.setText(addressBean.getContact_name());
            editPhone.setText(addressBean.getMobile());
            editAddress.setText(addressBean.getAddress());
            tvAddress.setText(addressBean.getDistrict());
            BaseUtil.checkStatus(btnSave, addressBean.getContact_name(), addressBean.getMobile(), addressBean.getAddress(), addressBean.getDistrict());
        }
    }

    private void saveClick() {
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String address = editAddress.getText().toString();
        String area = tvAddress.getText().toString();
        // Only the first empty field is reported; commitInfo runs only when all four are
        // non-empty.
        if (TextUtils.isEmpty(name)) {
            ToastBetter.show("收件人未填写", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(phone)) {
            ToastBetter.show("联系电话未填写", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(area)) {
            ToastBetter.show("所在地区未填写", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(address)) {
            ToastBetter.show("详细地址未填写", Toast.LENGTH_SHORT);
        } else {
            commitInfo(name, phone, area, address);
        }
    }

    private void backInfo() {
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String address = editAddress.getText().toString();
        String area = tvAddress.getText().toString();
        // A form that was never loaded and is still empty closes at once.
        if (beforeAdressBean == null && TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(address) && TextUtils.isEmpty(area)) {
            finish();
        } else if (beforeAdressBean != null
                && TextUtils.equals(beforeAdressBean.getDistrict(), area)
                && TextUtils.equals(beforeAdressBean.getAddress(), address)
                && TextUtils.equals(beforeAdressBean.getContact_name(), name)
                && TextUtils.equals(beforeAdressBean.getMobile(), phone)) {
            finish();
        } else if (TextUtils.isEmpty(name)) {
            alertDidlog("收件人未填写");
        } else if (TextUtils.isEmpty(phone)) {
            alertDidlog("联系电话未填写");
        } else if (TextUtils.isEmpty(area)) {
            alertDidlog("所在地区未填写");
        } else if (TextUtils.isEmpty(address)) {
            alertDidlog("详细地址未填写");
        } else {
            // All fields are filled but differ from the snapshot; "保存" goes through saveClick,
            // which finishes only after a successful commit.
            new DialogCenter(this, 2, "还没保存地址，是否保存？", new String[]{"放弃", "保存"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    finish();
                }

                @Override
                public void onRightButton() {
                    saveClick();
                }
            }).show();
        }

    }

    /**
     * The server's success string is shown as the toast and the activity then closes.
     */
    private void commitInfo(String name, String phone, String area, String address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BaseApplication.getUserId_2());
        params.put("contact_name", name);
        params.put("mobile", phone);
        params.put("district", area);
        params.put("address", address);
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在保存");
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_save_vip_address, params, new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastBetter.show(data, Toast.LENGTH_SHORT);
                finish();
            }
        }, betterDialog);
    }

    @Override
    public void onBackPressed() {
        backInfo();
    }

    /**
     * Left button abandons the edit and finishes; the right button does not call finish, so the
     * user stays on the form.
     */
    private void alertDidlog(String msg) {
        new DialogCenter(this, 2, msg, new String[]{"放弃", "继续填写"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED; a cancelled pick leaves the region unchanged and also
        // skips the super call.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case ADRRESS_BACK:
                // For example, province "A" and city "B" give the region text "A B".
                String address = data.getStringExtra("province") + " " + data.getStringExtra("city");
                tvAddress.setText(address);
                checkBtn();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing via the icon sets "", which fires afterTextChanged and hides the icon again.
     */
    private void initEdit(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                imageView.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
                checkBtn();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }

    /**
     * The same four values that saveClick validates, passed in the order name, phone, address,
     * region.
     */
    public void checkBtn() {
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String address = editAddress.getText().toString();
        String area = tvAddress.getText().toString();
        BaseUtil.checkStatus(btnSave, name, phone, address, area);
    }
}
