/*
 * Command handler of the location list screen. It registers its own command and, when that command
 * fires, cancels the running search and goes back to the return screen. All other commands get the
 * base helper's handling.
 */
package de.talnolor.ui.screens;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class VerifyListScreenTaskListener extends BaseFrameworkHelper {
   final LocationListScreen owner;

   /**
    * Compared by identity in onCommand, so only this instance triggers the back action.
    */
   private Command placeholderScreen = new Command("", Command.TYPE_DEFAULT, 1);

   public VerifyListScreenTaskListener(LocationListScreen owner) {
      super(owner.talnolorContext, owner);
      this.owner = owner;
      // Registered on the screen at construction, so the command exists as soon as the screen
      // does.
      owner.addItem(placeholderScreen);
   }

   @Override
   public void onCommand(Command command, BaseDialogFragment screen) {
      if (command == placeholderScreen) {
         // No search may have started yet, so the handle can be null.
         if (owner.cancelHandle != null) {
            owner.cancelHandle.cancel();
         }
         owner.talnolorContext.getTalnolorApp().pushScreen(owner.returnScreen, owner, 9);
      } else {
         super.onCommand(command, screen);
      }
   }

}
