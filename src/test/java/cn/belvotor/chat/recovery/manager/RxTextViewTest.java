package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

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
    /** The search box's text arrives at once and after each edit, and stops after dispose; each change tells where it fell. */
    @Test
    public void emitsCurrentTextThenEachChangeUntilDisposed() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setText("a");
        List<String> seen = new ArrayList<>();
        Disposable d = RxTextView.textChanges(edit).subscribe(e -> seen.add(e.text().toString()));
        edit.append("b");
        d.dispose();
        edit.append("c");
        assertEquals(List.of("a", "ab"), seen);
        assertTrue(d.isDisposed());

        // A plain text view reports its text and where the change fell.
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        label.setText("ab");
        List<TextChangeEvent> events = new ArrayList<>();
        RxTextView.textChanges(label).subscribe(events::add);
        label.setText("xyz");
        TextChangeEvent last = events.get(1);
        assertEquals("xyz", last.text().toString());
        assertEquals(List.of(0, 2, 3), List.of(last.start(), last.before(), last.count()));
    }
}
