/*
 * Empty marker interfaces that tie the guide screen to its presenter.
 */
package com.milatro.youmeimu.guide

interface GuideContract {
    interface IGuideView {
    }

    interface IGuidePresenter {

    }
}
