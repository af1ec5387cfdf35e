/*
 * Declares the app server's endpoints as a Retrofit interface, and HttpManager.provideApi creates
 * the proxy that turns each call into an HTTP request. All but the last two methods send a
 * form-encoded POST whose first field is authorization. The two chat calls send a raw body or
 * query parameters instead. Each call returns a cold Observable: nothing is sent until it is
 * subscribed, and each new subscription sends the request again. A null String argument is left
 * out of the form rather than sent empty.
 */
package cn.misatix.data.http.core.http.api;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginAuditModelBean;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.baidu.BaiduBaseResponse;
import cn.misatix.data.http.core.bean.baidu.BaiduOCRTokenBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetAccountBean;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.main.GetMarketingResultBean;
import cn.misatix.data.http.core.bean.main.GetUserAccountNum;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UnReadFeedbackCountBean;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.GetCommentRandomBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.HelpListPageBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.bean.other.RecoverStatusBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.bean.other.StsAccountBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.bean.tencent.TxServiceBean;
import cn.misatix.data.http.core.bean.tencent.TxTalkBean;

import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server. Every request carries authorization = HttpHelperImpl.getEncryptAESStr(
 * HttpHelperImpl.getCommonParams()); every answer is the BaseResponse envelope.
 */
public interface Apis {

    // ---- account
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResponse<LoginBean>> login(@Field("authorization") String authorization, @Field("type") String type,
                                              @Field("nickname") String nickname, @Field("sex") String sex,
                                              @Field("avator") String avator, @Field("province") String province,
                                              @Field("city") String city, @Field("openid") String openid,
                                              @Field("unionid") String unionid);

    /**
     * Posts the account and code pair, and the answer shares LoginAuditModelBean with regist
     * below.
     */
    @FormUrlEncoded
    @POST("api/user/loginAuditModel")
    Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(@Field("authorization") String authorization,
                                                                  @Field("account") String account, @Field("code") String code);

