package com.brasaza.nucleus.presenter;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Presenter with "restartable" RxJava 2 requests: a request is registered once under an id (in
 * onCreate) and run by {@link #start(int)}. Its result waits until a view is attached and is then
 * delivered once. Ids that were started and have not delivered yet are saved with the presenter's
 * state and started again when a re-created presenter registers them.
 */
public class RxPresenter<View> extends Presenter<View> {

    /**
     * Prefixed with the class name so it does not clash with keys a subclass puts in the same
     * bundle.
     */
    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    /**
     * Keyed by restartable id: the request factory, its running subscription, a result waiting for
     * a view, and the ids started but not yet delivered.
     */
    private final HashMap<Integer, Factory<Disposable>> restartables = new HashMap<>();
    private final HashMap<Integer, Disposable> restartableDisposables = new HashMap<>();
    private final HashMap<Integer, Consumer<View>> deliveries = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();

    /**
     * Registers a request whose first item goes to onNext; an error is swallowed.
     */
    public <T> void restartableFirst(int restartableId, Factory<Observable<T>> observableFactory,
                                     BiConsumer<View, T> onNext) {
        restartableFirst(restartableId, observableFactory, onNext, null);
    }

    /**
     * Registers a request whose first item goes to onNext and whose error goes to onError (or is
     * swallowed when onError is null). The factory is called at each {@link #start(int)}, so it
     * reads the presenter's fields as they are then.
     */
    public <T> void restartableFirst(final int restartableId, final Factory<Observable<T>> observableFactory,
                                     final BiConsumer<View, T> onNext, @Nullable final BiConsumer<View, Throwable> onError) {
        // Registering again under the same id replaces the factory, but a running subscription
        // keeps going until the next start.
        restartables.put(restartableId, new Factory<Disposable>() {
            @Override
            public Disposable create() {
                // take(1) delivers only the first item, and the stream then completes.
                return observableFactory.create()
                        .take(1)
                        .subscribe(new Consumer<T>() {
                            @Override
                            public void accept(T item) {
                                deliver(restartableId, onNext, item);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (onError != null) {
                                    deliver(restartableId, onError, throwable);
                                } else {
                                    // Without onError the failure is dropped, and the id is no
                                    // longer saved or started again.
                                    requested.remove((Integer) restartableId);
                                }
                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                // Also reached after an item: the id is done either way.
                                requested.remove((Integer) restartableId);
                            }
                        });
            }
        });
        // requested is filled from saved state in onCreate, so a subclass must register after
        // super.onCreate for saved ids to restart.
        if (requested.contains(restartableId)) {
            start(restartableId);
        }
    }

    /**
     * Runs the request registered under restartableId, disposing an earlier run of it and dropping
     * its undelivered result.
     *
     * @throws IllegalArgumentException when nothing is registered under that id.
     */
    public void start(int restartableId) {
        Factory<Disposable> factory = restartables.get(restartableId);
        if (factory == null) {
            throw new IllegalArgumentException("No restartable registered with id " + restartableId
                    + " in " + getClass().getName());
        }
        // The earlier run is disposed first, so its late result cannot overwrite the new one.
        Disposable previous = restartableDisposables.remove(restartableId);
        if (previous != null) {
            previous.dispose();
        }
        deliveries.remove(restartableId);
        // Each id is kept in the list at most once.
        if (!requested.contains(restartableId)) {
            requested.add(restartableId);
        }
        // The subscription may emit inside factory.create(), so requested and deliveries must be
        // updated before this call.
        restartableDisposables.put(restartableId, factory.create());
    }

    private <T> void deliver(int restartableId, final BiConsumer<View, T> consumer, final T value) {
        // The result now counts as delivered, so it is not saved or restarted, even while it still
        // waits for a view.
        requested.remove((Integer) restartableId);
        // One pending result per id; a newer one replaces it.
        deliveries.put(restartableId, new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                consumer.accept(view, value);
            }
        });
        // Without a view, the result waits for onTakeView.
        View view = getView();
        if (view != null) {
            try {
                deliverPending(view);
            } catch (Throwable e) {
                // Thrown by a view callback: report it rather than let the stream take it as its
                // own error.
                RxJavaPlugins.onError(e);
            }
        }
    }

    private void deliverPending(View view) {
        // Iterates over a copy, because callbacks may start ids and change the map.
        for (Map.Entry<Integer, Consumer<View>> entry : new ArrayList<>(deliveries.entrySet())) {
            // A callback may start the same id again, which replaces the entry: deliver only the
            // one taken here.
            if (deliveries.get(entry.getKey()) != entry.getValue() || getView() != view) {
                // Also skipped when a callback dropped or replaced the view; those results stay
                // pending for the next view.
                continue;
            }
            // Removed before the callback runs, so a callback that throws is not delivered again.
            deliveries.remove(entry.getKey());
            try {
                entry.getValue().accept(view);
            } catch (Exception e) {
                // Checked exceptions are wrapped so they reach the caller unchecked.
                throw Exceptions.propagate(e);
            }
        }
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        if (savedState != null && savedState.getIntegerArrayList(REQUESTED_KEY) != null) {
            requested.addAll(savedState.getIntegerArrayList(REQUESTED_KEY));
        }
    }

    @CallSuper
    @Override
    protected void onSave(Bundle state) {
        // Saves a copy, because the bundle would otherwise hold the live list, which keeps
        // changing.
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @CallSuper
    @Override
    protected void onTakeView(View view) {
        // Results that arrived while no view was attached are delivered now.
        deliverPending(view);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Running requests are disposed and pending results dropped, so nothing reaches a view
        // after destroy.
        for (Disposable disposable : restartableDisposables.values()) {
            disposable.dispose();
        }
        restartableDisposables.clear();
        deliveries.clear();
    }
}
