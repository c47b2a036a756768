/*
 * Turns the options overlay's callbacks into changes of the fragment's display modes. Each
 * callback flips one flag: the shown and hidden callbacks flip extended info, and the filter and
 * sort callbacks flip the alternate list. It then saves both modes, refreshes the menu and passes
 * the new value to the overview listener, if one is set.
 */
package de.talnolor.ui.stationtable.view;

class OverviewOptionsCallback extends StationTableOptionsActions {

    final StationTableFragment owner;

    OverviewOptionsCallback(StationTableFragment owner) {
        this.owner = owner;
    }

    /**
     * Extended info reverses the sort order of both adapters, so both are updated even though only
     * one is attached to the list.
     */
    private void toggleExtendedInfo() {
        owner.showExtendedInfo = !owner.showExtendedInfo;

        owner.stationAdapter.setSortReversed(owner.showExtendedInfo);
        owner.stationAdapterAlt.setSortReversed(owner.showExtendedInfo);
        owner.stationAdapter.notifyDataSetChanged();
        owner.stationAdapterAlt.notifyDataSetChanged();
    }

    /**
     * Swaps which adapter the list shows. The note text is rebuilt because its day-of-search line
     * depends on showAlternateList.
     */
    private void toggleAlternateList() {
        owner.showAlternateList = !owner.showAlternateList;

        if (owner.showAlternateList) {
            owner.stationList.setAdapter(owner.stationAdapterAlt);
        } else {
            owner.stationList.setAdapter(owner.stationAdapter);
        }

        owner.stationAdapter.notifyDataSetChanged();
        owner.stationAdapterAlt.notifyDataSetChanged();
        owner.updateNoteText();
    }

    @Override
    public void onOptionsShown() {
        // The flag flips before saveDisplayModes runs, so the stored two-digit string holds the
        // new state.
        toggleExtendedInfo();
        owner.saveDisplayModes();
        owner.updateMenu();

        if (owner.overviewListener != null) {
            owner.overviewListener.setAutoRefresh(owner.showExtendedInfo);
        }
    }

    @Override
    public void onOptionsHidden() {
        // Same steps as onOptionsShown, so each callback inverts the current countdown mode rather
        // than setting it.
        toggleExtendedInfo();
        owner.saveDisplayModes();
        owner.updateMenu();

        if (owner.overviewListener != null) {
            owner.overviewListener.setAutoRefresh(owner.showExtendedInfo);
        }
    }

    @Override
    public void onFilterToggled() {
        toggleAlternateList();
        owner.saveDisplayModes();
        owner.updateMenu();

        if (owner.overviewListener != null) {
            owner.overviewListener.setDepartureMode(owner.showAlternateList);
        }
    }

    @Override
    public void onSortToggled() {
        // Same steps as onFilterToggled, so each sort callback also inverts the list mode.
        toggleAlternateList();
        owner.saveDisplayModes();
        owner.updateMenu();

        if (owner.overviewListener != null) {
            owner.overviewListener.setDepartureMode(owner.showAlternateList);
        }
    }
}
