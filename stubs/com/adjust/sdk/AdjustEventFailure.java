/*
 * Stand-in for the Adjust attribution SDK (attribution services are not rebuilt here): a result
 * that AdjustManager's listeners receive; this stand-in sends none.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
}