    /**
     * account and pwd go as given in plain form fields, outside the encrypted authorization value.
     */
    @FormUrlEncoded
    @POST("api/user/regist")
    Observable<BaseResponse<LoginAuditModelBean>> regist(@Field("authorization") String authorization,
                                                         @Field("account") String account, @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("api/user/userDetail")
    Observable<BaseResponse<UserDetailBean>> userDetail(@Field("authorization") String authorization);

    /**
     * data is typed as Object, so Gson turns whatever the server puts there into a map, list,
     * string, number or boolean.
     */
    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<BaseResponse<Object>> logout(@Field("authorization") String authorization);

    /**
     * Same untyped answer as logout. The account is named only through authorization, whose JSON
     * carries token and uid when logged in.
     */
    @FormUrlEncoded
    @POST("api/user/deleteUser")
    Observable<BaseResponse<Object>> deleteUser(@Field("authorization") String authorization);

    /**
     * Sends a single type field alongside authorization and reads the answer as one
     * AddUserAppNumBean.
     */
    @FormUrlEncoded
    @POST("api/user/addUserAppNum")
    Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(@Field("authorization") String authorization, @Field("type") String type);

    /**
     * Each entry of this list can be handed to SPUserAccountNumUtil.setUserAccountNum, which
     * stores its num under "type_" plus its type.
     */
    @FormUrlEncoded
    @POST("api/user/getUserAccountNumList")
    Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList(@Field("authorization") String authorization);

    /**
     * Takes only authorization, and the answer is a single GetMarketingResultBean.
     */
    @FormUrlEncoded
    @POST("api/user/getMarketingResult")
    Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult(@Field("authorization") String authorization);

    /**
     * data arrives as a JSON array read into List<UserRefundNumBean>; an empty array gives an
     * empty list.
     */
    @FormUrlEncoded
    @POST("api/user/getUserRefundNum")
    Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNum(@Field("authorization") String authorization);

    /**
     * Another list answer taking only authorization, read into List<UserOperationRecordBean>.
     */
    @FormUrlEncoded
    @POST("api/user/getUserOperationRecord")
    Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord(@Field("authorization") String authorization);

    /**
     * The answer is one RecoverStatusBean, not a list.
     */
    @FormUrlEncoded
    @POST("api/user/getUserRecoveryPageStatus")
    Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus(@Field("authorization") String authorization);

    // ---- config
    @FormUrlEncoded
    @POST("api/config/getCommonList")
    Observable<BaseResponse<List<CommonListBean>>> getCommonList(@Field("authorization") String authorization);

    /** data: {key: value} of the asked comma-separated keys */
    @FormUrlEncoded
    @POST("api/config/getConfig")
    Observable<BaseResponse<JsonObject>> getConfig(@Field("authorization") String authorization, @Field("keys") String keys);

    /**
     * keys goes as one form field, and the answer is read into a single BussinessConfigBean rather
     * than the free JsonObject getConfig returns.
     */
    @FormUrlEncoded
    @POST("api/config/businessConfigList")
    Observable<BaseResponse<BussinessConfigBean>> businessConfigList(@Field("authorization") String authorization, @Field("keys") String keys);

    /**
     * getBusinessConfig and getBusinessConfig1 post to different paths but both read one
     * CommonListBean, not the list getCommonList returns.
     */
    @FormUrlEncoded
    @POST("api/config/getBusinessConfig")
    Observable<BaseResponse<CommonListBean>> getBusinessConfig(@Field("authorization") String authorization);

    @FormUrlEncoded
    @POST("api/config/getBusinessConfig1")
    Observable<BaseResponse<CommonListBean>> getBusinessConfig1(@Field("authorization") String authorization);

    /**
     * Like businessConfigList, keys is a single text field, but here the answer is a
     * TextConfigBean.
     */
    @FormUrlEncoded
    @POST("api/config/textConfigList")
    Observable<BaseResponse<TextConfigBean>> textConfigList(@Field("authorization") String authorization, @Field("keys") String keys);

    /**
     * Takes only authorization and reads one ScanFilePathBean.
     */
    @FormUrlEncoded
    @POST("api/config/getScanOrClearFilePath")
    Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath(@Field("authorization") String authorization);

    /**
     * position is sent as text and the answer is a list, which can be empty.
     */
    @FormUrlEncoded
    @POST("api/config/getAd")
    Observable<BaseResponse<List<GetAdBean>>> getAd(@Field("authorization") String authorization, @Field("position") String position);

    /**
     * Takes no argument but authorization and returns a list of GetAdTimePeriodConfigBean.
     */
    @FormUrlEncoded
    @POST("api/config/getAdConfigList")
    Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList(@Field("authorization") String authorization);

    /**
     * Takes only authorization, whose JSON already carries the app version.
     */
    @FormUrlEncoded
    @POST("api/config/softUpdate")
    Observable<BaseResponse<SoftUpdateBean>> softUpdate(@Field("authorization") String authorization);

    /**
     * getAccount and getStsAccountOfUnlogin below both send a type field but read different beans.
     */
    @FormUrlEncoded
    @POST("api/config/getAccount")
    Observable<BaseResponse<GetAccountBean>> getAccount(@Field("authorization") String authorization, @Field("type") String type);

    /**
     * Sends the same fields as getAccount, authorization and type, to its own path.
     */
    @FormUrlEncoded
    @POST("api/config/getStsAccountOfUnlogin")
    Observable<BaseResponse<StsAccountBean>> getStsAccountOfUnlogin(@Field("authorization") String authorization, @Field("type") String type);

    /**
     * api_key and secret_key go as plain form fields, and the answer is read into
     * BaiduBaseResponse instead of BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/config/getBaiduOCRToken")
    Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(@Field("authorization") String authorization,
                                                                      @Field("api_key") String apiKey, @Field("secret_key") String secretKey);

    /**
     * pic_path is sent as text in the form.
     */
    @FormUrlEncoded
    @POST("api/config/checkStandard")
    Observable<BaseResponse<CheckStandardBean>> checkStandard(@Field("authorization") String authorization, @Field("pic_path") String picPath);

    /**
     * package_name and device_id go as separate fields, in addition to the package_name inside the
     * encrypted authorization JSON.
     */
    @FormUrlEncoded
    @POST("api/config/getHelpListPage")
    Observable<BaseResponse<List<HelpListPageBean>>> getHelpListPage(@Field("authorization") String authorization,
                                                                     @Field("package_name") String packageName, @Field("device_id") String deviceId);

    // ---- goods and orders (orders stay unpaid: pay_status 1; 2 = paid)
    @FormUrlEncoded
    @POST("api/goods/goodsList")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("authorization") String authorization, @Field("type") String type);

