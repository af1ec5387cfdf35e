/*
 * Shows a list of payment-channel rows, each with a check image, an optional recommend badge and a
 * click handler, and tracks one selected channel as an int code (1, 2, 6, 7, 9 or 10).
 * Construction inflates the rows through initView. setPayChannelView then sets the enable flags
 * from a six-entry array and shows or hides the rows. setInitDefSelectPayChannel picks an initial
 * selection from the first entry of a comma list, and setRecommendText shows one badge and may
 * move the selection. A click on a row updates the check images through selectChannel, then
 * notifies the pay listener, then the selection-change listener.
 */
package com.misatix.inlandlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.SimpleClickListener;

import com.misatix.inlandlib.R;

/**
 * Every other method dereferences the view fields, so they depend on initView having run; each
 * constructor guarantees this.
 */
public class PayChannelView extends LinearLayout {

  //微信支付
  public LinearLayout wxLayout;
  public ImageView wxCheck;

  //微信内h5支付
  public LinearLayout wxH5Layout;
  public ImageView wxH5Check;

  //支付宝支付
  public LinearLayout aliLayout;
  public ImageView aliCheck;

  //支付宝内h5支付
  public LinearLayout aliH5Layout;
  public ImageView aliH5Check;

  //微信小程序
  public LinearLayout wxMiniLayout;
  public ImageView wxMiniIcon;
  public TextView wxMiniText;
  public LinearLayout recommendWxMiniContainer;
  public TextView recommendWxMiniText;
  public ImageView wxMiniCheck;

  //支付宝扫码
  public LinearLayout aliScanLayout;
  public ImageView aliScanIcon;
  public TextView aliScanText;
  public LinearLayout recommendAliScanContainer;
  public TextView recommendAliScanText;
  public ImageView aliScanCheck;

  /**
   * Badge containers for the rows; setRecommendText leaves at most one of them visible.
   */
  public LinearLayout recommendWxContainer;
  public TextView recommendWxText;
  public LinearLayout recommendWxH5Container;
  public TextView recommendWxH5Text;
  public LinearLayout recommendAliContainer;
  public TextView recommendAliText;
  public LinearLayout recommendAliH5Container;
  public TextView recommendAliH5Text;

  /**
   * Enable flags, all false until setPayChannelView writes them; selectEnabledChannel reads them
   * later to decide whether a recommended code may become the selection.
   */
  public boolean wxEnabled = false;
  public boolean wxH5Enabled = false;
  public boolean aliH5Enabled = false;
  public boolean aliEnabled = false;
  public boolean wxMiniEnabled = false;
  public boolean aliScanEnabled = false;
  /**
   * Code of the last selectChannel call; it starts at 1 before any check image has been set.
   */
  public int selectPayChannel = 1;
  /**
   * Comma list stored by setInitDefSelectPayChannel; only its first entry affects the selection.
   */
  public String defaultPayChannels = "1,2";
  public OnPayClickListener payClickListener;
  public OnSelectPayChangeListener selectPayChangeListener;

