/*
 * Opens the train search feature when the button on the empty MyTrain screen is clicked.
 */
package de.talnolor.ui.screens;

import android.view.View;

class TrainSearchClickListener implements View.OnClickListener {
   final MyTrainEmptyScreen owner;

   TrainSearchClickListener(MyTrainEmptyScreen owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      owner.talnolorContext.getTalnolorApp().openFeature("trainsearch");
   }
}
