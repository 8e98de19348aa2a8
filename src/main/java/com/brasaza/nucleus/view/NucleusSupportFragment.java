package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brasaza.nucleus.factory.ReflectionPresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * Support Fragment with the presenter named by its {@code @RequiresPresenter} (none without the
 * annotation). The fragment is the presenter's view while resumed.
 */
public abstract class NucleusSupportFragment<P extends Presenter> extends Fragment {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Only hands the state over; the presenter is created or reused at the first
            // getPresenter().
            presenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
        }
    }

    /**
     * Created on first call; null when the fragment has no {@code @RequiresPresenter}.
     */
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving also creates the presenter if it does not exist yet.
        bundle.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no activity attached, the fragment is treated as going away for good.
        presenterDelegate.onDestroy(getActivity() == null || !getActivity().isChangingConfigurations());
    }
}
