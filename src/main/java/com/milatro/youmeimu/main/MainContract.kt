/*
 * Declares the empty view and presenter contracts for the main screen.
 */
package com.milatro.youmeimu.main

/**
 * description: 主页面
 */
interface MainContract {
    interface IMainView {

    }

    interface IMainPresenter {

    }
}
