/*
 * Screen for the MyTrain feature when no train is selected, showing a placeholder view whose
 * button opens the train search feature.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

public class MyTrainEmptyScreen extends BaseDialogFragment implements MyTrainMarker {
   private ViewGroup emptyView;

   public MyTrainEmptyScreen(AppContextProvider appContext) {
      super(appContext);

      setItemListener(new BaseFrameworkHelper(talnolorContext, this, null));
      setTitle(getContext().getString(R.string.haf_nav_title_mytrain));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

      // The view is inflated only once and then reused, so the click listener is attached only
      // once.
      if (emptyView == null) {
         emptyView = (ViewGroup) inflater.inflate(R.layout.haf_screen_mytrain_empty, parent, false);

         View button = emptyView.findViewById(R.id.mytrain_call_trainsearch);
         // A layout without the button still shows; it just offers no shortcut.
         if (button != null) {
            button.setOnClickListener(new TrainSearchClickListener(this));
         }
      }

      return emptyView;
   }
}
