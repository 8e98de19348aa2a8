package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brasaza.nucleus.factory.ReflectionPresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * AppCompatActivity with the presenter named by its {@code @RequiresPresenter} (none without the
 * annotation). The activity is the presenter's view while resumed.
 */
public abstract class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Set up in a field initializer: getClass() is the concrete subclass, so that subclass's own
     * annotation is read.
     */
    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only hands the state over. The presenter is made lazily at the first getPresenter(),
            // which may then reuse the instance kept across re-creation.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    /**
     * Created on first call; null when the activity has no {@code @RequiresPresenter}.
     */
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving also creates the presenter if it does not exist yet.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a configuration change the presenter is kept for the new activity; otherwise it is
        // destroyed.
        presenterDelegate.onDestroy(!isChangingConfigurations());
    }
}
