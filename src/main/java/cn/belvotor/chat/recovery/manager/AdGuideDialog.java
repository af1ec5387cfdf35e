/*
 * Shows a prompt that offers to watch an ad, reporting each choice to ZldMobclickAgent under the
 * event tagged with the stored function type. The constructor inflates the layout, wires both
 * buttons and creates the AlertDialog, so show() and dismiss() work straight after construction.
 * The close icon only dismisses and logs the cancel value. The watch button dismisses, calls the
 * optional OnWatchAdListener and then logs the confirm value.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.recover.business.ad.R;

public class AdGuideDialog {

    public Context context;
    public AlertDialog dialog;
    public String functionType;
    public OnWatchAdListener listener;

    public AdGuideDialog(Context context, String str) {
        this.context = context;
        this.functionType = str;
        buildDialog();
    }

    public final void buildDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_preview_del_ad, null);
        View viewById = view.findViewById(R.id.iv_close);
        viewById.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
                ZldMobclickAgent.onEvent(context, "Um_Event_Delete_ADGuideView", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "取消");
            }
        });
        view.findViewById(R.id.ll_watch_ad).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Dismissal comes first, so the listener runs after the dialog has closed; with no
                // listener set, only the event is logged.
                dismiss();
                if (null != listener) {
                    listener.onWatchAd();
                }
                ZldMobclickAgent.onEvent(context, "Um_Event_Delete_ADGuideView", "Um_Key_FunctionType",
                        functionType, "Um_Key_SureWatchAD", "确定");
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // The window background is made transparent so only the inflated layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(OnWatchAdListener listener) {
        this.listener = listener;
    }

    /**
     * The width is written after show(); on a 1080 px wide screen it becomes (int) (1080 * 0.8) =
     * 864 px.
     */
    public void show() {
        dialog.show();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);

        // Touches outside do not close it, so the user must press one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

    public interface OnWatchAdListener {
        void onWatchAd();
    }
}
