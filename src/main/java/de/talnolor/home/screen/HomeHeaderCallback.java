/*
 * Adds one command to the home screen. When that command is chosen, and after the base helper has
 * handled it, the screen given at construction is pushed onto the app with the value 9.
 */
package de.talnolor.home.screen;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class HomeHeaderCallback extends BaseFrameworkHelper {

    final HomeFragment home;

    // commands
    private final Command pageState = new Command("",
            Command.DEFAULT_TYPE, 1);

    private BaseDialogFragment parentModule;

    public HomeHeaderCallback(HomeFragment homeScreen,
                              BaseDialogFragment superScreen) {
        super(homeScreen.talnolorContext, homeScreen);
        home = homeScreen;

        // save the original screen
        parentModule = superScreen;

        // add the commands
        homeScreen.addItem(pageState);
    }

    @Override
    public void onCommand(Command item, BaseDialogFragment screen) {
        super.onCommand(item, screen);

        // Reference comparison: only the instance created in this class and added in the
        // constructor matches.
        if(item == pageState) {
            home.talnolorContext.getTalnolorApp().pushScreen(parentModule,
                    parentModule, 9);
        }
    }
}
