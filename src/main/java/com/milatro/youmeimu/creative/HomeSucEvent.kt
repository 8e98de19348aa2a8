/*
 * Carries no fields; CreativeFragment's finishRefresh subscribes to it to stop the pull-to-refresh
 * spinner.
 */
package com.milatro.youmeimu.creative

class HomeSucEvent
