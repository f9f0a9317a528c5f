/*
 * Lets the user switch invoicing on or off and, while it is on, pick a personal or company title
 * and one of two content categories. It then saves these to the server and returns them to the
 * caller. The on/off state is the shared BaseApplication.isInvoice flag. isName and isCotent
 * mirror the two radio pairs and are what startNet reads. Invoice data comes from an InvoiceBean
 * passed in the intent, or is fetched when invoicing is switched on with no bean present. Saving
 * needs that bean, and on success the updated bean becomes the activity result before the screen
 * finishes.
 */
package com.obvanix.app.account.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.InvoiceBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;

/**
 * Description:发票信息
 */
public class InvoiceInfoActivity extends BaseActivity {
    @Bind(R.id.ll_editNewInfo)
    LinearLayout llEditNewInfo;//公司抬头布局
    @Bind(R.id.iv_invoice)
    ImageView ivInvoice;//发票按钮
    @Bind(R.id.layout_invoice)
    LinearLayout lyInvoice;//发票输入布局
    @Bind(R.id.iv_geren)
    ImageView btnGeren;//个人/公司抬头 个人选择
    @Bind(R.id.iv_gongsi)
    ImageView btnGongsi;//个人/公司抬头 公司选择
    @Bind(R.id.iv_fuwu)
    ImageView btnFuwu;//类目
    @Bind(R.id.iv_peixun)
    ImageView btnPeixun;//类目
    @Bind(R.id.editNewInfo)
    EditText etNewInfo;//编辑输入公司抬头
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_atm)
    TextView tvATM;
    private boolean isName=true;//true为个人，false为公司
    private boolean isCotent=true;//true对应content_type 1，false对应2

    /**
     * Holds the invoice passed in or last loaded. startNet refuses to save while it is null,
     * because the shipping fee is taken from it.
     */
    private InvoiceBean invoiceBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_view);
        // Binding must come before initData, because initView uses the bound views at once.
        ButterKnife.bind(this);
        initData();
    }


    public void initData() {
        setTitle("发票信息");
        initView();
    }

    private void initView() {
        //初始化默认状态
        setBtnType(isName, btnGeren,btnGongsi);
        setBtnType(isCotent, btnFuwu,btnPeixun);
        // With the default isName of true, the company title block starts hidden. updateView may
        // change this further down.
        llEditNewInfo.setVisibility(isName?View.GONE:View.VISIBLE);
        ivInvoice.setImageResource(BaseApplication.isInvoice?R.drawable.button_open:R.drawable.button_close);
        lyInvoice.setVisibility(BaseApplication.isInvoice?View.VISIBLE:View.GONE);
        showHideRight(true, "保存", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startNet();
            }
        });
        // The save action is visible only while invoicing is on, matching the toggle in onClick.
        isVisableRight(BaseApplication.isInvoice);
        initEdit();

        //回显传入的发票信息
        if (getIntent() != null) {
            // A missing extra leaves invoiceBean null, in which case updateView changes nothing
            // and the defaults stay.
            invoiceBean = (InvoiceBean) getIntent().getSerializableExtra("invoiceBean");
            updateView(invoiceBean);
        }
    }

    @OnClick({R.id.iv_invoice,R.id.ll_geren,R.id.ll_gongsi,R.id.ll_fuwu,R.id.ll_peixun})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_invoice://是否开发票
                // Flips the shared flag at once, before anything is saved.
                BaseApplication.isInvoice = !BaseApplication.isInvoice;
                ivInvoice.setImageResource(BaseApplication.isInvoice?R.drawable.button_open:R.drawable.button_close);
                lyInvoice.setVisibility(BaseApplication.isInvoice?View.VISIBLE:View.GONE);
                isVisableRight(BaseApplication.isInvoice);
                // The server is asked for invoice data only when invoicing is turned on and no
                // bean has been loaded yet. Later toggles reuse the stored bean.
                if(invoiceBean == null && BaseApplication.isInvoice) {
                    getInvoiceInfo();
                }
                break;
            case R.id.ll_geren:
                isName=true;
                setBtnType(isName, btnGeren,btnGongsi);
                llEditNewInfo.setVisibility(isName?View.GONE:View.VISIBLE);
                break;
            case R.id.ll_gongsi:
                isName=false;
                setBtnType(isName, btnGeren,btnGongsi);
                llEditNewInfo.setVisibility(isName?View.GONE:View.VISIBLE);
                break;
            case R.id.ll_fuwu:
                isCotent=true;
                setBtnType(isCotent, btnFuwu,btnPeixun);
                break;
            case R.id.ll_peixun:
                isCotent=false;
                setBtnType(isCotent, btnFuwu,btnPeixun);
                break;
        }
    }

    /**
     * Draws a two-option radio pair: isCheck true selects button1, and false selects button2.
     */
    private void setBtnType(boolean isCheck, ImageView button1,ImageView button2){
        if(isCheck){
            button1.setImageResource(R.drawable.radio_select);
            button2.setImageResource(R.drawable.radio_normal);
        }else{
            button1.setImageResource(R.drawable.radio_normal);
            button2.setImageResource(R.drawable.radio_select);
        }
    }

    // 获取发票信息
    private void getInvoiceInfo(){
        HashMap<String, String> params = new HashMap<>();
        // The request is keyed by the id from getUserId_2. The returned bean replaces invoiceBean
        // and refreshes the screen.
        params.put("user_id", BaseApplication.getUserId_2());
        BetterDialog betterDialog =new BetterDialog(this);
        betterDialog.setTextTip("正在获取");
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_get_invoice, params, new BetterListener<InvoiceBean>() {
            @Override
            public void onSuccess(InvoiceBean data) {
                invoiceBean = data;
                updateView(data);
            }
        },betterDialog);
    }

    private void updateView(InvoiceBean data) {
        // A null bean leaves the current selections untouched. An empty or null company_name means
        // a personal title, so isName becomes true.
        if(data!=null){
            // 公司抬头
            isName = TextUtils.isEmpty(data.company_name);
            setBtnType(isName, btnGeren,btnGongsi);

            // 发票内容类别
            isCotent = data.content_type==1;
            // A content_type of 1 selects the first category; any other value, such as 2, selects
            // the second.
            setBtnType(isCotent, btnFuwu,btnPeixun);

            llEditNewInfo.setVisibility(isName?View.GONE:View.VISIBLE);
            if(!isName)
                etNewInfo.setText(data.company_name);

            // 快递费
            tvATM.setText(BaseUtil.formatATM(data.expressage));
        }
    }

    // 保存发票信息
    private void startNet(){
        // Checks run in order: a company title must be non-empty, then a loaded bean must exist.
        // Either failure shows a toast and sends nothing.
        if((!isName)&&TextUtils.isEmpty(etNewInfo.getText().toString())){
            ToastBetter.show("公司抬头不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if(invoiceBean == null){
            ToastBetter.show("没有获取到发票信息", Toast.LENGTH_SHORT);
            return;
        }
        // A personal title is saved as an empty company_name, and the category flag maps to 1 or
        // 2. The shipping fee is passed through unchanged from the loaded bean.
        String company_name = isName?"":etNewInfo.getText().toString();
        int content_type = isCotent?1:2;

        commitInfo(company_name, content_type, invoiceBean.expressage);
    }
    private void commitInfo(final String company_name, final int content_type, final float expressage){
        HashMap<String, String> map = new HashMap<>();
        map.put("company_name",company_name);
        map.put("content_type",   content_type+"");
        // The float fee is sent in its Java text form, e.g. 10f is sent as "10.0".
        map.put("expressage",  expressage+"");
        BetterDialog betterDialog =new BetterDialog(this);
        betterDialog.setTextTip("正在保存");
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_save_invoice, map, new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                netSuccess(data,company_name,expressage,content_type);
            }
        },betterDialog );
    }

    /**
     * The response string becomes the bean's id, and the saved values overwrite its fields before
     * it goes back to the caller under the invoiceBean extra.
     */
    private  void netSuccess(String data, String company_name, float expressage, int content_type) {
        if(invoiceBean==null){
            invoiceBean = new InvoiceBean();
        }
        //put进invoiceBean并返回给前一个界面
        invoiceBean.id = data;
        invoiceBean.company_name = company_name;
        invoiceBean.expressage = expressage;
        invoiceBean.content_type = content_type;
        ToastBetter.show("保存成功", Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        intent.putExtra("invoiceBean", invoiceBean);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    //初始化输入框
    private void initEdit(){
        etNewInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the title field holds text.
                ivDelete.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewInfo.setText("");
            }
        });
    }

    //物理返回键
    @Override
    public void onBackPressed() {
        // With invoicing off, the screen closes at once. Otherwise a dialog offers to save or to
        // stop invoicing.
        if(!BaseApplication.isInvoice){
            finish();
        }else{
            new DialogCenter(InvoiceInfoActivity.this, 2, "请保存发票信息", new String[]{"保存", "不开发票"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    // startNet may stop at a failed check, in which case the screen stays open.
                    startNet();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    InvoiceInfoActivity.this.finish();
                    // finish does not end this method, so the flag is still cleared afterwards. No
                    // result is set on this path.
                    BaseApplication.isInvoice = false;
                }
            });
        }
    }
}
