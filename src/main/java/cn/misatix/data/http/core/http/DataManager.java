/*
 * Forwards each call to the Apis interface obtained from HttpManager, putting the encrypted common
 * parameters in front as the first argument, and returns the resulting Observable as is, with no
 * subscribing, threading or error handling added here. The singleton keeps no state besides
 * itself, and every method looks up the Api and rebuilds the authorization string anew. The two
 * Tencent customer-service methods at the end pass no authorization string at all.
 */
package cn.misatix.data.http.core.http;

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
import cn.misatix.data.http.core.http.api.Apis;

import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * What the presenters call (as mDataManager, dataManager, apiService, ApiService, OrderApi): each
 * request of Apis with the authorization parameter filled in.
 */
public class DataManager {
    /**
     * Volatile so that a thread which sees a non-null value in the unlocked first check of
     * getInstance also sees the finished construction.
     */
    private static volatile DataManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetched anew for every request rather than cached in a field, so whatever Api HttpManager
     * provides at that moment is the one used.
     */
    private static Apis api() {
        return HttpManager.getInstance().provideApi();
    }

    /**
     * Builds and encrypts the common parameters on every request; the string is fixed when a
     * method below is called, so a returned Observable that is subscribed later or resubscribed
     * still carries the value from that call.
     */
    private static String auth() {
        return HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams());
    }

    /**
     * The third-party profile fields are forwarded by position in the order Apis declares them;
     * swapping two of these String arguments would still compile and send the wrong values.
     */
    public Observable<BaseResponse<LoginBean>> login(String type, String nickname, String sex, String avator, String province, String city, String openid, String unionid) {
        return api().login(auth(), type, nickname, sex, avator, province, city, openid, unionid);
    }

    /**
     * Shares its answer type, LoginAuditModelBean, with regist below.
     */
    public Observable<BaseResponse<LoginAuditModelBean>> loginAuditModel(String account, String code) {
        return api().loginAuditModel(auth(), account, code);
    }

    public Observable<BaseResponse<LoginAuditModelBean>> regist(String account, String pwd) {
        return api().regist(auth(), account, pwd);
    }

    public Observable<BaseResponse<UserDetailBean>> userDetail() {
        return api().userDetail(auth());
    }

    public Observable<BaseResponse<Object>> logout() {
        return api().logout(auth());
    }

    public Observable<BaseResponse<Object>> deleteUser() {
        return api().deleteUser(auth());
    }

    public Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(String type) {
        return api().addUserAppNum(auth(), type);
    }

    public Observable<BaseResponse<List<GetUserAccountNum>>> getUserAccountNumList() {
        return api().getUserAccountNumList(auth());
    }

    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        return api().getMarketingResult(auth());
    }

    public Observable<BaseResponse<List<UserRefundNumBean>>> getUserRefundNum() {
        return api().getUserRefundNum(auth());
    }

    public Observable<BaseResponse<List<UserOperationRecordBean>>> getUserOperationRecord() {
        return api().getUserOperationRecord(auth());
    }

    public Observable<BaseResponse<RecoverStatusBean>> getUserRecoveryPageStatus() {
        return api().getUserRecoveryPageStatus(auth());
    }

    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        return api().getCommonList(auth());
    }

    /**
     * Answers raw JSON instead of a bean, so callers read each config entry by key themselves;
     * keys travels as one string.
     */
    public Observable<BaseResponse<JsonObject>> getConfig(String keys) {
        return api().getConfig(auth(), keys);
    }

    public Observable<BaseResponse<BussinessConfigBean>> businessConfigList(String keys) {
        return api().businessConfigList(auth(), keys);
    }

    /**
     * getBusinessConfig and getBusinessConfig1 take the same input and answer the same type; they
     * differ only in which Apis method they call.
     */
    public Observable<BaseResponse<CommonListBean>> getBusinessConfig() {
        return api().getBusinessConfig(auth());
    }

    public Observable<BaseResponse<CommonListBean>> getBusinessConfig1() {
        return api().getBusinessConfig1(auth());
    }

    public Observable<BaseResponse<TextConfigBean>> textConfigList(String keys) {
        return api().textConfigList(auth(), keys);
    }

    public Observable<BaseResponse<ScanFilePathBean>> getScanOrClearFilePath() {
        return api().getScanOrClearFilePath(auth());
    }

    public Observable<BaseResponse<List<GetAdBean>>> getAd(String position) {
        return api().getAd(auth(), position);
    }

    public Observable<BaseResponse<List<GetAdTimePeriodConfigBean>>> getAdConfigList() {
        return api().getAdConfigList(auth());
    }

    public Observable<BaseResponse<SoftUpdateBean>> softUpdate() {
        return api().softUpdate(auth());
    }

    public Observable<BaseResponse<GetAccountBean>> getAccount(String type) {
        return api().getAccount(auth(), type);
    }

    /**
     * Despite the logged-out name, it still sends the authorization string like the other requests
     * here.
     */
    public Observable<BaseResponse<StsAccountBean>> getStsAccountOfUnlogin(String type) {
        return api().getStsAccountOfUnlogin(auth(), type);
    }

    /**
     * Unlike most requests here, the answer comes wrapped in BaiduBaseResponse rather than
     * BaseResponse; the API key and secret are forwarded exactly as given.
     */
    public Observable<BaiduBaseResponse<BaiduOCRTokenBean>> getBaiduOCRToken(String apiKey, String secretKey) {
        return api().getBaiduOCRToken(auth(), apiKey, secretKey);
    }

    public Observable<BaseResponse<CheckStandardBean>> checkStandard(String picPath) {
        return api().checkStandard(auth(), picPath);
    }

    public Observable<BaseResponse<List<HelpListPageBean>>> getHelpListPage(String packageName, String deviceId) {
        return api().getHelpListPage(auth(), packageName, deviceId);
    }

    /**
     * With one argument no redirectType reaches Apis; the two-argument overload below adds it, and
     * each maps to its own Apis overload.
     */
    public Observable<BaseResponse<GoodListBean>> goodsList(String type) {
        return api().goodsList(auth(), type);
    }

    public Observable<BaseResponse<GoodListBean>> goodsList(String type, String redirectType) {
        return api().goodsList(auth(), type, redirectType);
    }

    public Observable<BaseResponse<GoodListBean>> goodsPromotionList(String type, String promotionType) {
        return api().goodsPromotionList(auth(), type, promotionType);
    }

    public Observable<BaseResponse<GoodListBean>> pcGoodsList(String type) {
        return api().pcGoodsList(auth(), type);
    }

    public Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistoryBean() {
        return api().getPurchaseHistoryBean(auth());
    }

    public Observable<BaseResponse<GetCommentRandomBean>> getCommentRandomBean() {
        return api().getCommentRandomBean(auth());
    }

    /**
     * makeOrderOfVip, makeOrderOfCoder and pcMakeOrder share the goodsId and payChannel signature
     * and the MakeOrderBean answer; only the Apis method they call differs.
     */
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfVip(String goodsId, String payChannel) {
        return api().makeOrderOfVip(auth(), goodsId, payChannel);
    }

    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfCoder(String goodsId, String payChannel) {
        return api().makeOrderOfCoder(auth(), goodsId, payChannel);
    }

    public Observable<BaseResponse<MakeOrderBean>> pcMakeOrder(String goodsId, String payChannel) {
        return api().pcMakeOrder(auth(), goodsId, payChannel);
    }

    /**
     * Eleven strings are forwarded by position, isUrgent among them as a String rather than a
     * boolean; this method neither checks nor defaults any of them.
     */
    public Observable<BaseResponse<MakeOrderBean>> makeOrderOfRecovery(String orderType, String type, String phone, String qq, String wechat, String equipment, String work, String remark, String goodsId, String payChannel, String isUrgent) {
        return api().makeOrderOfRecovery(auth(), orderType, type, phone, qq, wechat, equipment, work, remark, goodsId, payChannel, isUrgent);
    }

    public Observable<BaseResponse<List<String>>> orderCoder(String userId, String phone, String qq, String remark) {
        return api().orderCoder(auth(), userId, phone, qq, remark);
    }

    /**
     * callbackGetOrderDetail, callbackGetOrderDetail1, pcGetOrderDetail and
     * callbackgetOrderDetailRecovery all take an orderSn and answer CallbackGetOrderDetailBean, so
     * the method a caller picks decides only which Apis call is made.
     */
    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail(String orderSn) {
        return api().callbackGetOrderDetail(auth(), orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackGetOrderDetail1(String orderSn) {
        return api().callbackGetOrderDetail1(auth(), orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> pcGetOrderDetail(String orderSn) {
        return api().pcGetOrderDetail(auth(), orderSn);
    }

    public Observable<BaseResponse<CallbackGetOrderDetailBean>> callbackgetOrderDetailRecovery(String orderSn) {
        return api().callbackgetOrderDetailRecovery(auth(), orderSn);
    }

    /**
     * page and pageSize are forwarded unchanged, with no range check here.
     */
    public Observable<BaseResponse<List<RecoveryOrderBean>>> getRecoveryOrderList(int page, int pageSize) {
        return api().getRecoveryOrderList(auth(), page, pageSize);
    }

    /**
     * Takes the id as an int, while delRecoveryOrder below takes it as a String.
     */
    public Observable<BaseResponse<RecoveryOrderBean>> getRecoveryOrderDetail(int id) {
        return api().getRecoveryOrderDetail(auth(), id);
    }

    public Observable<BaseResponse<Object>> delRecoveryOrder(String id) {
        return api().delRecoveryOrder(auth(), id);
    }

    public Observable<BaseResponse<Object>> commentRecoveryOrder(int id, String comment) {
        return api().commentRecoveryOrder(auth(), id, comment);
    }

    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList() {
        return api().getEngineerList(auth());
    }

    /**
     * Overload that adds sort and time to the engineer query; the no-argument form above sends
     * neither.
     */
    public Observable<BaseResponse<List<EngineerBean>>> getEngineerList(int sort, String time) {
        return api().getEngineerList(auth(), sort, time);
    }

    public Observable<BaseResponse<Object>> feedBackAdd(String content, String contact) {
        return api().feedBackAdd(auth(), content, contact);
    }

    /**
     * page goes as a String here, unlike the int page of getRecoveryOrderList.
     */
    public Observable<BaseResponse<List<UserFeedbackListBean>>> userFeedbackList(String page) {
        return api().userFeedbackList(auth(), page);
    }

    public Observable<BaseResponse<UnReadFeedbackCountBean>> userUnreadFeedbackCount() {
        return api().userUnreadFeedbackCount(auth());
    }

    public Observable<BaseResponse<Object>> editUserAllUnreadFeedback() {
        return api().editUserAllUnreadFeedback(auth());
    }

    /**
     * Unlike the rest, sends no authorization string and answers a bare TxServiceBean instead of a
     * BaseResponse; the caller builds the whole request body.
     */
    public Observable<TxServiceBean> getTxToken(RequestBody body) {
        return api().getTxToken(body);
    }

    /**
     * Also sent without the authorization string: the token, size and userId go straight through,
     * and each message in the answer arrives as a string that the caller has to parse.
     */
    public Observable<TxTalkBean> getTxTalkList(String token, int size, String userId) {
        return api().getTxTalkList(token, size, userId);
    }
}
