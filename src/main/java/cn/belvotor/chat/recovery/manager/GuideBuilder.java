/*
 * Collects guide pages through chained setters. show then checks the activity and the once-only
 * record in SharedPreferences, marks the label as shown and opens page 0. Each page's click
 * handler dismisses its dialog and opens the next one, so pages appear one at a time, in list
 * order, until the list runs out.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the guide pages one after another, each page's layout in a full-screen dialog that a tap
 * moves on. Unless alwaysShow, a label shown once (NewbieGuideHelper.PREFS_NAME) is not shown again.
 */
public class GuideBuilder {
    public Activity activity;
    /**
     * The preference key for the once-only check; builders that share a label share that record.
     */
    public String label = "guide";
    public boolean alwaysShow;
    public final List<GuidePage> pages = new ArrayList<>();

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder(android.app.Fragment fragment) {
        this(fragment.getActivity());
    }

    public GuideBuilder(androidx.fragment.app.Fragment fragment) {
        this(fragment.getActivity());
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * The inverse of alwaysShow: setShowOnce(true) sets alwaysShow to false.
     */
    public GuideBuilder setShowOnce(boolean once) {
        return alwaysShow(!once);
    }

    public GuideBuilder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        // A Fragment that isn't attached yields a null activity here, and the call then does
        // nothing.
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences(NewbieGuideHelper.PREFS_NAME, 0);
        if (!alwaysShow && prefs.getInt(label, NewbieGuideHelper.VALUE_NONE) == NewbieGuideHelper.VALUE_SHOWN) {
            return;
        }
        // Recorded before any page opens, so the guide counts as shown even if the user leaves at
        // the first page.
        prefs.edit().putInt(label, NewbieGuideHelper.VALUE_SHOWN).apply();
        showPage(0);
    }

    private void showPage(final int index) {
        // Ends the chain after the last page, or when the activity finishes between pages.
        if (index >= pages.size() || activity.isFinishing()) {
            return;
        }
        // A Dialog can be cancelled with Back by default, which closes this page without opening
        // the next one and so ends the guide.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = View.inflate(activity, pages.get(index).layoutRes, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPage(index + 1);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
