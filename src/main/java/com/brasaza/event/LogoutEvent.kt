/*
 * Marker event type for logging out.
 */
package com.brasaza.event

/**
 * Carries no data, so its type alone is the signal.
 */
class LogoutEvent
