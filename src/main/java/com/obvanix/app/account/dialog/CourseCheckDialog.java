/*
 * Bottom-sheet dialog that lets the user pick sub-courses of one priced course (a VipDetailBean),
 * optionally add textbooks, and see the price. The Activity constructor inflates the layout, binds
 * views, packs one button per sub-course into wrapped rows and sets the buy button from sold-out,
 * stop-selling and purchased data. A course or textbook toggle flips a flag, then posts JISUAN_ATM
 * to mHandler, whose callback builds the checked id list and posts a price request. Only a
 * response for the latest ids updates myAtm and the price views. Callers read results through
 * getAtm, checkStr, isCalculatePrize and isBuySuccess and refresh with updateView.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.CoursePrizeBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.CourseButton;
import com.obvanix.app.account.view.JumpingBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseCheckDialog extends Dialog {
	/**
	 * Pixel cap for rlHaveData's height; initMaxH sets it and topH, and must run before
	 * initLLcourses and isDanXuan read them.
	 */
	public int MAX_H = 0;
	protected int topH;
	public int BTN_MAX_W = 0;
	public int BTN_MIN_W = 0;
	/**
	 * Message what values for mHandler: JISUAN_ATM recalculates the price, DIALOG_CANCEL runs
	 * dialogCancel.
	 */
	public final int JISUAN_ATM = 0;
	public final int DIALOG_CANCEL = 1;
	public final int JISUAN_TIME = 1000;
	/**
	 * Latest accepted price: the server price, price_min for a single course, or 0 when nothing is
	 * checked.
	 */
	protected float myAtm;
	public boolean isDanxuan;
	protected Activity context;
	private String myCourseIds;
	/**
	 * Textbook toggle flipped by checkBtnState; it only counts as buy_textbook while mLLData is
	 * visible (see isBook).
	 */
	private boolean isData = false;
    /**
     * Last price response whose sub_course_ids matched the latest request; null until one arrives.
     */
    CoursePrizeBean coursePrizeBean;
	public VipDetailBean vipDetailBean;


	@Bind(R.id.ll_scrollview_courses)
	LinearLayout mLLCourses;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_course_title)
    TextView tvTitle;
    @Bind(R.id.tv_course_bottom_num1)
    TextView tvATM1;
    @Bind(R.id.tv_course_bottom_num2)
    TextView tvATM2;
    @Bind(R.id.tv_course_time)
    TextView tvTime;
    @Bind(R.id.tv_course)
    TextView tvCourse;
    @Bind(R.id.ll_have_data)
	RelativeLayout mLLData;
    @Bind(R.id.sl_have_data)
	ScrollView mSLData;
    @Bind(R.id.iv_course_check)
    ImageView mIvData;
    @Bind(R.id.rl_have_data)
    RelativeLayout rlHaveData;
    @Bind(R.id.ll_pay)
    LinearLayout layoutPay;
    @Bind(R.id.ll_pay_wx)
    LinearLayout wxLayout;
    @Bind(R.id.ll_pay_zfb)
    LinearLayout zfbLayout;
    @Bind(R.id.btn_course_bottom_ok)
    Button btnOk;
    OnDialogListener onDialogListener;
    /**
     * One CourseButton per sub-course, added in sub_courses order, so index i in both lists is the
     * same course.
     */
    List<CourseButton> listBtns;
    WeakHandler mHandler;


    /**
     * These two constructors only apply the window settings; they skip initView, so no views are
     * bound and vipDetailBean stays null.
     */
    public CourseCheckDialog(Context context, int theme) {
		super(context, R.style.upgrade_dialog);
		setTheme();
	}

	public CourseCheckDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setTheme();
	}

	public CourseCheckDialog(Activity context, VipDetailBean vipDetailBean, OnDialogListener onDialogListener) {
		super(context, R.style.upgrade_dialog);
		setTheme();
		this.context = context;
		this.vipDetailBean = vipDetailBean;
		this.onDialogListener = onDialogListener;
		// listBtns must exist before initView, which fills it through initLLcourses.
		listBtns = new ArrayList<>();
		initView();
	}

    private void initHandler(){
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case JISUAN_ATM:
                        isPrizeNet();
                        break;
                    case DIALOG_CANCEL:
                        dialogCancel();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Full-width, content-high window pinned to the bottom of the screen; a touch outside cancels
     * the dialog.
     */
    public void setTheme(){
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.up_dialog);
	}

	/**
	 * 获取定价的id
	 */
	public String getId() {
		// Empty string when no pricing bean was passed, as with the two shorter constructors.
		return vipDetailBean != null ? vipDetailBean.id : "";
	}

	/**
	 * No-op run by the DIALOG_CANCEL message; subclasses can override it.
	 */
	public void dialogCancel(){}

	private void initView() {
		View view = getLayoutInflater().inflate(R.layout.dailog_course_check_view, null, false);
		setContentView(view);
		ButterKnife.bind(this);
		tvName.setText(BaseUtil.ToDBC(vipDetailBean.title));
		// initMaxH comes first for the height math below, and initHandler must exist before any
		// button click calls startPrize.
		initMaxH();
		initHandler();
        initLLcourses(vipDetailBean.sub_courses, mLLCourses);
        isVisableLLData(vipDetailBean.sub_courses);
        initTextAtm();
		// Runs after initLLcourses, so for a single course its height and visibility settings
		// override those just computed.
		isDanxuan = isDanXuan(vipDetailBean);
        initBuyState();

	}

	/**
	 * 根据定价的状态，修改Button的状态
	 */
	private void initBuyState(){
		// Later checks override earlier ones: sold out (2), stopped (1), purchased (4). E.g.
		// buy_limit 10, buy_count 8, buy_count_set 2, selling_sec 0 gives 2, then 1, so the button
		// shows stopped.
		updateBtnState(0);
		long tingDays = vipDetailBean.selling_sec;
		//是否售罄
		if(vipDetailBean.buy_limit > 0 &&  vipDetailBean.buy_limit <= (vipDetailBean.buy_count + vipDetailBean.buy_count_set)){
			updateBtnState(2);
		}
		//是否停用
		if(tingDays <= 0){
			updateBtnState(1);
		}
		//是否购买
		isBuyBtnState();
	}

	public void initMaxH(){
		MAX_H = BaseUtil.dip2px(355);
		topH = BaseUtil.dip2px(50);
	}

	public void initTextAtm(){
		int buyNum = 0;
		for(CourseNameBean nameBean : vipDetailBean.sub_courses){
			if(nameBean.isCheck){
				buyNum ++;
			}
		}
		// With any course checked the price text is left to calculatePrizeNet; with none checked
		// the struck-through original price is hidden and the bean's price range is restored.
		if(buyNum == 0){
			tvATM2.setVisibility(View.GONE);
			initTvAtm();
		}
	}

	private void initTvAtm(){
		// Equal min and max show one price; otherwise a "min-max" range, each end passed through
		// BaseUtil.formatFloat first.
		if(vipDetailBean.price_min == vipDetailBean.price_max){
			tvATM1.setText(BaseUtil.formatATM(vipDetailBean.price_min));
		}else{
			tvATM1.setText(BaseUtil.formatATM(BaseUtil.formatFloat(vipDetailBean.price_min) + "-" + BaseUtil.formatFloat(vipDetailBean.price_max)));
		}
	}

	/**
	 * Refreshes after purchase changes: marks purchased buttons, sets state 4 when every
	 * sub-course is purchased, resets the price text if nothing is checked, then shows the dialog.
	 */
	public void updateView(){
		int isBuy = 0;
		for(int i = 0; i < vipDetailBean.sub_courses.size(); i++){
			CourseNameBean nameBean = vipDetailBean.sub_courses.get(i);
			if(nameBean.purchased == 1){
				isBuy ++ ;
				listBtns.get(i).isBuyBtn(nameBean);
			}
		}
		// An empty sub_courses list also matches, since 0 equals 0.
		if(isBuy == vipDetailBean.sub_courses.size()){
			updateBtnState(4);
		}
		initTextAtm();
		show();
	}

	private void isBuyBtnState(){
		int isBuy = 0;
		for(int i = 0; i < vipDetailBean.sub_courses.size(); i++){
			CourseNameBean nameBean = vipDetailBean.sub_courses.get(i);
			if(nameBean.purchased == 1){
				isBuy ++ ;
			}
		}
		if(isBuy == vipDetailBean.sub_courses.size()){
			updateBtnState(4);
		}
	}

	public int isBook(){
		// Value sent as buy_textbook: 1 only when the textbook row is shown and toggled on.
		return mLLData.getVisibility() == View.VISIBLE && isData ? 1 : 0;
	}

	public float getAtm(){
		return myAtm;
	}

    /**
	 * 初始化列表栏目
     * @param listCourses
     * @param mLLCourses
     */
	private void initLLcourses(final List<CourseNameBean> listCourses, LinearLayout mLLCourses){
		// Wraps buttons into rows. Example with screen 1080, padding 30 and widths 400, 300, 300:
		// surplus 0 < 460 opens row 1, leaving 650; 650 >= 360 keeps the second on row 1, leaving
		// 320; 320 < 360 opens row 2.
		mLLCourses.removeAllViews();
		int sreenWidth = BaseUtil.getScreenWidth();
		int padding = BaseUtil.dip2px(10f);
		int height = BaseUtil.dip2px(38);
		int surplusWidth = 0;
		int line = 0;
		BTN_MAX_W = sreenWidth - padding * 2;
		BTN_MIN_W = BaseUtil.dip2px(100f);
		LinearLayout layoutLine = null;
		for(final CourseNameBean nameBean : listCourses){
			final View view = getLayoutInflater().inflate(R.layout.button_course_view, null, false);
			final CourseButton button = (CourseButton) view.findViewById(R.id.btn_course_bottom_ok);
			button.initView(nameBean, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nameBean.isCheck = !nameBean.isCheck;
					button.checkBtn(nameBean.isCheck);
					startPrize();
					initTextAtm();
				}
			});
			button.id = nameBean.id;
			listBtns.add(button);
			int width = button.initBtnWidth(padding);
			// Each button width is clamped between BTN_MIN_W and the screen width minus both
			// paddings.
			if(width > BTN_MAX_W){
				width = BTN_MAX_W;
			}else if(width < BTN_MIN_W){
				width = BTN_MIN_W;
			}
			button.getLayoutParams().width = width;
			// surplusWidth starts at 0, so the first button always opens a row and layoutLine is
			// never null in the else branch.
			if(surplusWidth < padding * 2 + width){
				line ++;
				surplusWidth = sreenWidth - width - padding;
				layoutLine = new LinearLayout(getContext());
				layoutLine.addView(view);
				mLLCourses.addView(layoutLine);
			}else {
				surplusWidth = surplusWidth - width - padding;
				layoutLine.addView(view);
			}
		}
		// Example: height 114, two rows, padding 30 and topH 150 give 228 + 210 + 150 = 588, used
		// unless it exceeds MAX_H.
		int myHeight = height * line + (line + 5) * padding +topH;
		if(myHeight > MAX_H){
			rlHaveData.getLayoutParams().height = MAX_H;
		}else{
			rlHaveData.getLayoutParams().height = myHeight;
		}
	}

    /**
	 * 是否显示教材
     */
	private void isVisableLLData(List<CourseNameBean> listCourses){
		// The textbook row is shown when any sub-course has a nonzero textbook_price.
		boolean isVisable = false;
		for (CourseNameBean nameBean : listCourses){
			if(nameBean.textbook_price != 0){
				isVisable = true;
				break;
			}
		}
		mLLData.setVisibility(isVisable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 定价中是否为单选
	 * @param vipDetailBean
	 */
	private boolean isDanXuan(VipDetailBean vipDetailBean){
		int height = BaseUtil.dip2px(60)+ topH;
		boolean isDan = false;
		// A single course gets a fixed 60dp plus topH height, hides the button rows, is
		// pre-checked and shows price_min as the price.
		if(vipDetailBean.sub_courses.size() == 1 ){
			rlHaveData.getLayoutParams().height = height;
			mLLData.setVisibility(vipDetailBean.sub_courses.get(0).textbook_price != 0 ? View.VISIBLE : View.GONE);
			mLLCourses.setVisibility(View.GONE);
			CourseNameBean nameBean = vipDetailBean.sub_courses.get(0);
			nameBean.isCheck = true;
            myAtm = vipDetailBean.price_min;
			tvATM1.setText(BaseUtil.formatATM(myAtm));
			isDan = true;
		}
		return isDan;
	}

	/**
	 * 通知重新计算价格
	 */
	private void startPrize(){
		// Recalculation goes through mHandler, whose JISUAN_ATM case calls isPrizeNet.
		mHandler.sendEmptyMessage(JISUAN_ATM);
	}

	private void isPrizeNet(){
		// Checked ids are joined with commas and the trailing comma is cut, e.g. ids 3 and 7 give
		// "3,7".
		StringBuffer courseIds = new StringBuffer();
		for (CourseNameBean nameBean : vipDetailBean.sub_courses){
			if(nameBean.isCheck){
				courseIds.append(nameBean.id).append(",");
			}
		}
		// With nothing checked no request is sent; the price becomes 0 and the range text returns.
		if(TextUtils.isEmpty(courseIds)){
			myAtm = 0;
			initTextAtm();
		}else{
			int isBook = isBook();
			calculatePrizeNet(courseIds.substring(0,courseIds.length()-1),isBook);
		}
	}

	/**
	 * 实时计算定价的价格
	 * @param courseIds
	 */
	private void calculatePrizeNet(final String courseIds,final int isBook){
		// onSuccess compares the response with this value, so a late reply to an earlier selection
		// is dropped.
		myCourseIds = courseIds;
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("course_id",vipDetailBean.id);
		map.put("sub_course_id",courseIds);
		map.put("buy_textbook",isBook+"");
		// While waiting, tvATM1 shows a 15dp "calculating" label with JumpingBeans dots, and the
		// original price is hidden.
		Spannable wordtoSpan = new SpannableString("计算中");
		wordtoSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.dip2px(15)), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvATM1.setText(wordtoSpan);
		JumpingBeans.with(tvATM1)
				.appendJumpingDots()
				.build();

		tvATM2.setVisibility(View.GONE);
		BetterHttpService.getInstance().post(R.string.url_get_price, map, new BetterListener<CoursePrizeBean>(){
			@Override
			public void onSuccess(CoursePrizeBean data) {
				if(myCourseIds.equals(data.sub_course_ids)){
					coursePrizeBean = data;
					myAtm = data.price;
					tvATM1.setText(BaseUtil.formatATM(data.price));
					// The struck-through original price appears only when it differs from the
					// charged price.
					if(data.price != data.original_price){
						tvATM2.setVisibility(View.VISIBLE);
						tvATM2.setText(BaseUtil.formatATM(data.original_price));
						tvATM2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}
				}
			}

            @Override
            public void onError() {
                // On error or failure the bean's price range is restored and myAtm keeps its
                // previous value.
                initTvAtm();
            }

            @Override
            public void onFail() {
                initTvAtm();
            }
        });
	}

	@OnClick({R.id.btn_course_bottom_ok, R.id.tv_course_delet, R.id.ll_have_data})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_course_bottom_ok:
				if(onDialogListener !=null){
					onDialogListener.onRightButton();
				}
				break;
			case R.id.tv_course_delet:
				dismiss();
				break;
			case R.id.ll_have_data:
				// The textbook flag is flipped before recalculating, so buy_textbook reflects the
				// new choice.
				checkBtnState();
				startPrize();
				break;
		}
	}

	private void checkBtnState(){
		isData =!isData;
		if(isData){
			mIvData.setImageResource(R.drawable.radio_select);
		}else {
			mIvData.setImageResource(R.drawable.radio_normal);
		}
	}



	public boolean isCalculatePrize(String courseIds){
		// A price is known for courseIds always for a single course, otherwise only when the last
		// accepted response had exactly the same id string, order and commas included.
		boolean isCalculate = isDanxuan || (coursePrizeBean != null && coursePrizeBean.sub_course_ids.equals(courseIds));
		return isCalculate;
	}

	/**
	 * Marks each checked course purchased and unchecks it; true only when the checked count equals
	 * the total, e.g. 3 of 3 gives true, 2 of 3 false, and an empty list true.
	 */
	public boolean isBuySuccess(){
		int buyNum = 0;
		boolean isBuy = false;
		for (CourseNameBean nameBean : vipDetailBean.sub_courses){
			if(nameBean.isCheck){
				buyNum++;
				nameBean.purchased = 1;
				nameBean.isCheck = false;
			}
		}
		if(vipDetailBean.sub_courses.size() == buyNum){
			isBuy = true;
		}
		return isBuy;
	}

	public String checkStr(){
		// Joins the button texts of checked courses with two spaces, trims, then cuts with
		// BaseUtil.subStr at 24.
		StringBuilder stringBuffer = new StringBuilder();
		for (CourseNameBean nameBean : vipDetailBean.sub_courses){
			// The index into listBtns relies on it being filled in sub_courses order.
			int position = vipDetailBean.sub_courses.indexOf(nameBean);
			if(nameBean.isCheck){
				stringBuffer.append(listBtns.get(position).getText().toString()).append("  ");
			}
		}
		return BaseUtil.subStr(stringBuffer.toString().trim(), 24);
	}

	/**
	 * State 0 enables a white "buy now" label; 1 stopped, 2 sold out, 3 expired and 4 purchased
	 * disable it in gray; any other value leaves the button unchanged.
	 */
	public void updateBtnState(int state){
		switch (state){
			case 0:
				btnOk.setEnabled(true);
				btnOk.setText("立即购买");
				btnOk.setTextColor(getContext().getResources().getColor(R.color.white));
				break;
			case 1:
				btnOk.setEnabled(false);
				btnOk.setText("停售");
				btnOk.setTextColor(getContext().getResources().getColor(R.color.center_gray_color));
				break;
			case 2:
				btnOk.setEnabled(false);
				btnOk.setText("售罄");
				btnOk.setTextColor(getContext().getResources().getColor(R.color.center_gray_color));
				break;
			case 3:
				btnOk.setEnabled(false);
				btnOk.setText("过期");
				btnOk.setTextColor(getContext().getResources().getColor(R.color.center_gray_color));
				break;
			case 4:
				btnOk.setEnabled(false);
				btnOk.setText("已购买");
				btnOk.setTextColor(getContext().getResources().getColor(R.color.center_gray_color));
				break;
		}
	}

}
