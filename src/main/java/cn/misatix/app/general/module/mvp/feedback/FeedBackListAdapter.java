/*
 * Binds feedback rows, where each row has a question, an optional answer and their times, with
 * per-package display rules. convert resets the row's views and posts the question text, and for
 * answered items (status 2) the answer text, so the TextView already has a width. It then installs
 * expand/collapse click handlers that flip the expansion flags stored on the item.
 * setCollapsibleText measures the text against three times the view width; when the text is
 * longer, it trims characters until the text fits with an ellipsis and shows the "more" row. For
 * six listed package ids, questions and answers are set in full and never collapsed.
 */
package cn.misatix.app.general.module.mvp.feedback;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.NonNull2;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.utils.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FeedBackListAdapter extends BaseQuickAdapter<UserFeedbackListBean, BaseViewHolder> {

    public FeedBackListAdapter(@Nullable List<UserFeedbackListBean> data) {
        super(R.layout.item_feedback_list, data);
    }

    /**
     * For the six listed package ids the reply is set in full; for any other id the reply goes
     * through setCollapsibleText with the item's stored answer-expansion flag.
     */
    private void setAnswerText(TextView answerText, UserFeedbackListBean item, LinearLayout ll_more_a, TextView tv_expand_a, ImageView iv_expand_a) {
        if (getContext().getPackageName().equals("cn.belvotor.photo.scanner.pro")
                ||
                getContext().getPackageName().equals("cn.yunzhimi.topspeed.recovery")||
                getContext().getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                ||
                getContext().getPackageName().equals("cn.zhixiaohui.picture.scanner.master")
                ||
                getContext().getPackageName().equals("cn.zhixiaohui.phone.recovery")
                ||
                getContext().getPackageName().equals("com.zlj.picture.recover.restore.master")

        ) {
            answerText.setText(item.getReply());

        } else {
            setCollapsibleText(item.getReply(), answerText, ll_more_a, tv_expand_a, iv_expand_a, item.isExpansionA());

        }



    }

    public void setQuestionText(TextView questionText, UserFeedbackListBean item, LinearLayout ll_more_q, TextView tv_expand_q, ImageView iv_expand_q) {

        if (getContext().getPackageName().equals("cn.belvotor.photo.scanner.pro")
                ||
                getContext().getPackageName().equals("cn.yunzhimi.topspeed.recovery")
                ||
                getContext().getPackageName().equals("cn.zxh.recovery.photorecovery.diskdigger")
                ||
                getContext().getPackageName().equals("cn.zhixiaohui.picture.scanner.master")
                ||
                getContext().getPackageName().equals("cn.zhixiaohui.phone.recovery")
                ||
                getContext().getPackageName().equals("com.zlj.picture.recover.restore.master")


        ) {
            questionText.setText(item.getContent());

        } else {
            setCollapsibleText(item.getContent(), questionText, ll_more_q, tv_expand_q, iv_expand_q, item.isExpansionQ());

        }

    }

    @Override
    public void convert(@NonNull2 BaseViewHolder helper, UserFeedbackListBean item) {

        LinearLayout ll_more_q = helper.getView(R.id.ll_more_q);
        LinearLayout ll_more_a = helper.getView(R.id.ll_more_a);
        TextView questionText = helper.getView(R.id.tv_q);
        TextView answerText = helper.getView(R.id.tv_a);
        TextView tv_expand_q = helper.getView(R.id.tv_expand_q);
        TextView tv_expand_a = helper.getView(R.id.tv_expand_a);

        ImageView iv_expand_q = helper.getView(R.id.iv_expand_q);
        ImageView iv_expand_a = helper.getView(R.id.iv_expand_a);

        ll_more_q.setVisibility(View.GONE);
        ll_more_a.setVisibility(View.GONE);

        // posted so that the text view already has its measured width
        questionText.post(() -> setQuestionText(questionText, item, ll_more_q, tv_expand_q, iv_expand_q));
        // The stored times are multiplied by 1000 to get milliseconds, so they are in seconds; for
        // example, 60 becomes 60000.
        helper.setText(R.id.tv_q_time, DateUtil.switchFomatTime(item.getCreate_time() * 1000L));
        helper.setText(R.id.tv_a_time, DateUtil.switchFomatTime(item.getUpdate_time() * 1000L));


        // Row views are reused, so the answer views start visible and the cases below hide them again.
        answerText.setVisibility(View.VISIBLE);
        helper.setGone(R.id.ll_answer, false);
        helper.setGone(R.id.tv_a_time, false);
        // The tag records which item this row is bound to right now; the posted answer runnable
        // checks it.
        answerText.setTag(item);

        // Status 2 is the only case treated as answered: only then is the reply text drawn and the
        // answer expand handler installed.
        if (item.getStatus() == 2) {
            answerText.setTextColor(Color.parseColor("#222222"));

            answerText.post(() -> {
                // The row may have been rebound to another item before this runnable runs; the
                // identity check keeps an old reply from landing in a reused row.
                if (answerText.getTag() == item) {
                    setAnswerText(answerText, item, ll_more_a, tv_expand_a, iv_expand_a);
                }
            });


        } else {

            // Unanswered rows vary by package. Some show a pending label in the time field and
            // hide the answer text. One shows a grey waiting message with the time hidden. Two
            // hide the whole answer block. The default shows red pending text with the time
            // hidden.
            switch (getContext().getPackageName()) {
                case "cn.belvotor.photo.scanner.pro":
                    helper.setText(R.id.tv_a_time, "【待回复】");
                    answerText.setVisibility(View.GONE);

                    break;
                case "cn.zxh.recovery.photorecovery.diskdigger":
                    answerText.setText("正在加速回复中...");
                    answerText.setTextColor(Color.parseColor("#999999"));
                    helper.setGone(R.id.tv_a_time, true);

                    break;
                case "cn.zhixiaohui.picture.scanner.master":
                case "cn.zhixiaohui.phone.recovery":
                case "com.zlj.picture.recover.restore.master":
                    helper.setText(R.id.tv_a_time, "待回复");
                    answerText.setVisibility(View.GONE);

                    break;
                case "cn.yunxiaozhi.photo.recovery.restore.diskdigger":
                case "cn.yunzhimi.topspeed.recovery":
                    helper.setGone(R.id.ll_answer, true);
                    break;
                default:
                    answerText.setText("待回复");
                    answerText.setTextColor(Color.parseColor("#FA2222"));

                    helper.setGone(R.id.tv_a_time, true);
                    break;
            }
        }


        //点击问题的"展开全部"
        ll_more_q.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The flag lives on the item itself, so the expanded state survives when rows are
                // recycled and rebound.
                item.setExpansionQ(!item.isExpansionQ());


                if (item.isExpansionQ()) {
                    questionText.setText(item.getContent());
                    tv_expand_q.setText("收起");
                    iv_expand_q.setImageResource(R.mipmap.item_msg_more_up);

                } else {
                    setCollapsibleText(item.getContent(), questionText, ll_more_q, tv_expand_q, iv_expand_q, false);
                }

            }
        });

        if (item.getStatus() == 2) {
            //点击答案的"展开全部"
            ll_more_a.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {

                    item.setExpansionA(!item.isExpansionA());
                    if (item.isExpansionA()) {
                        answerText.setText(item.getReply());
                        tv_expand_a.setText("收起");
                        iv_expand_a.setImageResource(R.mipmap.item_msg_more_up);

                    } else {
                        setCollapsibleText(item.getReply(), answerText, ll_more_a, tv_expand_a, iv_expand_a, false);
                    }

                }
            });
        }
    }


    /**
     * Fits text into three lines at tv_q's current width. The width comes from the laid-out view,
     * which is why convert posts its calls. If the width is at least a third of the measured text
     * width, the full text is shown and the more row is hidden. For example, with a 300 px view,
     * 800 px of text passes (300 ≥ 266.7), while 1200 px of text fails (300 < 400) and goes on to
     * trimming.
     */
    public void setCollapsibleText(String text, TextView tv_q, LinearLayout ll_more_q, TextView tv_expand_q, ImageView iv_expand_q, boolean expandedQ) {
        try {
            float textWidth = tv_q.getPaint().measureText(text);
            int width = tv_q.getWidth();
            if (width >= textWidth / (float) 3) {
                tv_q.setText(text);
                ll_more_q.setVisibility(View.GONE);
            } else {
                ll_more_q.setVisibility(View.VISIBLE);
                float width2 = tv_q.getPaint().measureText(text);
                float width3 = tv_q.getPaint().measureText("...");
                float width4 = width * 3;

                // shorten the text until it fits into three lines with the ellipsis
                if (text.length() > 0) {
                    // Drops the last character until the text, plus the ellipsis, plus an 80 px
                    // margin, fits inside three line widths. For example, with a 300 px view (900
                    // px in total) and a 20 px ellipsis, the text is cut until it measures under
                    // 800 px.
                    while (width4 - width2 - 80.0F <= width3) {
                        text = text.substring(0, text.length() - 1);
                        width2 = tv_q.getPaint().measureText(text);
                    }
                }
                tv_q.setText(text + "...");
                // The flag only picks the label and icon; the text stays trimmed in both branches.
                if (expandedQ) {
                    tv_expand_q.setText("收起");
                    iv_expand_q.setImageResource(R.mipmap.item_msg_more_up);

                } else {
                    tv_expand_q.setText("展开全部");
                    iv_expand_q.setImageResource(R.mipmap.item_msg_more);
                }

            }


        } catch (Exception e) {
            // Any failure while measuring or trimming is printed and ends the call, and the text
            // set so far stays as it is.
            e.printStackTrace();
        }

    }
}