    /**
     * An overload of goodsList on the same path that adds redirect_type. Retrofit treats each
     * overload as its own method.
     */
    @FormUrlEncoded
    @POST("api/goods/goodsList")
    Observable<BaseResponse<GoodListBean>> goodsList(@Field("authorization") String authorization, @Field("type") String type,
                                                     @Field("redirect_type") String redirectType);

    /**
     * Adds promotion_type to the type field and reads the same GoodListBean as goodsList.
     */
    @FormUrlEncoded
    @POST("api/goods/goodsPromotionList")
    Observable<BaseResponse<GoodListBean>> goodsPromotionList(@Field("authorization") String authorization, @Field("type") String type,
                                                              @Field("promotion_type") String promotionType);

    /**
     * The same arguments and answer type as the one-argument goodsList, on its own path.
     */
    @FormUrlEncoded
    @POST("api/goods/pcGoodsList")
    Observable<BaseResponse<GoodListBean>> pcGoodsList(@Field("authorization") String authorization, @Field("type") String type);

    /**
     * The method name ends in Bean but the path is getPurchaseHistory.
     */
    @FormUrlEncoded
    @POST("api/goods/getPurchaseHistory")
    Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean(@Field("authorization") String authorization);

    /**
     * Likewise, the method name ends in Bean while the path is getCommentRandom.
     */
    @FormUrlEncoded
    @POST("api/goods/getCommentRandom")
    Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean(@Field("authorization") String authorization);

    /**
     * makeOrderOfVip, makeOrderOfCoder and pcMakeOrder take the same goods_id and pay_channel pair
     * and return MakeOrderBean. Only the path differs.
     */
    @FormUrlEncoded
    @POST("api/order/makeOrderOfVip")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(@Field("authorization") String authorization,
                                                           @Field("goods_id") String goodsId, @Field("pay_channel") String payChannel);

    /**
     * Same fields and answer as makeOrderOfVip.
     */
    @FormUrlEncoded
    @POST("api/order/makeOrderOfCoder")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(@Field("authorization") String authorization,
                                                             @Field("goods_id") String goodsId, @Field("pay_channel") String payChannel);

    /**
     * Same fields and answer as makeOrderOfVip.
     */
    @FormUrlEncoded
    @POST("api/order/pcMakeOrder")
    Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(@Field("authorization") String authorization,
                                                        @Field("goods_id") String goodsId, @Field("pay_channel") String payChannel);

    /**
     * Eleven fields besides authorization. Any passed as null is dropped from the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("api/order/makeOrderOfRecovery")
    Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(@Field("authorization") String authorization,
                                                                @Field("order_type") String orderType, @Field("type") String type,
                                                                @Field("phone") String phone, @Field("qq") String qq,
                                                                @Field("wechat") String wechat, @Field("equipment") String equipment,
                                                                @Field("work") String work, @Field("remark") String remark,
                                                                @Field("goods_id") String goodsId, @Field("pay_channel") String payChannel,
                                                                @Field("is_urgent") String isUrgent);

    /**
     * user_id goes as its own field, and the answer data is a list of strings.
     */
    @FormUrlEncoded
    @POST("api/order/orderCoder")
    Observable<BaseResponse<List<String>>> orderCoder(@Field("authorization") String authorization, @Field("user_id") String userId,
                                                      @Field("phone") String phone, @Field("qq") String qq, @Field("remark") String remark);

