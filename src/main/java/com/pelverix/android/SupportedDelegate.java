/*
 * Empty marker interface for objects that fragments obtain from their hosting activity.
 */
package com.pelverix.android;

interface SupportedDelegate {
}
