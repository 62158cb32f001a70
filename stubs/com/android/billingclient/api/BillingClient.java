// Stand-in for Google Play Billing, which is not served here: the app only names this type.
package com.android.billingclient.api;

public abstract class BillingClient {
}
