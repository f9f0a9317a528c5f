/*
 * Declares the Retrofit endpoint contract for the account features: every method builds a POST
 * request and returns an unexecuted Call, whose JSON body becomes the declared type through the
 * converter set on the Retrofit instance. Most payloads are wrapped in GsonMessage. Callers fill a
 * string map of request fields, then execute the Call or enqueue it with a Callback such as
 * ObjectListener. Fixed paths resolve against the instance's base URL, while methods taking a @Url
 * argument let the caller pick the route per call. Upload methods switch to multipart: the plain
 * fields go into the query string through @QueryMap, and the image travels as a part whose name
 * string also writes the filename image.png into its Content-Disposition header.
 */
package com.obvanix.app.account.net;

import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.Avatar;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterBuyBean;
import com.obvanix.app.account.bean.ChapterCommentBean;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.bean.CodeMessage;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.bean.Coupon;
import com.obvanix.app.account.bean.CoursePrizeBean;
import com.obvanix.app.account.bean.DiamondConfig;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.FollowerIds;
import com.obvanix.app.account.bean.GsonDataObject;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.InvoiceBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.MessageBean;
import com.obvanix.app.account.bean.MyVipClass;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.bean.PlayBack;
import com.obvanix.app.account.bean.PrivateMessageInfo;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.bean.TeacherCommentBean;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.Vercode;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.bean.VipProtocolInfo;
import com.obvanix.app.account.bean.WxBean;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetService {

    @POST
    @FormUrlEncoded
    Call<GsonMessage<FirstDetailNode>> postCourseDetail(@Url String url, @FieldMap Map<String, String> params);

    /**
     * This path has no leading slash, so it is appended to the base URL's own path instead of
     * replacing it. This relies on the base URL ending in "/", which Retrofit demands when the
     * instance is built.
     */
    @POST("v1/user.getFavoriteNodeList")
    @FormUrlEncoded
    Call<GsonMessage<GsonDataObject<Chapter>>> postCollectChapterList(@FieldMap Map<String, String> params);



    /**
     * The caller chooses the route, and the map carries whatever fields that route expects. The
     * payload is parsed as a single LoginInfo inside the GsonMessage envelope.
     */
    @POST
    @FormUrlEncoded
    Call<GsonMessage<LoginInfo>> postMyLoginInfo(@Url String url, @FieldMap Map<String, String> params);

    /**
     * A generic action call whose payload deserializes to a plain String. It can be reused for any
     * caller-chosen route that answers in that shape, without declaring a new method.
     */
    @POST
    @FormUrlEncoded
    Call<GsonMessage<String>> postStringControl(@Url String url, @FieldMap Map<String, String> params);


    /**
     * Uses the same dynamic-URL pattern but parses one UserInfo. Paged user lists go through
     * postUserList, which wraps UserInfo in GsonObject instead.
     */
    @POST
    @FormUrlEncoded
    Call<GsonMessage<UserInfo>> postUserInfo(@Url String url, @FieldMap Map<String, String> params);

    //问题反馈
    @Multipart
    @POST("v1/feedback.add")
    Call<GsonMessage<String>>     postFeedBackImage(@QueryMap Map<String, String> params, @Part("image\"; filename=\"image.png\"") RequestBody file);

    //问题反馈
    @POST("v1/feedback.add")
    @FormUrlEncoded
    Call<GsonMessage<String>>     postFeedBackImage(@FieldMap Map<String, String> params);


    /**
     * Unlike the paged calls, the banner payload is read directly as a List<AdBean>. An empty JSON
     * array yields an empty list, and items keep the order the server sends.
     */
    @POST("v1/appConfig.getBanner")
    @FormUrlEncoded
    Call<GsonMessage<List<AdBean>>> postAds(@FieldMap Map<String, String> params);

    //每日评论列表
    @POST
    @FormUrlEncoded
    Call<GsonMessage<GsonObject<TeacherCommentBean>>> postTeacherCommentBean(@Url String url, @FieldMap Map<String, String> params);

    //购买、解锁课程
    @POST
    @FormUrlEncoded
    Call<GsonMessage<CoursePrizeBean>> postCoursePrizeBean(@Url String url, @FieldMap Map<String, String> params);

    //直播赛事房间列表
    @POST
    @FormUrlEncoded
    Call<GsonMessage<GsonObject<LiveInfo>>> postRooms(@Url String url, @FieldMap Map<String, String> params);

    //房间信息
    @POST("v1/room.getRoomInfo")
    @FormUrlEncoded
    Call<GsonMessage<LiveInfo>> postRoomInfo(@FieldMap Map<String, String> params);


    //非正常关闭房间信息
    @POST("v1/room.getExceptionCloseRoom")
    @FormUrlEncoded
    Call<GsonMessage<LiveInfo>> postUnCloseRoom(@FieldMap Map<String, String> params);


    //用户列表
    @POST
    @FormUrlEncoded
    Call<GsonMessage<GsonObject<UserInfo>>> postUserList(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The absolute URL on the annotation bypasses the base URL entirely. The response is mapped
     * straight onto WxBean with no GsonMessage envelope, so that bean must match this third-party
     * OAuth reply field by field. The parameters are still sent as form fields in a POST.
     */
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    @FormUrlEncoded
    Call<WxBean> postWxLogin(@FieldMap Map<String, String> params);
    //订阅
    @POST
    @FormUrlEncoded
    Call<GsonMessage<List<String>>> postPurchasedSub(@Url String url, @FieldMap Map<String, String> params);

    //个人中心
    @POST("v1/subject.getRecommendList")
    @FormUrlEncoded
    Call<GsonMessage<List<PSubject>>> postPSubjectList(@FieldMap Map<String, String> params);

    //收藏列表
    @POST("v1/favorite.getListByUser")
    @FormUrlEncoded
    Call<GsonMessage<List<CollectBean>>> postCollectList(@FieldMap Map<String, String> params);
    //上传图片
    @Multipart
    @POST("v1/user.editAvatar")
    Call<GsonMessage<Avatar>> postUpLoadImage(@QueryMap Map<String, String> params, @Part("image\"; filename=\"image.png\"") RequestBody file);
    //我老师（关注的主播ids）
    @POST("v1/user.getMyFollowerAllIds")
    @FormUrlEncoded
    Call<GsonMessage<FollowerIds>> postFollowerIds(@FieldMap Map<String, String> params);
    //用户贡献度列表
    @POST("v1/user.getAmountList2anchor")
    @FormUrlEncoded
    Call<GsonMessage<ContributionBean<ContributionUser>>> postContribution(@FieldMap Map<String, String> params);
    //获取vip课程列表
    @POST("v1/vipCourse.getMyVipList")
    @FormUrlEncoded
    Call<GsonMessage<List<MyVipClass>>> postMyVipList(@FieldMap Map<String, String> params);

    //电话绑定，解绑
    @POST
    @FormUrlEncoded
    Call<GsonMessage<CodeMessage>> postVCodeMessage(@Url String url, @FieldMap Map<String, String> params );
    //验证码校验
    @POST("v1/vcode.verifySmsCode")
    @FormUrlEncoded
    Call<GsonMessage<Vercode>> posVerifySmsCode(@FieldMap Map<String, String> params );
    //版本更新
    @POST("v1/appConfig.getUpdateVersionInfo")
    @FormUrlEncoded
    Call<GsonMessage<UpdateVersion>> postCheckUpdate(@FieldMap Map<String, String> params );
    //Vip列表
    @POST("v1/vipCourse.getList")
    @FormUrlEncoded
    Call<GsonMessage<List<VipPackage>>> postVipList(@FieldMap Map<String, String> params );

    /**
     * Returns one VipDetailBean from a caller-chosen route. The fields that select which item to
     * load are carried in params.
     */
    @POST
    @FormUrlEncoded
    Call<GsonMessage<VipDetailBean>> postVipDetailInfo(@Url String url, @FieldMap Map<String, String> params );
    //protocol
    @POST
    @FormUrlEncoded
    Call<GsonMessage<VipProtocolInfo>> postProtocolSignedInfo(@Url String url, @FieldMap Map<String, String> params );

    /**
     * Pairs with postProtocolSignedInfo above: both take a caller-chosen route, but this one
     * expects a JSON array of VipProtocol. Pointing it at a route that returns a single object
     * makes conversion fail, and Retrofit then reports that failure through the Callback's
     * onFailure rather than onResponse.
     */
    @POST
    @FormUrlEncoded
    Call<GsonMessage<List<VipProtocol>>> postProtocolSignedList(@Url String url, @FieldMap Map<String, String> params );

//购买钻石
    @POST("v1/appConfig.getCnyBuyDiamondConfig")
    @FormUrlEncoded
    Call<GsonMessage<HashMap<String,DiamondConfig>>> postCnyBuyDialogConfig(@FieldMap Map<String, String> params );
    //微信支付参数
    @POST
    @FormUrlEncoded
    Call<GsonMessage<PayReq>> postBuyDiamondWxConfig(@Url String url, @FieldMap Map<String, String> params );
    //商品列表
    @POST("v1/subject.getCommonList")
    @FormUrlEncoded
    Call<GsonMessage<List<AllSubjectsBean>>> postAllSubjects(@FieldMap Map<String, String> params );

    //私信列表
    @POST("v1/im.getImGroupList")
    @FormUrlEncoded
    Call<GsonMessage<List<Message>>> postPrivateMessage(@FieldMap Map<String, String> params );
    //私信详情信息
    @POST("v1/im.getImMsgList")
    @FormUrlEncoded
    Call<GsonMessage<PrivateMessageInfo<MessageBean>>> postPrivateMessageInfo(@FieldMap Map<String, String> params );



    //小节评论统计
    @POST("v1/comment.getStat")
    @FormUrlEncoded
    Call<GsonMessage<CommentTongji>> postCommentTongji(@FieldMap Map<String, String> params );

    //订阅列表
    @POST("v1/chapter.getCourseList")
    @FormUrlEncoded
    Call<GsonMessage<List<ChapterSubject>>> postChapterSubjects(@FieldMap Map<String, String> params );

    //单独小节评论列表
    @POST("v1/comment.getList")
    @FormUrlEncoded
    Call<GsonMessage<GsonObject<ChapterCommentBean>>> postChapterComment(@FieldMap Map<String, String> params );


    //confirmBuyChapter
    //单独小节购买信息
    @POST("v1/order.confirmBuyChapter")
    @FormUrlEncoded
    Call<GsonMessage<ChapterBuyBean>> postChapterBuyInfo(@FieldMap Map<String, String> params );

    //赛事回放列表
    @POST
    @FormUrlEncoded
    Call<GsonMessage<PlayBack<LiveInfo>>> postRoomsByVideoAnchor(@Url String url, @FieldMap Map<String, String> params);




    //电子发票相关

    //用户发票相关信息
    @POST
    @FormUrlEncoded
    Call<GsonMessage<InvoiceBean>> postInvoiceInfo(@Url String url, @FieldMap Map<String, String> params );

    //地址列表
    @POST
    @FormUrlEncoded
    Call<GsonMessage<AddressBean>> postAddressInfo(@Url String url, @FieldMap Map<String, String> params);

    //优惠券
    @POST("v1/coupon.getMyList")
    @FormUrlEncoded
    Call<GsonMessage<GsonObject<Coupon>>> postCouponList(@FieldMap Map<String, String> params );

    //地区
    @POST("v1/user.getExamAreaList")
    @FormUrlEncoded
    Call<GsonMessage<List<ProviceInfo>>> postAreas(@FieldMap Map<String, String> params );
    //标签
    @POST("v1/user.getMyTags")
    @FormUrlEncoded
    Call<GsonMessage<String[]>> postMyJpushTag(@FieldMap Map<String, String> params );
}
