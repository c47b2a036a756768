/*
 * A callback told whether a subscription is active, along with a DateTime.
 */
package de.talnolor.main;

import de.talnolor.data.DateTime;

public interface SubscriptionListener {

  void onSubscriptionChanged(DateTime date, boolean subscribed);

}
