/*
 * Declares one method that returns a presenter of the bound type P.
 */
package com.brasaza.nucleus.factory;

import com.brasaza.nucleus.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {

    P createPresenter();

}
