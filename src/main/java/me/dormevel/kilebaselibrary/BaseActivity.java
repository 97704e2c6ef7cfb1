package me.dormevel.kilebaselibrary;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of every screen. Subclasses call setContentView themselves in onCreate; this class only
 * holds the shared fields and the toolbar helpers used by TreeActivity.
 */
public class BaseActivity extends AppCompatActivity {

    /** The activity itself, for dialogs, inflaters and intents. */
    protected Context mContext = this;

    /** Page index for paged lists (0-based). */
    protected int mCurrentPage = 0;

    /** The Toolbar of layouts that have one (id "toolbar"), or null. */
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Makes the toolbar the support action bar, with the given title and, when showBack is set,
     * an up arrow that goes back. The theme must have no window action bar.
     */
    protected void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setTitle(title);
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }
}
