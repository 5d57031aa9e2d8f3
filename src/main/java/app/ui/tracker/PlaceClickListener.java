/*
 * Opens the location dialog for the place row that was tapped.
 */
package app.ui.tracker;

import android.view.View;

import app.model.LabelPair;
import app.ui.place.LocationInputDialog;

public class PlaceClickListener implements View.OnClickListener {
    public final PlacesFragment.PlacesAdapter.PlaceViewHolder holder;
    private final PlacesFragment.PlacesAdapter adapter;

    public PlaceClickListener(PlacesFragment.PlacesAdapter.PlaceViewHolder holder, PlacesFragment.PlacesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The index comes from the holder's itemPosition at click time. It is passed to the dialog
        // along with the entry stored at that index.
        LabelPair labelPair = adapter.dataList.get(PlacesFragment.PlacesAdapter.PlaceViewHolder.getPosition(holder));
        new LocationInputDialog(labelPair, PlacesFragment.PlacesAdapter.PlaceViewHolder.getPosition(holder)).showIfActivityAvailable();

    }
}
