/*
 * CommandListener in front of a page's own listener: every command goes to the main controller
 * first, and then it either opens the root page or is passed on.
 */
package de.talnolor.framework;

class ResultForwarder implements CommandListener {
    final PageSetFragment page;
    final CommandListener next;

    ResultForwarder(PageSetFragment pageSetFragment, CommandListener next) {
        this.page = pageSetFragment;
        this.next = next;
    }

    @Override
    public void onCommand(Command cmd, BaseDialogFragment component) {
        this.page.mainController.onCommand(cmd);
        // titleCommand is handled here and not passed to next.
        if (cmd.equals(this.page.titleCommand)) {
            this.page.talnolorContext.getActivity().showPage(this.page.talnolorContext.getActivity().getRootPage());
        }
        else {
            this.next.onCommand(cmd, component);
        }
    }
}