    /**
     * Four methods post order_sn to this same path with identical signatures and answer type; they
     * differ only in name.
     */
    @FormUrlEncoded
    @POST("api/order/callbackGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(@Field("authorization") String authorization,
                                                                                @Field("order_sn") String orderSn);

    /**
     * Same request and answer as callbackGetOrderDetail.
     */
    @FormUrlEncoded
    @POST("api/order/callbackGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(@Field("authorization") String authorization,
                                                                                 @Field("order_sn") String orderSn);

    /**
     * Same request and answer as callbackGetOrderDetail.
     */
    @FormUrlEncoded
    @POST("api/order/callbackGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(@Field("authorization") String authorization,
                                                                          @Field("order_sn") String orderSn);

    /**
     * Same request and answer as callbackGetOrderDetail.
     */
    @FormUrlEncoded
    @POST("api/order/callbackGetOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(@Field("authorization") String authorization,
                                                                                        @Field("order_sn") String orderSn);

    /**
     * page and page_size are ints sent as decimal text, so page 2 with page_size 20 gives
     * page=2&page_size=20.
     */
    @FormUrlEncoded
    @POST("api/order/getRecoveryOrderList")
    Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(@Field("authorization") String authorization,
                                                                           @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * id is an int here, while delRecoveryOrder takes it as a String; the form carries text either
     * way.
     */
    @FormUrlEncoded
    @POST("api/order/getRecoveryOrderDetail")
    Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(@Field("authorization") String authorization, @Field("id") int id);

    /**
     * The answer data is untyped, like logout's.
     */
    @FormUrlEncoded
    @POST("api/order/delRecoveryOrder")
    Observable<BaseResponse<Object>> delRecoveryOrder(@Field("authorization") String authorization, @Field("id") String id);

    /**
     * The int id and the comment text go as two form fields.
     */
    @FormUrlEncoded
    @POST("api/order/commentRecoveryOrder")
    Observable<BaseResponse<Object>> commentRecoveryOrder(@Field("authorization") String authorization, @Field("id") int id,
                                                          @Field("comment") String comment);

    /**
     * An overload on the same path that sends no sort or time.
     */
    @FormUrlEncoded
    @POST("api/order/getEngineerList")
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(@Field("authorization") String authorization);

    /**
     * Adds sort as an int, sent as decimal text, and time as text.
     */
    @FormUrlEncoded
    @POST("api/order/getEngineerList")
    Observable<BaseResponse<List<EngineerBean>>> getEngineerList(@Field("authorization") String authorization,
                                                                 @Field("sort") int sort, @Field("time") String time);

    // ---- feedback
    @FormUrlEncoded
    @POST("api/feedback/feedBackAdd")
    Observable<BaseResponse<Object>> feedBackAdd(@Field("authorization") String authorization, @Field("content") String content,
                                                 @Field("contact") String contact);

    /**
     * Unlike getRecoveryOrderList, page is a String here and there is no page size field.
     */
    @FormUrlEncoded
    @POST("api/feedback/userFeedbackList")
    Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(@Field("authorization") String authorization, @Field("page") String page);

    /**
     * Takes only authorization and reads one UnReadFeedbackCountBean.
     */
    @FormUrlEncoded
    @POST("api/feedback/userUnreadFeedbackCount")
    Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount(@Field("authorization") String authorization);

    /**
     * Takes only authorization, and the answer data is untyped.
     */
    @FormUrlEncoded
    @POST("api/feedback/editUserAllUnreadFeedback")
    Observable<BaseResponse<Object>> editUserAllUnreadFeedback(@Field("authorization") String authorization);

    // ---- customer-service chat (its own answer shape)
    @POST("api/tencent/getToken")
    Observable<TxServiceBean> getTxToken(@Body RequestBody body);

    /**
     * A plain GET with no authorization. The three values go in the query string, and a null token
     * or userId is left out.
     */
    @GET("api/tencent/talkList")
    Observable<TxTalkBean> getTxTalkList(@Query("token") String token, @Query("size") int size, @Query("userid") String userId);
}
