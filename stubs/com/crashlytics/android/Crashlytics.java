/*
 * Stand-in for the crash reporter (a crash reporting service, not rebuilt here): the kit that
 * Fabric.with turns on.
 */
package com.crashlytics.android;

/**
 * Empty here, unlike the real Crashlytics kit.
 */
public class Crashlytics {
}
