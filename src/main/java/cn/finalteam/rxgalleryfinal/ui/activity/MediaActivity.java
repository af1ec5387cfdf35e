/*
 * Hosts MediaGridFragment full-screen and forwards the intent's extras to it as arguments.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;

/**
 * The gallery screen GalleryBuilder.open starts; its extras carry the Configuration.
 */
public class MediaActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreate the fragment manager restores the existing
        // fragment, so adding another one would stack a second grid.
        if (savedInstanceState == null) {
            MediaGridFragment fragment = new MediaGridFragment();
            // The whole extras bundle is passed on, so the Configuration reaches the fragment
            // under its original key.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
