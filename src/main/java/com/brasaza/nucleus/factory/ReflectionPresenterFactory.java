package com.brasaza.nucleus.factory;

import android.support.annotation.Nullable;

import com.brasaza.nucleus.presenter.Presenter;

/**
 * Creates the presenter named by a view class's {@link RequiresPresenter} annotation through its
 * no-argument constructor.
 */
public class ReflectionPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private final Class<P> presenterClass;

    private ReflectionPresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Returns null when the view class has no {@link RequiresPresenter} annotation.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <P extends Presenter> ReflectionPresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        // The cast is unchecked: the annotation's class is taken to be a P.
        return annotation == null ? null : new ReflectionPresenterFactory<>((Class<P>) annotation.value());
    }

    @Override
    public P createPresenter() {
        try {
            // Needs an accessible no-argument constructor. Any failure, including one thrown by
            // the constructor itself, comes out as a RuntimeException that names the class.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + presenterClass.getName(), e);
        }
    }
}
