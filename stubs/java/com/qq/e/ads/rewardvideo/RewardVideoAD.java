// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): the ad library uses Pangle only, so these are only handed through.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
