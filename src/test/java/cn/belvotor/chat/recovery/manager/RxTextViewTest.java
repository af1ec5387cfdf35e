package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxTextViewTest {
    /** The search box's text arrives at once and after each edit, and stops after dispose. */
    @Test
    public void emitsCurrentTextThenEachChangeUntilDisposed() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("a");
        List<String> seen = new ArrayList<>();
        Disposable d = RxTextView.textChanges(edit).subscribe(e -> seen.add(String.valueOf(e.editable())));
        edit.append("b");
        d.dispose();
        edit.append("c");
        assertEquals(List.of("a", "ab"), seen);
        assertTrue(d.isDisposed());
    }
}
