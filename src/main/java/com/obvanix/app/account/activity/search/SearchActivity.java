/*
 * Search screen built on a two-page pager that cannot be swiped: page 0 is a SearchFragment fed
 * the trimmed text after every edit, and page 1 is a SearchResultFragment. Any text change
 * switches back to page 0. Submitting from the keyboard's search key or through search() records
 * the query on page 0, moves to page 1 and runs the search there. The "vip_search" intent extra
 * picks the input hint and is passed to the result fragment when it is created.
 */
package com.obvanix.app.account.activity.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.fragment.SearchFragment;
import com.obvanix.app.account.fragment.SearchResultFragment;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchFragment.OnFragmentInteractionListener
{

	private NoScrollViewPager searchSVp;
	private ArrayList<Fragment> searchFragmentList;
	/**
	 * Last submitted query; reset to "" in initView1 and overwritten on each successful search.
	 */
	private String preEdStr;
	/**
	 * Index of the page shown: -1 until initView1 runs, then 0 or 1; it lets afterTextChanged skip
	 * a redundant setCurrentItem.
	 */
	private int currentFragment = -1;
	public EditText et_search;
	private boolean bVipSearch;
	private SearchResultFragment searchResultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		bShowHeadView(false);
		bVipSearch=getIntent().getBooleanExtra("vip_search",false);
		initView1();
		et_search.setHint(bVipSearch?"请输入您要查询的VIP课程":"输入您想要查询的课程/用户");
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// 软键盘的搜索键触发搜索
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					search();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (currentFragment != 0)
				{
					searchSVp.setCurrentItem(0);
					currentFragment = 0;
				}
				((SearchFragment) searchFragmentList.get(0)).fillData(et_search.getText().toString().trim());
			}
		});
	}

	public void search()
	{
		String etStr = et_search.getText().toString().trim();
		// Text that is empty after trimming, e.g. "   ", focuses the box and shows a toast without
		// changing pages.
		if (TextUtils.isEmpty(etStr))
		{
			et_search.requestFocus();
			ToastBetter.show("搜索内容不能为空", Toast.LENGTH_SHORT);
		}
		else
		{
			//关闭键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			((SearchFragment) searchFragmentList.get(0)).insertData(etStr);
			searchSVp.setCurrentItem(1);
			currentFragment = 1;
			preEdStr = etStr;
			// searchResultFragment is created in initView1, so it is set whenever onCreate has
			// run.
			if (searchResultFragment != null)
			{
				searchResultFragment.search(preEdStr);
			}
		}
	}

	/**
	 * 初始化页面
	 */
	protected void initView1()
	{

		et_search = (EditText) findViewById(R.id.et_search);
		TextView searchTvCancle = (TextView) findViewById(R.id.search_tv_cancle);
		searchTvCancle.setOnClickListener(this);
		searchSVp = (NoScrollViewPager) findViewById(R.id.search_svp);
		searchSVp.canScrollHorizontally(-1);
		searchSVp.setOffscreenPageLimit(0);

		SearchFragment searchFragment = new SearchFragment();
		searchResultFragment = SearchResultFragment.newInstance(bVipSearch);
		searchFragmentList = new ArrayList<>();
		searchFragmentList.add(searchFragment);
		searchFragmentList.add(searchResultFragment);

		MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), searchFragmentList);
		searchSVp.setAdapter(myAdapter);
		searchSVp.setCurrentItem(0);
		currentFragment = 0;
		preEdStr = "";
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.search_tv_cancle:
				finish();
				break;
		}
	}

	/**
	 * Serves the shared fragment list; returning POSITION_NONE from getItemPosition makes the
	 * pager treat every page as changed whenever notifyDataSetChanged is called.
	 */
	class MyAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * This initial empty list is replaced by the one passed to the constructor.
		 */
		ArrayList<Fragment> searchFragmentList = new ArrayList<>();

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> searchFragmentList)
		{
			super(fm);
			this.searchFragmentList = searchFragmentList;
		}

		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = searchFragmentList.get(position);
			// Each time the pager requests the result page, onResume is called on it directly.
			if (fragment != null && position == 1)
			{
				fragment.onResume();
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			return searchFragmentList.size();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onFragmentInteraction(Uri uri)
	{

	}
}
