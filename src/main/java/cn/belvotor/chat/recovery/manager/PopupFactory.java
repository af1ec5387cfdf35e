/*
 * Static factories for configured popups: a plain popup that wraps its content or is capped by a
 * maximum width or size, a list popup, a grid-style quick action, and a sheet builder. Each
 * factory returns a builder, so callers can keep configuring it before showing it.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.qmuiteam.qmui.widget.QMUIWrapContentListView;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;

public class PopupFactory {

    public static SheetBuilder createSheetBuilder(Context contenxt) {
        return new SheetBuilder(contenxt);
    }

    public static PopupBuilder createListPopup(Context context, int maxWidth, int maxHeight, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener){
        // The list view takes maxHeight, so it grows with its content up to that height. maxWidth
        // is applied to the popup instead.
        QMUIWrapContentListView listView = new QMUIWrapContentListView(context, maxHeight);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setDivider(null);
        // The list becomes the popup's content view, and the popup is width-capped with a
        // wrap-content height.
        return PopupFactory.createPopup(context, maxWidth).view(listView);
    }

    public static PopupBuilder createPopup(Context context) {
        return new PopupBuilder(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static PopupBuilder createPopup(Context context, int maxWidth) {
        return new PopupBuilder(context, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 宫格状气泡
    public static QMUIQuickAction createQuickAction(Context context, int dialogMinWidth, int itemSizeInPx) {
        // itemSizeInPx is passed to the constructor and also sets each action's height.
        // dialogMinWidth sets each action's width.
        return new QMUIQuickAction(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                itemSizeInPx)
                .actionWidth(dialogMinWidth)
                .actionHeight(itemSizeInPx);
    }

    public static PopupBuilder createPopupSized(Context context, int maxWidth, int maxHeight) {
        return new PopupBuilder(context, maxWidth, maxHeight);
    }
}
