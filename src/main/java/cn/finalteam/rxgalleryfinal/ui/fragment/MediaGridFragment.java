/*
 * Fills mediaList from the media store when the view is created and shows one title per row. It
 * posts the user's choice through ResultEventBus, then finishes the host activity. Row positions
 * match mediaList indexes because the titles are built from mediaList in the same order. The
 * Configuration in the arguments decides the query (video or image), the mode (tap to pick, or a
 * checked list with a confirm button) and the pick limit. The static cropDir is shared by every
 * instance and sets where a single pick's cropped copy goes.
 */
package cn.finalteam.rxgalleryfinal.ui.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.belvotor.chat.recovery.manager.CropBeanHolder;
import cn.belvotor.chat.recovery.manager.MediaSelection;
import cn.belvotor.chat.recovery.manager.ResultEventBus;
import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media store's images (or videos) newest first. A single pick posts a CropBeanHolder
 * at once; in multi mode the checked items, at most maxSize, are posted as a MediaSelection.
 */
public class MediaGridFragment extends Fragment {
    /**
     * These are static, so a value set once applies to every later gallery until it is changed.
     * Both are null until set.
     */
    public static File tempDir;
    public static File cropDir;

    public static void setTempDir(File dir) { tempDir = dir; }
    public static void setCropDir(File dir) { cropDir = dir; }
    public static void setTempDirPath(String path) { tempDir = new File(path); }
    public static void setCropDirPath(String path) { cropDir = new File(path); }
    public static File getTempDir() { return tempDir; }
    public static File getCropDir() { return cropDir; }
    /**
     * The path getters return null instead of throwing while the directory is unset.
     */
    public static String getTempDirPath() { return tempDir == null ? null : tempDir.getPath(); }
    public static String getCropDirPath() { return cropDir == null ? null : cropDir.getPath(); }

    /**
     * loadMedia appends to this list and nothing here clears it. The click handlers index it by
     * list position.
     */
    public final List<MediaBean> mediaList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key must match the one the Configuration was stored under in the intent extras,
        // which MediaActivity forwards unchanged.
        Configuration configuration = requireArguments().getParcelable("cn.finalteam.rxgalleryfinal.Configuration");
        loadMedia(configuration.isVideo());
        List<String> titles = new ArrayList<>();
        for (MediaBean bean : mediaList) {
            titles.add(bean.getTitle());
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getContext());
        // Height 0 with weight 1 lets the list take all the space left above the confirm button.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (configuration.isRadio()) {
            // Single-pick rows have no check mark, and one tap ends the pick.
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                MediaBean bean = mediaList.get(position);
                // The pick is copied field by field into an ImageCropBean so the holder can also
                // carry cropPath.
                ImageCropBean cropBean = new ImageCropBean();
                cropBean.id = bean.id;
                cropBean.title = bean.title;
                cropBean.originalPath = bean.originalPath;
                cropBean.mimeType = bean.mimeType;
                cropBean.createDate = bean.createDate;
                if (cropDir != null) {
                    // Example: originalPath /storage/DCIM/a.jpg with cropDir /data/crop gives
                    // /data/crop/a.jpg. With no cropDir, cropPath stays null.
                    cropBean.cropPath = new File(cropDir, new File(bean.originalPath).getName()).getPath();
                }
                ResultEventBus.getInstance().post(new CropBeanHolder(cropBean));
                // Finishing closes the gallery; the result travels only through the bus posted
                // just before.
                requireActivity().finish();
            });
        } else {
            // Multiple-choice mode makes the ListView keep the checked positions that the confirm
            // button reads.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, titles));
            Button confirm = new Button(getContext());
            confirm.setText("确定");
            root.addView(confirm);
            confirm.setOnClickListener(v -> {
                List<MediaBean> picked = new ArrayList<>();
                // get returns false for positions that were never touched.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < mediaList.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(mediaList.get(i));
                    }
                }
                // A maxSize of 0 or less disables the limit. Example: with maxSize 3 and four
                // items checked, the toast shows and the screen stays open so the user can uncheck
                // one.
                if (configuration.maxSize > 0 && picked.size() > configuration.maxSize) {
                    Toast.makeText(getContext(), "最多选择" + configuration.maxSize + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty selection is still posted when nothing is checked.
                ResultEventBus.getInstance().post(new MediaSelection(picked));
                requireActivity().finish();
            });
        }
        return root;
    }

    public void loadMedia(boolean video) {
        // The same projection columns are read from either table.
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};
        // Rows come newest first by DATE_ADDED. The cursor closes when the try block ends, and a
        // null cursor just leaves mediaList empty.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaBean bean = new MediaBean();
                // Indexes 0 to 4 follow the order of the columns array above.
                bean.id = cursor.getLong(0);
                bean.title = cursor.getString(1);
                bean.originalPath = cursor.getString(2);
                bean.mimeType = cursor.getString(3);
                bean.createDate = cursor.getLong(4);
                mediaList.add(bean);
            }
        }
    }
}
