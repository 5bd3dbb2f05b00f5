/*
 * Drives the check-point place screens under Robolectric, building each activity from the intent
 * its caller started and passing results back by hand with receiveResult. The map screen is opened
 * through its static startForPointList entry point from a bare host activity. Its search area
 * opens the check-point search screen, whose tapped result is fed back to the map, and the title
 * badge then starts the point form carrying a serialized CheckPointInfo. The location search
 * screen is tested on its own: it gets a starting LocationInfo extra and is checked through its
 * result intent.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.zenleMex.checkin.model.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A check point's place: MobileSetCheckPointMapActivity starts at the nearest place to the
 * device, SearchCheckPointActivity finds another by name, and confirming goes on to the form;
 * SearchLocationActivity finds addresses around a location.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPointMapSearchTest {

    /**
     * Reads a TextView's current text as a String; an id that names another kind of view throws
     * ClassCastException, and one the screen lacks throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mapStartsAtTheNearestPlaceAndASearchedOneGoesToTheForm() throws Exception {
        // A plain host activity is needed because startForPointList starts the map for a result;
        // the started intent is read from the host's shadow, and the map is built from it here.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSetCheckPointMapActivity.startForPointList(caller, "fromAdd", null, 38);
        Intent mapIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MobileSetCheckPointMapActivity map = Robolectric.buildActivity(MobileSetCheckPointMapActivity.class, mapIntent).setup().get();
        // The nearest place's name is filled in after setup, so the label is awaited until it is
        // non-empty before it is compared.
        SignIn.waitFor(() -> text(map, R.id.tv_setcheckpoint_name).length() > 0);
        assertEquals("Melvenix Tower", text(map, R.id.tv_setcheckpoint_name));

        map.findViewById(R.id.layout_search).performClick();
        Intent searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        SearchCheckPointActivity search = Robolectric.buildActivity(SearchCheckPointActivity.class, searchIntent).setup().get();
        EditText input = (EditText) search.findViewById(R.id.txtSearchedit);
        // Searching while the field is still empty must only raise this toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter a place to search for", ShadowToast.getTextOfLatestToast());
        input.setText("library");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.list_search_address);
        SignIn.waitFor(() -> results.getCount() == 1);
        // Tapping the single row sets the search screen's result; its code and intent are then
        // delivered to the map by hand, because activities built separately with Robolectric do
        // not pass results to each other.
        results.performItemClick(null, 0, 0);
        shadowOf(map).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Nanshan Library", text(map, R.id.tv_setcheckpoint_name));

        map.findViewById(R.id.set_checkpoint_bage_title).performClick();
        // Confirming from the badge starts the form, whose point must hold the searched place's
        // name and its latitude to within 1e-6.
        Intent form = SignIn.nextStarted(map, MoBileSignSetCheckPointActivity.class);
        CheckPointInfo point = (CheckPointInfo) form.getSerializableExtra("setcheckpointinfokey");
        assertEquals("Nanshan Library", point.positionName);
        assertEquals(22.5313, point.lat, 1e-6);
    }

    @Test
    public void aSecondSearchedPlaceAlsoMovesTheMap() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MobileSetCheckPointMapActivity.startForPointList(caller, "fromAdd", null, 38);
        Intent mapIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MobileSetCheckPointMapActivity map = Robolectric.buildActivity(MobileSetCheckPointMapActivity.class, mapIntent).setup().get();
        SignIn.waitFor(() -> text(map, R.id.tv_setcheckpoint_name).length() > 0);
        // Each pair is a search keyword and the place name it should lead to; running both on one
        // map shows that a second result replaces the first.
        for (String[] place : new String[][]{{"library", "Nanshan Library"}, {"mall", "Coastal City Mall"}}) {
            map.findViewById(R.id.layout_search).performClick();
            // Each pass takes the newest started intent, so the search screen built here belongs
            // to this pass's click.
            Intent searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
            SearchCheckPointActivity search = Robolectric.buildActivity(SearchCheckPointActivity.class, searchIntent).setup().get();
            EditText input = (EditText) search.findViewById(R.id.txtSearchedit);
            input.setText(place[0]);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView results = (ListView) search.findViewById(R.id.list_search_address);
            SignIn.waitFor(() -> results.getCount() == 1);
            results.performItemClick(null, 0, 0);
            shadowOf(map).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            assertEquals(place[1], text(map, R.id.tv_setcheckpoint_name));
        }
    }

    @Test
    public void locationSearchNeedsAKeywordAndReturnsTheTappedAddress() throws Exception {
        // The screen searches around the location passed in this extra, here a fixed latitude and
        // longitude.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class)
                .putExtra("search_location_key", new LocationInfo(22.5405, 113.9340));
        SearchLocationActivity screen = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.txtSearchedit);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter an address to search for", ShadowToast.getTextOfLatestToast());

        input.setText("Keji Road");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) screen.findViewById(R.id.search_location_lv);
        // Waits on the activity's own locationList field rather than on the ListView, then asserts
        // the same size.
        SignIn.waitFor(() -> screen.locationList.size() == 2);
        assertEquals(2, screen.locationList.size());
        // Position 1 is the second of the two results; its LocationInfo comes back under the
        // forresult key and is checked by feature name.
        list.performItemClick(null, 1, 1);
        LocationInfo picked = (LocationInfo) shadowOf(screen).getResultIntent().getSerializableExtra("search_location_forresult_key");
        assertEquals("Hi-Tech Park Canteen", picked.getFeatureName());
    }
}
