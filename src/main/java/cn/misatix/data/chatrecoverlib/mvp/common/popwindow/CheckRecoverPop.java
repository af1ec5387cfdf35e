/*
 * A bottom popup shows a list of check questions, and reports either the answers or a skip to one
 * AnswerListener. bindConfig picks the question list and header image by a numeric type and sets
 * whether the skip button is visible, so it should be called after construction and before the
 * popup is shown. Submit requires every listed question to be answered, then dismisses and reports
 * the adapter's total score and selected answer text with isSkiped false. Skip reports score 0,
 * empty text and true. Close only dismisses and never calls the listener.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.popwindow;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AnimationFactory;
import cn.belvotor.chat.recovery.manager.AnimationType;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckQuestionAdapter;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import razerdp.basepopup.BasePopupWindow;

public class CheckRecoverPop extends BasePopupWindow {
    private View contentView;
    private RecyclerView questionList;
    private CheckQuestionAdapter questionAdapter;
    private BaseActivity activity;
    private RecoverPageCheckConfigBean config;

    ImageView headerImage;
    TextView skipButton;

    public CheckRecoverPop(BaseActivity activityContext) {
        super(activityContext);
        this.activity = activityContext;
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.create().withType(AnimationType.SHOW)
                .build();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.create().withType(AnimationType.DISMISS)
                .build();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_check_recover, null);
        questionList = contentView.findViewById(R.id.rv_question);
        // The adapter starts empty, and its rows come only from bindConfig.
        this.questionAdapter = new CheckQuestionAdapter();
        questionList.setLayoutManager(new LinearLayoutManager(activity));
        questionList.setAdapter(this.questionAdapter);
        headerImage = contentView.findViewById(R.id.iv_header);
        skipButton = contentView.findViewById(R.id.tv_skip);


        contentView.findViewById(R.id.tv_submit).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // An empty question list passes this loop at once, so submit then reports straight
                // away, with whatever score and text the adapter gives for no rows.
                for (RecoverPageCheckConfigBean.FormBean datum : questionAdapter.getData()) {
                    if (!datum.isAnswerd()) {
                        ToastUtil.show("请回答所有问题");
                        return;
                    }
                }
                // Without a listener, neither dismiss() nor onAnswer runs, so the popup stays open
                // after a valid submit.
                if (answerListener != null) {
                    dismiss();
                    // dismiss runs before the callback, so the listener acts after the popup has
                    // started closing.
                    answerListener.onAnswer(questionAdapter.getTotalScore(), questionAdapter.getSelectedAnswersText(), false);
                }
            }

        });
        // Skip sends fixed values: a score of 0, an empty answer text and isSkiped true. The
        // listener uses the flag, not the score, to tell a skip from a real score of 0.
        skipButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (answerListener != null) {
                    dismiss();
                    answerListener.onAnswer(0, "", true);
                }
            }
        });
        // Closing calls no callback, so a listener cannot tell a close apart from the popup simply
        // staying open.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }

    private AnswerListener answerListener;

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * The skip button's visibility comes from the config whatever the type is. Types 14, 15, 16, 2
     * and 3 each pick their own form list and a header image, and 14 and 15 share the qq image
     * while 16 and 3 share the wx message image.
     */
    public void bindConfig(RecoverPageCheckConfigBean config, int type) {
        this.config = config;
        skipButton.setVisibility(config.isSkip_btn_show() ? View.VISIBLE : View.GONE);
        switch (type) {
            case 14:
                // A null or empty form list leaves the adapter's earlier rows in place. For
                // example, binding type 14 and then type 15 with an empty form_15 keeps the
                // type-14 questions, although the header image is still set.
                if (!ListUtils.isNullOrEmpty(config.getForm_14()))
                    questionAdapter.setNewInstance(config.getForm_14());
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 15:
                if (!ListUtils.isNullOrEmpty(config.getForm_15()))
                    questionAdapter.setNewInstance(config.getForm_15());
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                break;
            case 16:
                if (!ListUtils.isNullOrEmpty(config.getForm_16()))
                    questionAdapter.setNewInstance(config.getForm_16());
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            case 2:
                if (!ListUtils.isNullOrEmpty(config.getForm_2()))
                    questionAdapter.setNewInstance(config.getForm_2());
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                break;
            case 3:
                if (!ListUtils.isNullOrEmpty(config.getForm_3()))
                    questionAdapter.setNewInstance(config.getForm_3());
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                break;
            // Any other type changes neither the list nor the header; only the skip button's
            // visibility is updated.
            default:
        }


    }

    public interface AnswerListener {
        void onAnswer(int score, String content, boolean isSkiped);
    }
}
