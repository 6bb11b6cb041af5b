// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), written from the
// app's calls: _mActivity, child root fragments switched by show/hide, onSupportVisible /
// onSupportInvisible, and the soft keyboard.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** The activity this fragment is attached to; set in onAttach. */
    protected FragmentActivity _mActivity;

    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    /** Adds all fragments as children in the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows the child showFragment and hides every other child. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows the child showFragment and hides hideFragment (all other children when it is null). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        showHideFragment(getChildFragmentManager(), showFragment, hideFragment);
    }

    /** Hides the soft keyboard from this fragment's window. */
    protected void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses view and shows the soft keyboard for it. */
    protected void showSoftInput(final View view) {
        if (view == null) return;
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.post(() -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    /** Visible means resumed, not hidden, and inside a visible parent; children follow their parent. */
    private void dispatchVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible(); else onSupportInvisible();
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).dispatchVisible();
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T findFragment(FragmentManager manager, Class<T> fragmentClass) {
        return (T) manager.findFragmentByTag(fragmentClass.getName());
    }

    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    static void showHideFragment(FragmentManager manager, ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (hideFragment != null) {
            transaction.hide((Fragment) hideFragment);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != showFragment) transaction.hide(fragment);
            }
        }
        transaction.show((Fragment) showFragment).commitNowAllowingStateLoss();
    }
}
