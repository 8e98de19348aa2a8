/*
 * Empty view and presenter interfaces. MoreCommendActivity implements the view interface.
 */
package com.milatro.youmeimu.more_commend

interface MoreCommendContract {
    
    interface IMoreCommendView {
        
    }
    
    interface IMoreCommendPresenter {
        
    }
}
