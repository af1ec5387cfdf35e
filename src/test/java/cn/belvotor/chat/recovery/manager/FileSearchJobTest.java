/*
 * Robolectric tests of keyword search over a file list. The first test hosts FileSearchController
 * on a minimal activity that only supplies the search layout, types into its edit box and reads
 * the adapter. The second test drives SearchFileActivity directly: it filters, removes a result,
 * filters again and checks the removed file stays out.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.search.SearchFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keyword search over an audio/doc/zip list: the overlay the list screens build. */
@RunWith(RobolectricTestRunner.class)
public class FileSearchJobTest {
    /**
     * Minimal activity: it supplies only the search layout and a plain presenter, so the
     * controller has real views to find.
     */
    public static class Host extends BaseActivity<BasePresenter> {
        @Override
        public int getLayoutId() {
            return R.layout.layout_file_search;
        }

        @Override
        public void inject() {
            // inject must set mPresenter, because the base activity expects a presenter once it is
            // set up.
            mPresenter = new BasePresenter();
        }

        @Override
        public void initToolbar() {
        }

        @Override
        public void initEventAndData() {
        }
    }

    @Test
    public void searchFindsNamesAndCancelCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FileSearchController search = new FileSearchController(1, 1, host, new RecoverFilePresenter2());
        List<FileSelectBean> files = new ArrayList<>();
        // Four names: three contain "rec" in some case, and one contains it only with a capital R.
        for (String name : new String[]{"record.amr", "song.mp3", "Record2.mp3", "old_record.wav"}) {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(new File("/sdcard/Music", name));
            files.add(bean);
        }
        // showSearchBar comes before openSearch, and the search must report itself visible
        // afterwards.
        search.showSearchBar();
        search.openSearch(host, files);
        assertTrue(search.isSearchVisible());

        ((EditText) host.findViewById(R.id.searchstock_edit)).setText("rec");
        // Text changes are handled through the main looper, so it must run before the adapter
        // holds the results.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        for (FileSelectBean bean : search.searchAdapter.getData()) {
            found.add(bean.getFile().getName());
        }
        // "rec" matches record.amr and old_record.wav in their list order; Record2.mp3 is left
        // out, so the match is case-sensitive.
        assertEquals("[record.amr, old_record.wav]", found.toString());

        // The right-hand cancel button both hides the search and empties the adapter.
        host.findViewById(R.id.tv_search_right).performClick();
        assertFalse(search.isSearchVisible());
        assertEquals(0, search.searchAdapter.getData().size());
    }

    @Test
    public void searchScreenKeepsDeletedFilesOut() {
        ArrayList<FileSelectBean> files = new ArrayList<>();
        for (String name : new String[]{"record.amr", "old_record.wav"}) {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(new File("/sdcard/Music", name));
            files.add(bean);
        }
        Intent intent = new Intent().putParcelableArrayListExtra(SearchFileActivity.KEY_ALL_LIST, files);
        SearchFileActivity screen = Robolectric.buildActivity(SearchFileActivity.class, intent).setup().get();
        screen.searchEdit.setText("rec");
        // "rec" shows both files; the first shown, record.amr, is then removed.
        screen.filterFiles();
        screen.removeFiles(Collections.singletonList(screen.displayedFiles.get(0)));
        screen.searchEdit.setText("reco");
        // Filtering again with "reco" must not bring the removed record.amr back, so only
        // old_record.wav remains.
        screen.filterFiles();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.adapter.getData().size());
        assertEquals("old_record.wav", screen.adapter.getData().get(0).getFile().getName());
    }
}
