package com.brasaza.nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Base presenter. Its host (a Nucleus activity or fragment) drives the lifecycle: create once,
 * take the view while the host is resumed and drop it on pause, save with the host's state, and
 * destroy when the host goes away for good.
 *
 * @param <View> the type of the view this presenter talks to.
 */
public class Presenter<View> {

    /**
     * Set only by takeView and cleared by dropView.
     */
    @Nullable
    private View view;

    /**
     * Called once after the presenter is created, with the state saved by {@link #onSave}, or null.
     */
    protected void onCreate(@Nullable Bundle savedState) {
    }

    /**
     * Called once when the host is gone for good; no view is attached any more.
     */
    protected void onDestroy() {
    }

    /**
     * Called when the host saves its state; the bundle is given back to {@link #onCreate} when the
     * presenter has to be re-created.
     */
    protected void onSave(Bundle state) {
    }

    /**
     * Called after a view has been attached.
     */
    protected void onTakeView(View view) {
    }

    /**
     * Called before the view is detached.
     */
    protected void onDropView() {
    }

    /**
     * The attached view, or null while the host is not resumed.
     */
    @Nullable
    public final View getView() {
        return view;
    }

    public final void create(@Nullable Bundle bundle) {
        onCreate(bundle);
    }

    public final void destroy() {
        onDestroy();
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public final void takeView(View view) {
        // The view is set before onTakeView, so getView() already returns it inside that callback.
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        // onDropView runs while the view is still attached, so it can still use getView() there.
        onDropView();
        this.view = null;
    }
}
