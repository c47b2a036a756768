/*
 * Applies one screen change to a named screen stack, or to the current stack when the name is
 * null. app.pendingResult records the kind of change: 1 when a screen is pushed without any pop, 2
 * when going back to a screen already on the stack, and 4 when screens were popped or cleared
 * first. Going back pops down to the next screen. Otherwise, before the next screen is pushed,
 * mode 7 pops down to the current screen, mode 9 also pops the current screen, and mode 12 clears
 * the stack.
 */
package de.talnolor.app;

import android.util.Log;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.BaseFragment;
import de.talnolor.utils.AppUtils;

import java.util.Stack;

class ScreenStackUpdate implements Runnable
{
    final TalnolorBaseApp app;
    final String name;
    final BaseDialogFragment current;
    final BaseDialogFragment next;
    final int mode;

    ScreenStackUpdate(TalnolorBaseApp app, String name, BaseDialogFragment current, BaseDialogFragment next, int mode) {
        this.app = app;
        this.name = name;
        this.current = current;
        this.next = next;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        String newStackName = name;
        BaseDialogFragment oldScreen = this.current;
        BaseDialogFragment newScreen = this.next;
        // A BaseFragment or a null next screen is rejected before anything changes.
        if(newScreen instanceof BaseFragment )
            throw new IllegalArgumentException("next is dialog");

        if (newScreen == null)
        {
            throw new IllegalArgumentException("added next with null");
        }

        if (newStackName == null)
        {
            newStackName = app.currentStackName;
        }

        // A missing stack can only be created by a call with no current screen, and then holds
        // just the new screen, pushed (1) so that it is shown.
        if (!app.screenStacks.containsKey(newStackName))
        {
            if (oldScreen != null)
            {
                throw new IllegalArgumentException("current set with empty stack (" + app.getCurrentStackName() + ")");
            }
            else
            {
                Stack newStack = new Stack();
                newStack.push(newScreen);
                app.screenStacks.put(newStackName, newStack);
                app.pendingResult = 1;
            }
        }
        else
        {
            Stack currentStack = (Stack) app.screenStacks.get(newStackName);

            if (AppUtils.isTest && newStackName.equals("livemap"))
            {
                if (currentStack.isEmpty() && app.secondaryMapScreen != null)
                {
                    currentStack.push(app.secondaryMapScreen);
                }
            }

            boolean backMode = false;
            // Mode 12 never goes back, so a next screen already on the stack is cleared and pushed
            // again.
            if (currentStack.contains(newScreen) && mode != 12)
            {
                // When the current screen differs from the next one, the stack is scanned from the
                // bottom up to the current screen, or through the whole stack if the current
                // screen is absent. For example, stack [A, B, C] with current C and next A goes
                // back. With no current screen, or a next screen equal to a stacked current
                // screen, it also goes back.
                if (oldScreen != null && (newScreen != oldScreen || !currentStack.contains(oldScreen)))
                {
                    // going back only if the next screen lies below the current one
                    int i = 0;
                    while (i < currentStack.size() && currentStack.get(i) != oldScreen)
                    {
                        if (currentStack.get(i) == newScreen)
                        {
                            backMode = true;
                        }
                        i++;
                    }
                }
                else
                {
                    backMode = true;
                }
            }
            if (backMode)
            {
                // The next screen is on the stack here, so popping stops at it and it stays on
                // top.
                while (currentStack.peek() != newScreen)
                {
                    currentStack.pop();
                }
                app.pendingResult = 2;
            }
            else
            {
                // A current screen missing from the stack is allowed in two cases. A dialog next
                // screen is shown directly with no stack change. On a mobility map, the change
                // goes on, and mode 7 or 9 then empties the stack because the current screen is
                // never found.
                if (oldScreen != null && !currentStack.contains(oldScreen))
                {
                    if (newScreen.getShowsDialog())
                    {
                        app.showScreenDirect(newScreen);
                        return;
                    }
                    else
                    {
                        if(!app.isMobilityMap(app.getCurrentStackName()))
                        {
                            Log.e("TALNOLOR View", "error with current:" + oldScreen + ", next:" + newScreen + ", stack: " + app.getCurrentStackName());
                            String currentText = null, nextText = null;
                            if (oldScreen != null)
                            {
                                currentText = oldScreen.getClass().getCanonicalName();
                            }
                            if (newScreen != null)
                            {
                                nextText = newScreen.getClass().getCanonicalName();
                            }
                            throw new IllegalArgumentException("current not found on stack (" + app.getCurrentStackName() + "):" + currentText + ", next:" + nextText);
                        }
                    }
                }
                // Without a current screen, the top of the stack is taken as current, so mode 7
                // pops nothing and mode 9 pops just the top.
                if (oldScreen == null && !currentStack.empty())
                {
                    oldScreen = (BaseDialogFragment) currentStack.peek();
                }

                switch (mode)
                {
                    // Example: stack [A, B, C] with current B pops C, sets 4 and ends as [A, B,
                    // next]. If nothing is popped, the result stays 1.
                    case 7:
                        app.pendingResult = 1;
                        while (!currentStack.empty() && (currentStack.peek() != oldScreen))
                        {
                            currentStack.pop();
                            app.pendingResult = 4;
                        }
                        break;
                    // Pops up to and including the current screen; for example, [A, B, C] with
                    // current B ends as [A, next].
                    case 9:
                        while (!currentStack.empty() && currentStack.pop() != oldScreen)
                        {
                        }
                        app.pendingResult = 4;
                        break;
                    case 12:
                        currentStack.clear();
                        app.pendingResult = 4;
                        break;
                    // An unknown mode fails before any pop, so the stack is left unchanged.
                    default:
                        throw new IllegalArgumentException("no such mode supported: " + mode);
                }
                currentStack.push(newScreen);
            }
        }
    }
}
