// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), written from the
// app's calls: root fragments loaded into a container, looked up by class and switched by
// showing one and hiding others.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** The fragment of this class added by {@link #loadMultipleRootFragment}, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /** Adds all fragments to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        SupportFragment.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows showFragment and hides every other fragment of this activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows showFragment and hides hideFragment (all others when it is null). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportFragment.showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }
}
