/*
 * Builds, signs and sends the app's POST requests through one shared Retrofit service, and hands
 * each response to a caller callback. A request resource id picks both the URL path (its string
 * value) and the NetService method in getCall. post merges in the common parameters from getMap,
 * signs everything in parserMap, and can show a dialog whose cancellation cancels the call before
 * it enqueues the call. With caching on, or when no method matches the id, a JSON result saved
 * earlier in the "Cache" preferences is handed to onCache first, and each new success is saved
 * back under a key hashed from the id and the caller's parameters.
 */
package com.obvanix.app.account.net;

import android.content.Context;
import android.content.DialogInterface;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MD5;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// 数据网络管理类
public class BetterHttpService {
    /**
     * Runs once when the class loads, through ourInstance, so BaseApplication.getInstance() must
     * already be set; the base URL comes from the host string resource, and Gson turns response
     * bodies into the types the NetService methods return.
     */
    private BetterHttpService() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseApplication.getInstance().getString(R.string.host))
                .addConverterFactory(GsonConverterFactory.create()).build();
        // Every request goes through this one generated service, so all calls share the same base
        // URL and converter.
        netService = retrofit.create(NetService.class);
    }

    private NetService netService;
    /**
     * Request id of the most recent call sent without caching; only post's non-cache branch writes
     * it, and every caller of the singleton shares it.
     */
    public int resId;


    /**
     * Created eagerly when the class first loads; getInstance returns this one object.
     */
    private static BetterHttpService ourInstance = new BetterHttpService();

    public static BetterHttpService getInstance() {
        return ourInstance;
    }
    /**
     * Returns null without sending anything when the stored login info has no user_id; otherwise
     * it is the plain uncached post.
     */
    public Call postUserId(final int resId, final HashMap<String, String> map, final Callback betterListener) {
        if(BaseApplication.getLoginInfo().user_id==null)
            return null;
        return post(resId, map, betterListener,false);
    }
    /**
     * These shorter overloads fill in defaults for the full post: no request body, no dialog, and
     * caching off unless bCache is given.
     */
    public Call post(final int resId, final HashMap<String, String> map, final Callback betterListener) {
        return post(resId, map, betterListener,false);
    }

    public Call post(final int resId, final HashMap<String, String> map, final Callback betterListener, boolean bCache) {
        return post(resId, map, null, betterListener, null, bCache);
    }

    public Call post(final int resId, final HashMap<String, String> map, final Callback betterListener, final BetterDialog betterDialog) {

        return post(resId, map, null, betterListener,betterDialog);
    }


    public Call post(final int resId, HashMap<String, String> map, final RequestBody requestBody, final Callback betterListener) {
        return post(resId, map, requestBody, betterListener,null);
    }
    public Call post(final int resId, HashMap<String, String> map, final RequestBody requestBody, final Callback betterListener, final BetterDialog betterDialog) {
        return post(resId, map, requestBody, betterListener,betterDialog,false);
    }
    /**
     * In the cache branch, taken with caching on or for an id getCall does not know,
     * betterListener is cast to BetterListener, so callers on that path must pass one. Returns the
     * enqueued call, or null when getCall found no method for resId.
     */
    public Call post(final int resId, HashMap<String, String> map, final RequestBody requestBody, final Callback betterListener, final BetterDialog betterDialog,boolean bCache) {
        Call call;
        // A null map becomes an empty one, so the tag and the signing below always have a map to
        // work on.
        if(map==null)
            map=new HashMap<>();
        // The cache key is hashed before the common parameters are merged, so it depends only on
        // resId and the caller's own entries and stays stable even though _api_time changes; for
        // example, resId 5 with {page=1} hashes the text "5:{page=1}".
        final String tag= MD5.GetMD5Code(resId+":"+map.toString());
        // Common parameters overwrite any caller entries with the same key, such as user_id.
        map.putAll(getMap());
        // Signing needs the final parameter set, so it runs after the merge; the path string of
        // resId is part of the signed text.
        map = parserMap(map, BaseApplication.getInstance().getString(resId));
        call = getCall(resId, map, requestBody);
        // The dialog is shown only when a call exists; cancelling it cancels the request once it
        // has been enqueued.
        if(betterDialog!=null&&call!=null){
            betterDialog.show();
            final Call finalCall = call;
            betterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(finalCall.isExecuted())
                        finalCall.cancel();
                }
            });

        }
        // The cache branch is also taken when getCall returned null, so an unknown id still serves
        // whatever was cached under its key and then returns null.
        if(bCache||call==null) {
            // The "Cache" preferences file is shared by all cached requests, and entries are told
            // apart only by tag.
            String name= BaseApplication.getInstance().getSharedPreferences("Cache", Context.MODE_PRIVATE).getString(tag, null);
            // The cached copy is delivered synchronously before the request is enqueued, so
            // onCache comes ahead of the network callbacks.
            if(name!=null)
                ((BetterListener) betterListener).onCache(name);
            // With a null call nothing is sent, and only the cached copy, if any, reaches the
            // caller.
            if(call!=null)
            call.enqueue(new BetterListener() {
                @Override
                public void onSuccess(Object data) {
                    ((BetterListener) betterListener).onSuccess(data);
                    // The fresh data is stored as Gson JSON under the same tag, replacing the
                    // older copy; apply writes it in the background.
                    BaseApplication.getInstance().getSharedPreferences("Cache", Context.MODE_PRIVATE).edit().putString(tag, BaseApplication.gson.toJson(data)).apply();
                }

                // Errors and failures are passed on without touching the cache, so the earlier
                // copy stays available.
                @Override
                public void onError() {
                    ((BetterListener) betterListener).onError();
                }

                @Override
                public void onFail() {
                    ((BetterListener) betterListener).onFail();
                }

                // This wrapper's own onResponse calls onOver before onSuccess or onError, so the
                // dialog is dismissed before data reaches the caller.
                @Override
                public void onOver() {
                    if(betterDialog!=null)
                        betterDialog.dismiss();
                    ((BetterListener) betterListener).onOver();
                }
            });
        }

        else {
            this.resId = resId;
            // Without caching, the raw Retrofit callbacks are forwarded, so any Callback works
            // here; the dialog is dismissed first on both outcomes.
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    if(betterDialog!=null)
                        betterDialog.dismiss();
                    betterListener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if(betterDialog!=null)
                        betterDialog.dismiss();
                    betterListener.onFailure(call, t);
                }
            });
        }
        return call;
    }


    /**
     * Maps a request id to the NetService method that returns the matching response type. Ids that
     * share a method fall through to one case, and methods that take a URL receive the id's string
     * value as the path; ids not listed leave call null.
     */
    private Call getCall(int resId, HashMap map, RequestBody requestBody) {
        Call call=null;
        switch (resId) {
            case R.string.url_log_report:
                //userinfo
            case R.string.url_edituserinfo:

            case R.string.url_restpwd:


            case R.string.url_zhucexieyi:
                // These ids use the same generic string-result method as the larger group further
                // down.
                call = netService.postStringControl(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_exception_room:
                call = netService.postUnCloseRoom(map);
                break;
            case R.string.url_getByVideoAnchor_list:
            case R.string.url_get_myvipretry:
                call = netService.postRoomsByVideoAnchor(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_get_myviplist:
                call = netService.postMyVipList(map);
                break;
            case R.string.url_get_myviplive:

            case R.string.url_getfollowedlived_list:

            case R.string.url_gethot_list:
            case R.string.url_getfollowed_list:
            case R.string.url_getByAnchor_list:
            case R.string.url_search_room:

            case R.string.url_getlatesvideo_list:

                // All the room-list ids fall through to this one method, each with its own path.
                call = netService.postRooms(BaseApplication.getInstance().getString(resId), map);
                break;

            case R.string.url_push_room:
            case R.string.url_room_delVideo:
            case R.string.url_room_delNoStartRoom:
            case R.string.url_add_coursefavorite:
            case R.string.url_cancel_bysource:
            case R.string.url_cancel_coursefavorite:

            case R.string.url_getvcode_bind_mobile:
            case R.string.url_buy_vip_zfb:

            case R.string.url_vcode_bind_mobile:

            case R.string.url_order_chapter_zfb:

            case R.string.url_save_vip_address:
            case R.string.url_unfollow_user:

            case R.string.url_protocal_sign:
            case R.string.url_save_invoice:

            case R.string.url_buy_diamond_zfb:
            case R.string.url_black:
            case R.string.url_unblack:
            case R.string.url_editsubject:
            case R.string.url_ignore_unread:
            case R.string.url_feedback_report:
            case R.string.url_editnickname:
            case R.string.url_follow_user:
            case R.string.url_delete_private:

            case R.string.url_chapter_learnprogress:

            case R.string.url_comment_add:

                call = netService.postStringControl(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_comment_tongji:
                call = netService.postCommentTongji(map);
                break;
            case R.string.url_get_price:
                call = netService.postCoursePrizeBean(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_get_comment_list:
                call = netService.postTeacherCommentBean(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_comment_list:
                call = netService.postChapterComment(map);
                break;
            case R.string.url_get_invoice:
                call = netService.postInvoiceInfo(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_get_purchased_vip:
                call = netService.postPurchasedSub(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_get_vip_address:
                call = netService.postAddressInfo(BaseApplication.getInstance().getString(resId), map);
                break;

            case R.string.url_vip_detail:
                call = netService.postVipDetailInfo(BaseApplication.getInstance().getString(resId), map);
                break;

            case R.string.url_search_user:
            case R.string.url_getblack_list:
            case R.string.url_getfollowee_list:
            case R.string.url_getfollower_list:


                call = netService.postUserList(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_getmyvip_chapter:
            case R.string.url_getcoursewithdetail:

                call = netService.postCourseDetail(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_getamount_anchor:
                call = netService.postContribution(map);
                break;

            case R.string.url_getads:
                call = netService.postAds(map);
                break;

            case R.string.url_get_subjects:
                call = netService.postAllSubjects(map);
                break;
            case R.string.url_getcollectlist:
                call = netService.postCollectList(map);
                break;
            case R.string.url_getcollect_list:
                call = netService.postCollectChapterList(map);
                break;
            case R.string.url_getallchapterlist:
                call = netService.postChapterSubjects(map);
                break;

            case R.string.url_getmyinfo:
            case R.string.url_loginin:
            case R.string.url_register:
            case R.string.url_third_login:
                call = netService.postMyLoginInfo(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_getroominfo:
                call = netService.postRoomInfo(map);
                break;
            case R.string.url_order_chapter_wx:
            case R.string.url_buy_diamond_wx:
            case R.string.url_buy_vip_wx:
                // The three _wx ids share one response method, while their _zfb counterparts above
                // use the generic string method.
                call = netService.postBuyDiamondWxConfig(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_recommendlist:
                call = netService.postPSubjectList(map);
                break;
            case R.string.url_getchapterbuyinfo:
                call = netService.postChapterBuyInfo(map);
                break;
            case R.string.url_getmyal_focus:
                call = netService.postFollowerIds(map);
                break;
            case R.string.url_getCnyBuyDiamond_config:

                call = netService.postCnyBuyDialogConfig(map);
                break;

            case R.string.url_couponlist:
                call = netService.postCouponList(map);
                break;
            case R.string.url_getImMsg_list:

                call = netService.postPrivateMessageInfo(map);
                break;
            case R.string.url_jpushtag:
                call = netService.postMyJpushTag(map);
                break;
            case R.string.url_getImGroup_list:
                call = netService.postPrivateMessage(map);
                break;


            case R.string.url_register_vercode:
            case R.string.url_resetpwd_vcode:
                call = netService.postVCodeMessage(BaseApplication.getInstance().getString(resId), map);
                break;


            // Feedback can go with or without an attached body; the form without a body is used
            // when requestBody is null.
            case R.string.url_feekbackadd:
                if(requestBody==null)
                    call = netService.postFeedBackImage(map);
                else
                    call = netService.postFeedBackImage(map, requestBody);
                break;
            case R.string.url_kefu:
            case R.string.url_getUserInfoById:
                call = netService.postUserInfo(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_post_avatal:
                call = netService.postUpLoadImage(map, requestBody);
                break;
            case R.string.url_wxlogin:
                call = netService.postWxLogin(map);
                break;
            case R.string.url_protocal_nosign:
            case R.string.url_protocal_signed:
                call = netService.postProtocolSignedList(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_protocal_signinfo:
            case R.string.url_protocal_signedinfo:
                call = netService.postProtocolSignedInfo(BaseApplication.getInstance().getString(resId), map);
                break;
            case R.string.url_vip_list:
                call = netService.postVipList(map);
                break;

            case R.string.url_verify_vcode:
                call = netService.posVerifySmsCode(map);
                break;
            case R.string.url_versionupgrade:
                call = netService.postCheckUpdate(map);
                break;
            case R.string.url_get_area:

                call = netService.postAreas(map);
                break;

        }
        // Null means the id has no mapping, and post then falls into its cache branch.
        return call;
    }

    /**
     * Common parameters sent with every request; _api_time is in whole seconds, so 1234567 ms
     * gives "1234". The token and user id are read from the stored session on each call, so they
     * follow the current login state.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_api_time", System.currentTimeMillis() / 1000 + "");
        params.put("_api_key", "YOUR_API_KEY");
        params.put("_api_format", "json");
        params.put("_api_token", BaseApplication.getToken());
        params.put("user_id", BaseApplication.getUserId_2());
        params.put("_api_device", "2");
        params.put("_api_app_version", BaseUtil.getVersionCode());
        params.put("_api_app_type", "8");
        return params;
    }

    /**
     * Signs the parameters. After MD5.sortMapByValues orders them, the text is "/" plus the path
     * string, then key=value& for each entry, with the final & swapped for the secret, and the MD5
     * of that text is added as _api_sign. For path a/b and entries x=1 and y=2, the signed text is
     * /a/bx=1&y=2 followed by the secret.
     */
    public HashMap parserMap(HashMap<String, String> map, String str) {
        HashMap<String, String> paramMap = MD5.sortMapByValues(map);
        StringBuilder sign = new StringBuilder("/" + str);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            sign.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // the trailing "&" is replaced by the signing secret
        sign.replace(sign.length() - 1, sign.length(), "YOUR_API_SECRET");
        String strsign = MD5.GetMD5Code(sign.toString());
        // _api_sign is added after hashing, so it is not part of its own signed text.
        paramMap.put("_api_sign", strsign);
        return paramMap;
    }



}
