/*
 * Shows the saved places as a list and keeps it in step with storage. loadPlaces reads the
 * "placesInfo" JSON array from AppStore and hands the parsed LabelPair list to PlacesAdapter; when
 * the array is missing or empty, it first seeds and saves three default entries. The add button
 * opens PlaceInputDialog, and row taps open LocationInputDialog through PlaceClickListener. A
 * PlacesChangedEvent on the bus triggers a fresh load. Each row shows its title with a
 * position-based icon on the left and, on the right, a ring that marks whether a location is set.
 */
package app.ui.tracker;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BaseRecyclerAdapter;
import app.model.LabelPair;
import app.store.AppStore;
import app.ui.place.PlaceInputDialog;
import app.ui.HomeBaseFragment;
import c.e.a.e.model.PlacesChangedEvent;

import com.position.familytracker.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesFragment extends HomeBaseFragment implements View.OnClickListener{

    public RecyclerView recyclerView;
    public PlacesAdapter adapter;

    /**
     * Runs once the content view is inflated. loadPlaces needs the adapter made here, so the
     * adapter is attached before the first load.
     */
    public void initViews(View view){
        // Registered here and unregistered in onDestroy().
        EventBus.getDefault().register(this);
        view.findViewById(R.id.places_add).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.places_home_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PlacesAdapter();
        recyclerView.setAdapter(adapter);
        loadPlaces();
    }

    public final void loadPlaces() {
        JSONArray placesInfo=AppStore.instance.get("placesInfo",null);
        // Seeding branch: with nothing stored, three entries are built from string resources. Each
        // has an empty detail, so none has a location yet.
        if(placesInfo==null || placesInfo.length()==0){
            List<LabelPair> places=new ArrayList<>();
            LabelPair labelPair=new LabelPair();
            labelPair.title=getResources().getString(R.string.fragment_second_view_01);
            labelPair.detail="";
            places.add(labelPair);
            LabelPair labelPair2=new LabelPair();
            labelPair2.title=getResources().getString(R.string.fragment_second_view_02);
            labelPair2.detail="";
            places.add(labelPair2);
            LabelPair labelPair3=new LabelPair();
            labelPair3.title=getResources().getString(R.string.fragment_second_view_03);
            labelPair3.detail="";
            places.add(labelPair3);
            // Each entry is saved as an object with "placeName" and "placeLocation"; the else
            // branch reads back the same two keys.
            JSONArray infos=new JSONArray();
            for (int i=0;i<places.size();i++){
                JSONObject jsObject=new JSONObject();
                try {
                    jsObject.put("placeName",places.get(i).title);
                    jsObject.put("placeLocation",places.get(i).detail);
                } catch (JSONException e) {
                    // A failed put is only logged, and the object is still added as filled so far.
                    e.printStackTrace();
                }
                infos.put(jsObject);
            }
            // Saving the defaults means the next load takes the else branch and shows the same
            // three entries.
            AppStore.instance.put("placesInfo",infos);
            adapter.setData(places);
        }else{
            List<LabelPair> places=new ArrayList<>();
            // An entry missing either key makes get throw JSONException; it is logged and skipped,
            // so the list can be shorter than the stored array.
            for(int j=0;j<placesInfo.length();j++){
                try {
                    JSONObject jsonObject= (JSONObject) placesInfo.get(j);
                    // toString turns any stored type into text; for example, a stored number 5
                    // becomes the title "5".
                    String placeName=jsonObject.get("placeName").toString();
                    String placeLocation=jsonObject.get("placeLocation").toString();
                    LabelPair labelPair=new LabelPair();
                    labelPair.title=placeName;
                    labelPair.detail=placeLocation;
                    places.add(labelPair);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.setData(places);
        }

    }

    @Override
    public View createContentView() {
        View view=ViewGroup.inflate(hostActivity, R.layout.frag_second, null);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.places_add:
                new PlaceInputDialog().showIfActivityAvailable();
                break;
        }
    }

    /**
     * Left empty, so no result from another screen changes this list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Reloads the list whenever a PlacesChangedEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(PlacesChangedEvent event) {
        loadPlaces();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews. Without it, the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public class PlacesAdapter extends BaseRecyclerAdapter<LabelPair> {

        @Override
        public BaseRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without attaching, since RecyclerView attaches
            // them itself.
            return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places_home, parent, false));
        }

        public class PlaceViewHolder extends BaseRecyclerAdapter.Holder {
            public TextView nameView;

            public PlaceViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.places_home_tv);
                // One listener per holder, fixed at creation; it finds the tapped entry only when
                // clicked.
                view.setOnClickListener(new PlaceClickListener(this, PlacesAdapter.this));

            }

            @Override
            public void bind(int position) {
                LabelPair tag = PlacesAdapter.this.dataList.get(position);
                nameView.setText(tag.title);
                // Starts from the plain ring and swaps to the pressed ring when detail holds text.
                // A detail of "" or null keeps the plain ring.
                Resources resources = getResources();
                Drawable ringDrawable = resources.getDrawable(R.mipmap.logo_places_ring_normal);
                ringDrawable.setBounds(0, 0, ringDrawable.getIntrinsicWidth(), ringDrawable.getIntrinsicHeight());
                if (tag.detail != null && !tag.detail.isEmpty()) {
                    ringDrawable = resources.getDrawable(R.mipmap.logo_places_ring_press);
                    ringDrawable.setBounds(0, 0, ringDrawable.getIntrinsicWidth(), ringDrawable.getIntrinsicHeight());
                }
                Drawable iconDrawable;
                // Icons go by row index, not by entry: rows 0, 1 and 2 get the home, work and
                // school icons. Any later row, such as row 3, falls back to the home icon.
                if( position == 0) {
                    iconDrawable = getResources().getDrawable(R.mipmap.logo_places_home);
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                } else if( position == 1 ){
                    iconDrawable = getResources().getDrawable(R.mipmap.logo_places_work);
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                } else if( position == 2 ) {
                    iconDrawable = getResources().getDrawable(R.mipmap.logo_places_school);
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                } else {
                    iconDrawable = getResources().getDrawable(R.mipmap.logo_places_home);
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                }
                Drawable drawables[] = new Drawable[] {
                    iconDrawable,
                    null,
                    ringDrawable,
                    null
                };
                // setCompoundDrawables draws with the bounds set above and does not measure them
                // itself. The slots are left, top, right and bottom, so the icon sits on the left
                // and the ring on the right.
                nameView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }

            /**
             * Returns the holder's itemPosition, the index PlaceClickListener uses to find the
             * tapped entry.
             */
            public static int getPosition(PlaceViewHolder instance) {
                return instance.itemPosition;
            }
        }
    }
}
