/*
 * Shows a bottom-anchored popup that lists four export directories, one each for pictures, videos,
 * audio and documents. The constructor inflates the layout and sets it as the content. It then
 * binds the close icon and the four text views, so every setter has its target ready once
 * construction ends. Each setter writes its string straight into its label. The popup keeps no
 * copy of the paths and never reads them back.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.PopupAnimHelper;
import cn.misatix.data.recover.core.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 导出路径展示页面
 */
public class ExportPathPop extends BasePopupWindow {

    /**
     * Inflated root of the popup. It is also the view that the show and dismiss animators run on.
     */
    public final View popupView;
    public TextView picPathText;
    public TextView videoPathText;
    public TextView audioPathText;
    public TextView docPathText;

    public ExportPathPop(Context context) {
        super(context);
        popupView = createPopupById(R.layout.pop_export_path);
        setContentView(popupView);
        setPopupGravity(Gravity.BOTTOM);
        bindViews();
    }

    @Override
    public Animator onCreateShowAnimator() {
        return PopupAnimHelper.createShowAnimator(popupView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return PopupAnimHelper.createDismissAnimator(popupView);
    }

    /**
     * Runs once from the constructor, after setContentView, so the lookups search the inflated
     * layout. The four text fields stay null until it has run.
     */
    public final void bindViews() {
        // The close icon only calls dismiss(). No callback reaches the caller.
        popupView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        picPathText = popupView.findViewById(R.id.tv_pic_path);
        videoPathText = popupView.findViewById(R.id.tv_v_path);
        audioPathText = popupView.findViewById(R.id.tv_a_path);
        docPathText = popupView.findViewById(R.id.tv_doc_path);
    }

    public void setDocPath(String docPath) {
        docPathText.setText(docPath);
    }

    public void setAudioPath(String audioPath) {
        audioPathText.setText(audioPath);
    }

    public void setPicPath(String picPath) {
        picPathText.setText(picPath);
    }

    public void setVideoPath(String videoPath) {
        videoPathText.setText(videoPath);
    }
}
