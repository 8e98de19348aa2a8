/*
 * Annotation naming a view's presenter class; runtime retention lets reflection read it, and
 * subclasses inherit it.
 */
package com.brasaza.nucleus.factory;

import com.brasaza.nucleus.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    /**
     * Presenter for the View.
     */
    Class<? extends Presenter> value();
}
