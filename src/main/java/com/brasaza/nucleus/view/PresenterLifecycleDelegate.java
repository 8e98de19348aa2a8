package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

import java.util.HashMap;

/**
 * The presenter part of a Nucleus host's lifecycle: created on first use (from saved state if
 * any), view taken on resume and dropped on pause, kept across a configuration change and
 * destroyed when the host goes away for good.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String PRESENTER_KEY = "presenter";
    private static final String PRESENTER_ID_KEY = "presenter_id";

    /**
     * Presenters whose host saved its state, by id, so a re-created host gets the same instance.
     */
    private static final HashMap<String, Presenter> STORE = new HashMap<>();
    /**
     * Shared by all delegates. With the class name it keeps ids unique within the process, e.g.
     * the third id made is "<presenter class>#3".
     */
    private static int nextId;

    @Nullable
    private final PresenterFactory<P> factory;
    @Nullable
    private P presenter;
    @Nullable
    private String id;
    @Nullable
    private Bundle bundle;

    public PresenterLifecycleDelegate(@Nullable PresenterFactory<P> factory) {
        this.factory = factory;
    }

    /**
     * Null when the host has no presenter factory.
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (factory != null && presenter == null) {
            // After re-creation in the same process, the stored instance is reused with its state
            // intact.
            if (bundle != null && bundle.getString(PRESENTER_ID_KEY) != null) {
                id = bundle.getString(PRESENTER_ID_KEY);
                presenter = (P) STORE.get(id);
            }
            // No id was saved, or the store no longer holds it: a new presenter is made from the
            // saved presenter bundle.
            if (presenter == null) {
                id = null;
                presenter = factory.createPresenter();
                presenter.create(bundle == null ? null : bundle.getBundle(PRESENTER_KEY));
            }
            // Saved state is used only once.
            bundle = null;
        }
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        // Ensures a presenter exists so its state can be saved.
        getPresenter();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            state.putBundle(PRESENTER_KEY, presenterState);
            // An id is made once per presenter and reused on later saves.
            if (id == null) {
                id = presenter.getClass().getName() + "#" + (++nextId);
            }
            // Stored at every save, so the instance outlives its host until onDestroy(true)
            // removes it.
            STORE.put(id, presenter);
            state.putString(PRESENTER_ID_KEY, id);
        }
        return state;
    }

    public void onRestoreInstanceState(@Nullable Bundle state) {
        // Ignored once a presenter exists, as that presenter already holds its state.
        if (presenter == null) {
            bundle = state;
        }
    }

    @SuppressWarnings("unchecked")
    public void onResume(Object view) {
        getPresenter();
        if (presenter != null) {
            // Unchecked: the host is taken to be of the presenter's View type.
            presenter.takeView(view);
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.dropView();
        }
    }

    /**
     * @param destroy false while the host is only being re-created (configuration change).
     */
    public void onDestroy(boolean destroy) {
        // When destroy is false, the presenter and its store entry are kept for the re-created
        // host.
        if (presenter != null && destroy) {
            if (id != null) {
                STORE.remove(id);
            }
            presenter.destroy();
            presenter = null;
        }
    }
}
