package de.talnolor.ui.history.actions;

/**
 * Runs on the UI thread after an event of a relation download and ends the row's loading state,
 * so the row can be tapped again.
 */
class RelationItemRefresh implements Runnable {

    final RelationLoadCallback owner;

    RelationItemRefresh(RelationLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.itemView.setLoading(false);
    }
}
