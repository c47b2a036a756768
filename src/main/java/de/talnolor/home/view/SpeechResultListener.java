/*
 * Puts the first speech recognition match into the one-field search input and, if instantSearch is
 * set, triggers a search action on that field.
 */
package de.talnolor.home.view;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import de.talnolor.android.ActivityResultListener;

/**
 * ActivityResultListener for accepting speech search results
 */
class SpeechResultListener implements ActivityResultListener {

    final HomeModuleOneFieldSearchView searchView;

    SpeechResultListener(HomeModuleOneFieldSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Unregisters itself before checking the result, so it handles at most one activity
        // result, even one with another request code.
        searchView.appManager.getTalnolorApp().removeActivityResultListener(this);

        if (requestCode == 9022 && resultCode == Activity.RESULT_OK) {

            List<String> matchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!matchList.isEmpty()) {
                // Only the first match is used; an empty list leaves the field unchanged.
                searchView.inputField.setText(matchList.get(0));
                if (searchView.instantSearch) {
                    searchView.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
            }
        }
    }
}
