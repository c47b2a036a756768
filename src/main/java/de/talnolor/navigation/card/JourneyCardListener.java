package de.talnolor.navigation.card;

import android.support.annotation.Nullable;

import de.talnolor.navigation.manager.NavigationEventListener;
import de.talnolor.navigation.manager.NavigationTarget;

/**
 * Redraws the journey card when a navigation request failed, so it shows the state that stands.
 */
class JourneyCardListener implements NavigationEventListener {
    final JourneyCard card;

    JourneyCardListener(JourneyCard card) {
        this.card = card;
    }

    @Override
    public void onNavigationError(NavigationTarget errorType, @Nullable String errorMessage) {
        card.updateViews();
    }
}
