/*
 * Delayed action scheduled by a double tap that animates the matrix to the tapped column over 1000
 * ms.
 */
package de.talnolor.ui.planner.matrix;

class DoubleTapScrollTask
		implements Runnable
{
    final int position;
    final MatrixGestureListener listener;

    DoubleTapScrollTask(MatrixGestureListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run()
    {
        listener.view.animateToConnection(position, 1000);
    }
}
