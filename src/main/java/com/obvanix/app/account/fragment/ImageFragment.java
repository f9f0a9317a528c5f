/*
 * Shows one ad image as a banner page and opens the ad's target when the image is tapped. The
 * AdBean comes from the arguments under "adbean", is read in onCreate, and its banner_url is
 * loaded once the activity exists. On a tap, extra.keyword chooses the action. "MainActivity" asks
 * the host to switch to the position in extra.params. "WebViewActivity" opens a page with the url
 * and title from params. Any other non-empty keyword is started as an activity class in this
 * package, with the params as string extras.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.net.HttpBetter;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private ChangePosition mChangePosition;

    /**
     * The AdBean goes into the arguments bundle, so it must be Serializable, and it is restored
     * when the fragment is recreated.
     */
    public static ImageFragment newInstance(AdBean adBean) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle data = new Bundle();
        data.putSerializable("adbean", adBean);
        imageFragment.setArguments(data);
        return imageFragment;
    }

    private AdBean adBean;
    private ImageView mImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adBean = (AdBean) getArguments().getSerializable("adbean");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement ChangePosition, or this cast throws ClassCastException.
        mChangePosition = (ChangePosition) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap after detach does not reach the old host; startMainActivity checks for
        // null.
        mChangePosition = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_image, container, false);
        mImageView = (ImageView) layout.findViewById(R.id.imageView1);
        mImageView.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // R.drawable.default_ad is passed as the fallback image for the request.
        if (isAdded() && getActivity() != null && adBean != null && adBean.banner_url != null) {
            HttpBetter.applyShowImage(adBean.banner_url + "@720w", R.drawable.default_ad, mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        // The "HOME_AD" analytics event is logged before any action, even when the keyword is
        // empty.
        MobclickAgent.onEvent(getContext(), "HOME_AD");
        // An empty keyword makes the tap do nothing beyond logging.
        if (!adBean.extra.keyword.equals("")) {
            if (adBean.extra.keyword.equals("MainActivity")) {
                startMainActivity();
            } else if (adBean.extra.keyword.equals("WebViewActivity")) {
                startWebViewActivity();
            } else {
                startOtherActivity();
            }
        }

    }

    private void startOtherActivity() {
        Intent intent = new Intent();
        // The keyword is used as a full class name inside the app package. A class that does not
        // resolve makes startActivity throw ActivityNotFoundException.
        intent.setClassName(BaseApplication.getInstance().getPackageName(), adBean.extra.keyword);
        try {
            Bundle bundle = new Bundle();
            JSONObject jobj = new JSONObject(adBean.extra.params);
            Iterator iter = jobj.keys();
            // Each value is read with getString, so numbers become strings. If the JSON fails to
            // parse, the activity still starts without extras.
            while (iter.hasNext()) {
                String key = iter.next().toString();
                bundle.putString(key, jobj.getString(key));
            }
            intent.putExtras(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    private void startWebViewActivity() {
        try {
            JSONObject jobj = new JSONObject(adBean.extra.params);
            // "url" is required: if it is missing, getString throws and nothing opens. "title"
            // defaults to an empty string.
            String url = jobj.getString("url");
            String title = "";
            if (jobj.has("title")) {
                title = jobj.getString("title");
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startMainActivity() {
        try {
            JSONObject object = new JSONObject(adBean.extra.params);
            // If "position" is missing or not an int, the JSON error is caught and nothing
            // switches.
            int position = object.getInt("position");
            if (mChangePosition != null) {
                mChangePosition.switchPosition(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public interface ChangePosition {
        void switchPosition(int position);
    }
}