  /**
   * Inflates the layout with this view as the root and attaches it, so the children become
   * children of this view. Each row gets a click handler here, so later methods can assume all the
   * fields are non-null.
   */
  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_in_activity, this);

    wxLayout = view.findViewById(R.id.ll_wx);
    wxCheck = view.findViewById(R.id.iv_wx);
    wxH5Layout = view.findViewById(R.id.ll_wx_h5);
    wxH5Check = view.findViewById(R.id.iv_wx_h5);
    aliLayout = view.findViewById(R.id.ll_ali);
    aliCheck = view.findViewById(R.id.iv_ali);
    aliH5Layout = view.findViewById(R.id.ll_ali_h5);
    aliH5Check = view.findViewById(R.id.iv_ali_h5);

    // These lookups go through this rather than view; both reach the same children because inflate
    // attached the layout to this.
    recommendAliContainer = findViewById(R.id.ll_container_recommend_ali);
    recommendAliText = findViewById(R.id.tv_recommend_ali);
    recommendAliH5Container = findViewById(R.id.ll_container_recommend_ali_h5);
    recommendAliH5Text = findViewById(R.id.tv_recommend_ali_h5);
    recommendWxContainer = findViewById(R.id.ll_container_recommend_wx);
    recommendWxText = findViewById(R.id.tv_recommend_wx);
    recommendWxH5Container = findViewById(R.id.ll_container_recommend_wx_h5);
    recommendWxH5Text = findViewById(R.id.tv_recommend_wx_h5);
    aliScanLayout = findViewById(R.id.ll_ali_scan);
    aliScanIcon = findViewById(R.id.iv_ali_scan_icon);
    aliScanText = findViewById(R.id.tv_ali_scan);
    recommendAliScanContainer = findViewById(R.id.ll_container_recommend_ali_scan);
    recommendAliScanText = findViewById(R.id.tv_recommend_ali_scan);
    aliScanCheck = findViewById(R.id.iv_ali_scan);
    wxMiniLayout = findViewById(R.id.ll_wx_mini);
    wxMiniIcon = findViewById(R.id.iv_wx_mini_icon);
    wxMiniText = findViewById(R.id.tv_wx_mini);
    recommendWxMiniContainer = findViewById(R.id.ll_container_recommend_wx_mini);
    recommendWxMiniText = findViewById(R.id.tv_recommend_wx_mini);
    wxMiniCheck = findViewById(R.id.iv_wx_mini);

    wxLayout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        // When the checked package is missing, the handler only shows a toast: the selection, the
        // check images and both listeners stay unchanged.
        if (!AppUtil.isAppInstalled(context, "com.tencent.mm")) {
          Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
        } else {
          // The selection is stored before the listeners run, so a listener calling
          // getSelectPayChannel already sees 1.
          selectChannel(1);
          if (payClickListener != null) {
            payClickListener.onWxPay();
          }
          if (selectPayChangeListener != null) {
            selectPayChangeListener.onSelectPayChange(1);
          }
        }
      }
    });

    wxH5Layout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        if (!AppUtil.isAppInstalled(context, "com.tencent.mm")) {
          Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
        } else {
          // Same flow as the row above, with code 6 and onWxH5Pay.
          selectChannel(6);
          if (payClickListener != null) {
            payClickListener.onWxH5Pay();
          }
          if (selectPayChangeListener != null) {
            selectPayChangeListener.onSelectPayChange(6);
          }
        }
      }
    });

    //支付宝
    aliLayout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        // This row selects code 2 with no install check, so it reacts even when the package is
        // absent.
        selectChannel(2);
        if (payClickListener != null) {
          payClickListener.onAliPay();
        }
        if (selectPayChangeListener != null) {
          selectPayChangeListener.onSelectPayChange(2);
        }
      }
    });


    aliH5Layout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        if (!AppUtil.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
          Toast.makeText(context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
        } else {
          // Code 7, gated on the same package check as the scan row below.
          selectChannel(7);
          if (payClickListener != null) {
            payClickListener.onAliH5Pay();
          }
          if (selectPayChangeListener != null) {
            selectPayChangeListener.onSelectPayChange(7);
          }
        }
      }
    });

    wxMiniLayout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        if (!AppUtil.isAppInstalled(context, "com.tencent.mm")) {
          Toast.makeText(context, "你未安装微信APP，暂无法进行微信支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
        } else {
          // Code 9; the install check uses the same package as the rows for codes 1 and 6.
          selectChannel(9);
          if (payClickListener != null) {
            payClickListener.onWxMiniPay();
          }
          if (selectPayChangeListener != null) {
            selectPayChangeListener.onSelectPayChange(9);
          }
        }
      }
    });

    aliScanLayout.setOnClickListener(new SimpleClickListener() {
      @Override
      public void onViewClick(View v) {
        if (!AppUtil.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
          Toast.makeText(context, "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
        } else {
          // Code 10, reported through onAliScanPay.
          selectChannel(10);
          if (payClickListener != null) {
            payClickListener.onAliScanPay();
          }
          if (selectPayChangeListener != null) {
            selectPayChangeListener.onSelectPayChange(10);
          }
        }
      }
    });
  }

  /**
   * All six badges are hidden first, so a repeated call moves the badge rather than adding one,
   * and an unknown code leaves every badge hidden. The final step may also move the selection: for
   * example, setRecommendText(9, text) shows the mini badge and selects 9 only if wxMiniEnabled is
   * true; otherwise the badge still shows but the selection stays where it was.
   */
  public void setRecommendText(int channel, String text) {
    recommendWxContainer.setVisibility(GONE);
    recommendWxH5Container.setVisibility(GONE);
    recommendAliContainer.setVisibility(GONE);
    recommendAliH5Container.setVisibility(GONE);
    recommendWxMiniContainer.setVisibility(GONE);
    recommendAliScanContainer.setVisibility(GONE);
    if (channel == 1) {
      recommendWxContainer.setVisibility(VISIBLE);
      recommendWxText.setText(text);
    } else if (channel == 6) {
      recommendWxH5Container.setVisibility(VISIBLE);
      recommendWxH5Text.setText(text);
    } else if (channel == 2) {
      recommendAliContainer.setVisibility(VISIBLE);
      recommendAliText.setText(text);
    } else if (channel == 7) {
      recommendAliH5Container.setVisibility(VISIBLE);
      recommendAliH5Text.setText(text);
    } else if (channel == 9) {
      recommendWxMiniContainer.setVisibility(VISIBLE);
      recommendWxMiniText.setText(text);
    } else if (channel == 10) {
      recommendAliScanContainer.setVisibility(VISIBLE);
      recommendAliScanText.setText(text);
    }
   
    selectEnabledChannel(channel);
  }
  
  /**
   * Stores the code, then sets exactly one check image to checked and the other five to unchecked.
   * An unknown code still overwrites selectPayChannel but leaves all the images untouched. No
   * listener is notified from here, so a programmatic selection does not trigger
   * onSelectPayChange.
   */
  public void selectChannel(int channel) {
    this.selectPayChannel = channel;
    if (channel == 1) {
      wxCheck.setImageResource(R.mipmap.i_file_item_checked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      aliCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_unchecked);
    } else if (channel == 6) {
      wxCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_checked);
      aliCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_unchecked);
    } else if (channel == 2) {
      wxCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      aliCheck.setImageResource(R.mipmap.i_file_item_checked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_unchecked);
    } else if (channel == 7) {
      wxCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      aliCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_checked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_unchecked);
    } else if (channel == 9) {
      wxCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      aliCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_checked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_unchecked);
    } else if (channel == 10) {
      wxCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      wxH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      aliCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliH5Check.setImageResource(R.mipmap.i_file_item_unchecked);
      wxMiniCheck.setImageResource(R.mipmap.i_file_item_unchecked);
      aliScanCheck.setImageResource(R.mipmap.i_file_item_checked);
    }
  }
  
  /**
   * Selects the code only when its matching flag is set; otherwise nothing changes. Code 7 is
   * gated by aliEnabled and code 2 by aliH5Enabled. This follows setPayChannelView, where
   * aliEnabled shows aliH5Layout and aliH5Enabled shows aliLayout.
   */
  public void selectEnabledChannel(int channel) {
    if (channel == 6 && wxH5Enabled) {
      selectChannel(6);
    } else if (channel == 7 && aliEnabled) {
      selectChannel(7);
    } else if (channel == 9 && wxMiniEnabled) {
      selectChannel(9);
    } else if (channel == 1 && wxEnabled) {
      selectChannel(1);
    } else if (channel == 10 && aliScanEnabled) {
      selectChannel(10);
    } else if (channel == 2 && aliH5Enabled) {
      selectChannel(2);
    } 
  }
  
  public int getSelectPayChannel() {
    return this.selectPayChannel;
  }

  /**
   * The list is stored before the view is updated, and the selection is taken from the list
   * without checking the enable flags.
   */
  public void setInitDefSelectPayChannel(String defaultPayChannels){
    this.defaultPayChannels = defaultPayChannels;
    setInitDefSelectPayChannelView(defaultPayChannels);
  }

  private void setInitDefSelectPayChannelView(String enabledChannels){
    // A null or empty list falls back to code 2.
    if(TextUtils.isEmpty(enabledChannels)){
      selectChannel(2);
      return;
    }
        // Only the first entry decides the selection: "6,1" selects 6. An entry with no exact
        // match, such as " 1" with a leading space, falls through to code 2.
        String[] channels = enabledChannels.split(",");
    if(channels[0].equals("1")){
      selectChannel(1);
    }
    else if(channels[0].equals("2")){
      selectChannel(2);
    }
    else if(channels[0].equals("6")){
      selectChannel(6);
    }
    else if(channels[0].equals("7")){
      selectChannel(7);
    }
    else if(channels[0].equals("9")){
      selectChannel(9);
    }
    else if(channels[0].equals("10")){
      selectChannel(10);
    }
    else{
      selectChannel(2);
    }
  }
  
  /**
   * A single listener is kept, and a later call replaces it; null is accepted because every caller
   * checks for null before using it.
   */
  public void setOnPayClickListener(OnPayClickListener listener) {
    this.payClickListener = listener;
  }

  public void setOnSelectPayChangeListener(OnSelectPayChangeListener listener) {
    this.selectPayChangeListener = listener;
  }

  /**
   * The array order is wx, wxH5, aliH5, ali, wxMini, aliScan. A null array, or one shorter than
   * six entries, falls back to enabling only wx and aliH5. Entries past the sixth are ignored. The
   * selection is not changed here.
   */
  public void setPayChannelView( Boolean[] paychannels) {
    if(paychannels != null && paychannels.length >= 6) {
      wxEnabled = paychannels[0];
      wxH5Enabled = paychannels[1];
      aliH5Enabled = paychannels[2];
      aliEnabled = paychannels[3];
      wxMiniEnabled = paychannels[4];
      aliScanEnabled = paychannels[5];
    } else {
      wxEnabled = true;
      wxH5Enabled = false;
      aliH5Enabled = true;
      aliEnabled = false;
      wxMiniEnabled = false;
      aliScanEnabled = false;
    }

    if(wxMiniEnabled) {
      wxMiniLayout.setVisibility(VISIBLE);
    } else {
      wxMiniLayout.setVisibility(GONE);
    }

    if(wxH5Enabled) {
      wxH5Layout.setVisibility(VISIBLE);
    }else {
      wxH5Layout.setVisibility(GONE);
    }

    if(wxEnabled){
      wxLayout.setVisibility(VISIBLE);
    }else{
      wxLayout.setVisibility(GONE);
    }

    if(aliScanEnabled) {
      aliScanLayout.setVisibility(VISIBLE);
    }else {
      aliScanLayout.setVisibility(GONE);
    }

    // aliEnabled controls aliH5Layout and, below, aliH5Enabled controls aliLayout; for example,
    // [false,false,false,true,false,false] leaves only aliH5Layout visible.
    if(aliEnabled) {
      aliH5Layout.setVisibility(VISIBLE);
    }else {
      aliH5Layout.setVisibility(GONE);
    }

    if(aliH5Enabled) {
      aliLayout.setVisibility(VISIBLE);
    }else {
      aliLayout.setVisibility(GONE);
    }

    //微信、支付宝渠道互斥，各自只保留一个
    if((wxEnabled && wxH5Enabled) || (wxEnabled && wxMiniEnabled) || (wxH5Enabled && wxMiniEnabled))
    {
      // Runs after the visibility pass, so it overrides it. When two or more of the three flags
      // are set, the plain wx row wins even if its own flag was false. For example, wxH5 and
      // wxMini both true with wx false ends with wxEnabled true and only wxLayout visible.
      wxEnabled = true;
      wxH5Enabled = false;
      wxMiniEnabled = false;

      wxLayout.setVisibility(VISIBLE);
      wxH5Layout.setVisibility(GONE);
      wxMiniLayout.setVisibility(GONE);
    }

    if((aliH5Enabled && aliEnabled) || (aliH5Enabled && aliScanEnabled) || (aliEnabled && aliScanEnabled))
    {
      // Same rule for the other group: aliH5Enabled is kept, which drives aliLayout. For example,
      // aliEnabled and aliScanEnabled both true end with only aliLayout visible and aliH5Enabled
      // set to true.
      aliH5Enabled = true;
      aliEnabled = false;
      aliScanEnabled = false;

      aliLayout.setVisibility(VISIBLE);
      aliH5Layout.setVisibility(GONE);
      aliScanLayout.setVisibility(GONE);
    }

  }

  /**
   * One callback per row, called only after a successful click has already moved the selection.
   */
  public interface OnPayClickListener {
    void onWxPay();
    void onWxH5Pay();
    void onAliPay();
    void onAliH5Pay();
    void onWxMiniPay();
    void onAliScanPay();
  }

  public interface OnSelectPayChangeListener {
    /**
     * Receives the same code that selectChannel has just stored.
     */
    void onSelectPayChange(int selectPayChannel);
  }
  
  /**
   * Every shorter constructor delegates down to the four-argument one, so all of them end in
   * initView.
   */
  public PayChannelView(Context context) {
    this(context,null);
  }
  public PayChannelView(Context context, @Nullable AttributeSet attrs) {
    this(context,attrs,0);
  }
  public PayChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context,attrs,defStyleAttr,0);
  }
  
  public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super (context,attrs,defStyleAttr,defStyleRes);
    // Inflation runs right after the superclass constructor, so all view fields are set before any
    // caller can use the instance.
    initView(context);
  }

}
