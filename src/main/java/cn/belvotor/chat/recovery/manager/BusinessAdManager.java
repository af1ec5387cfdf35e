/*
 * Fills three tab ad slots with native info-flow ads and decorates ad views. A shared instance
 * from getInstance owns toolTabView, homeTabView and myTabView. loadInfoFlowAds requests three ads
 * and, once the platform answers, writes these fields from its callbacks, which the getters then
 * hand out; until a load succeeds, a getter returns null or an older view. addPersonalAdLabel
 * wraps an ad view with a label, loadRandomGif shows one of sixteen remote GIFs, and hideAdViews
 * hides an ad together with its companion layout.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.NativeExpressAdListener;
import cn.chongqing.zldkj.zldadlibrary.utils.AdSimplifyUtil;
import cn.chongqing.zldkj.zldadlibrary.utils.gdtutils.DownloadConfirmHelper;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class BusinessAdManager {

    public static BusinessAdManager instance;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls build only one
     * object.
     */
    public static BusinessAdManager getInstance() {
        synchronized (BusinessAdManager.class) {
            if (instance == null) {
                instance = new BusinessAdManager();
            }
        }
        return instance;
    }

    public String TAG = "BusinessAdUtils";


    /**
     * Slot views written only inside the loadInfoFlowAds callbacks and read through the getters
     * below; each stays null until its slot gets a view.
     */
    public View toolTabView;
    public View homeTabView;
    public View myTabView;

    /**
     * Returns a new RelativeLayout holding adView with a label added after it, or adView itself if
     * anything throws. adView is first removed from any ViewGroup parent, because an Android view
     * may have only one parent and adding it again would throw. A null adView still yields a
     * layout holding just the label.
     */
    public static View addPersonalAdLabel(Context mContext, View adView) {
        try {
            if (adView != null) {
                ViewParent parent = adView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(adView);
                }
            }
            RelativeLayout realView = new RelativeLayout(mContext);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
            realView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            View lableView = LayoutInflater.from(mContext).inflate(R.layout.latyout_lable, null, false);
            TextView tv = lableView.findViewById(R.id.tv_ad_lable);

            if (adView != null) {
                realView.addView(adView);
            }

            tv.setText("个性化广告");
            // These casts throw ClassCastException if the stored values have another type; the
            // catch below then returns adView unwrapped.
            Object o = SPCommonUtil.get("personal_ad_status", 1);
            int status = (int) o;
            Object on = SPCommonUtil.get("personal_ad_on", true);
            boolean personal_ad_on = (boolean) on;

            // The label is added either way; only its text changes, to 个性化广告 when personal_ad_on
            // is true and to 广告 otherwise, with true passed as the default.
            if (personal_ad_on) {
                realView.addView(lableView);
            } else {
                realView.addView(lableView);
                tv.setText("广告");
            }
            new StringBuilder().append("tv_ad_lable.getText():").append(tv.getText());
            ViewGroup view = (ViewGroup) realView.getParent();
            if (view != null) {
                view.removeView(realView);
            }
            return realView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adView;
    }

    public View getToolTabView() {
        return toolTabView;
    }

    public View getHomeTabView() {
        return homeTabView;
    }

    public View getMyTabView() {
        return myTabView;
    }

    public void loadRandomGif(Activity activity, ImageView img) {
        // Math.random() lies in [0, 1), so random is 0 to 15 and the file number is 1 to 16; for
        // example 0.97 * 16 = 15.52 truncates to 15, giving 16.gif.
        int random = (int) (Math.random() * 16);
        String path = "http://res.vendor.example/company/app/pic2text/images/ad/" + (random + 1) + ".gif";
        // Both callbacks return false, so Glide goes on with its own handling: it sets the GIF on
        // img, or runs its normal failure path.
        RequestListener requestListener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        Glide.with(activity).asGif().listener((RequestListener<GifDrawable>) requestListener).load(path).into(img);
    }

    /**
     * Does nothing if either view is null; otherwise sets both to GONE, the same outcome whichever
     * way SimplifyUtil.checkMode() answers.
     */
    public void hideAdViews(LinearLayout ll_personal_transparency, View adView, boolean isPersonal) {
        if (adView == null || ll_personal_transparency == null) {
            return;
        }
        if (SimplifyUtil.checkMode()) {
            adView.setVisibility(View.GONE);
            ll_personal_transparency.setVisibility(View.GONE);
            return;
        } else {
            adView.setVisibility(View.GONE);
            ll_personal_transparency.setVisibility(View.GONE);
        }
    }

    /**
     * One callback per slot; loadInfoFlowAds calls the matching one when that ad's dislike
     * callback reports a selection.
     */
    public interface AdDislikeListener {
        void onHomeTabDislike();

        void onMyTabDislike();

        void onToolTabDislike();
    }

    /**
     * Makes no request for VIP users, when ads are hidden indefinitely, or without an activity.
     * The slot fields are written only from the listener callbacks, not by this call itself.
     */
    public void loadInfoFlowAds(Activity activity, boolean isPersonal, boolean isVip, boolean isHideAdInfinitely, AdDislikeListener listener) {
        if (isVip || isHideAdInfinitely) return;
        if (activity == null) return;
        // Asks for three ads, one per slot.
        AdManager.getInstance().showInfoFlowAdList(activity, 3, new NativeExpressAdListener() {
            @Override
            public void onAdLoadSuccess(int platform, List<NativeExpressADView> gdtData, List<TTNativeExpressAd> ttData) {
                TTNativeExpressAd homeTabAd = null;
                TTNativeExpressAd toolTabAd = null;
                TTNativeExpressAd myTabAd = null;
                // platform 1 delivers TT ads, any other GDT ads
                if (platform == 1) {
                    new StringBuilder().append("onRenderSuccess:  TT_ADPLATFORM 返回广告条数：").append(ttData.size());
                    // TT ads are assigned by position: 0 to myTabAd, 1 to toolTabAd, 2 to
                    // homeTabAd. With two ads homeTabAd stays null, and with one only myTabAd is
                    // set. With zero, or with four or more, no size check matches, so nothing is
                    // rendered.
                    if (ttData.size() == 3) {
                        myTabAd = ttData.get(0);
                        toolTabAd = ttData.get(1);
                        homeTabAd = ttData.get(2);
                    }
                    if (ttData.size() == 2) {
                        myTabAd = ttData.get(0);
                        toolTabAd = ttData.get(1);
                    }
                    if (ttData.size() == 1) {
                        myTabAd = ttData.get(0);
                    }
                    // Interaction listeners and dislike callbacks are attached before any render()
                    // call below, so each ad's render result reaches its listener.
                    if (homeTabAd != null) {
                        homeTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                new StringBuilder().append("onAdShow: homeTabView").append(type);

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                new StringBuilder().append("onRenderFail: homeTabView").append(code).append("--").append(msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {

                                new StringBuilder().append("onRenderSuccess:  homeTabView").append(width).append("--").append(height);
                                // homeTabView is replaced only when rendering succeeds; after a
                                // render failure it keeps whatever view it held before, and the
                                // same holds for the other two slots.
                                homeTabView = view;
                            }
                        });
                        homeTabAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                // A null listener turns a dislike into a no-op; the slot view
                                // field is not cleared here.
                                if (listener != null) {
                                    listener.onHomeTabDislike();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });

                    }
                    if (myTabAd != null) {
                        myTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                new StringBuilder().append("onAdShow: myTabView").append(type);

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                new StringBuilder().append("onRenderFail: myTabView").append(code).append("--").append(msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {

                                new StringBuilder().append("onRenderSuccess:  myTabView").append(width).append("--").append(height);
                                myTabView = view;
                            }
                        });
                        myTabAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if (listener != null) {
                                    listener.onMyTabDislike();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    if (toolTabAd != null) {
                        toolTabAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                new StringBuilder().append("onAdShow:  toolTabView").append(type);

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                new StringBuilder().append("onRenderFail: toolTabView ").append(code).append("--").append(msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {

                                new StringBuilder().append("onRenderSuccess:  toolTabView").append(width).append("--").append(height);
                                toolTabView = view;
                            }
                        });
                        toolTabAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                if (listener != null) {
                                    listener.onToolTabDislike();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }

                    if (homeTabAd != null) {
                        homeTabAd.render();
                    }
                    if (toolTabAd != null) {
                        toolTabAd.render();
                    }
                    if (myTabAd != null) {
                        myTabAd.render();
                    }


                } else {
                    new StringBuilder().append("onRenderSuccess:  GDT_ADPLATFORM 返回广告条数:").append(gdtData.size());
                    // An empty GDT list leaves all three fields untouched.
                    if (gdtData.size() > 0) {
                        NativeExpressADView gdtHome = null;
                        NativeExpressADView gdtMy = null;
                        NativeExpressADView gdtTool = null;
                        // The same positional split as the TT branch applies: element 0 goes to
                        // gdtHome, 1 to gdtMy and 2 to gdtTool, and more than three ads assign
                        // nothing.
                        if (gdtData.size() == 3) {
                            gdtHome = gdtData.get(0);
                            gdtMy = gdtData.get(1);
                            gdtTool = gdtData.get(2);
                        }
                        if (gdtData.size() == 2) {
                            gdtHome = gdtData.get(0);
                            gdtMy = gdtData.get(1);
                        }
                        if (gdtData.size() == 1) {
                            gdtHome = gdtData.get(0);
                        }

                        // The download confirmation listener is attached before render(), and only
                        // when AdSimplifyUtil.isShowDialogOfDownloadApk() is true.
                        if (AdSimplifyUtil.isShowDialogOfDownloadApk()) {
                            if (gdtHome != null) {
                                gdtHome.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                            if (gdtMy != null) {
                                gdtMy.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                            if (gdtTool != null) {
                                gdtTool.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }
                        if (gdtHome != null) {
                            gdtHome.render();
                        }
                        if (gdtMy != null) {
                            gdtMy.render();
                        }
                        if (gdtTool != null) {
                            gdtTool.render();
                        }
                        // Unlike the TT branch, the fields are set right after render() instead of
                        // from a render callback, and null slots overwrite old views. Element 0
                        // lands in myTabView, 1 in toolTabView and 2 in homeTabView, as with TT.
                        // With one ad, toolTabView and homeTabView become null; with four or more,
                        // all three become null.
                        myTabView = gdtHome;
                        toolTabView = gdtMy;
                        homeTabView = gdtTool;


                    }
                }


            }

            // A load error changes nothing, so the getters keep returning the earlier slot views.
            @Override
            public void onAdLoadErro() {
            }
        });
    }

}
