/*
 * Robolectric tests of the places list tab on the main screen: it shows the places near the placed
 * device in a default order, re-sorts by points, filters through a sheet of checkboxes, and shows
 * an empty state whose action clears the filter or retries, falling back to all places when
 * nothing is nearby. Tests start the activity with openList and then read everything from main;
 * titles reads the adapter's data, dialogView reaches the sort and filter dialogs through the list
 * fragment's child fragment manager, and filter ticks one box by its label and applies it.
 */
package com.solnolix.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.solnolix.android.data.model.POI;
import com.solnolix.android.ui.MainActivity;
import com.solnolix.android.ui.widget.EmptyView;
import com.solnolix.android.util.POIAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.solnolix.android.MainScreenTest.await;
import static com.solnolix.android.MainScreenTest.detailText;
import static com.solnolix.android.MainScreenTest.placeDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PoiListTest extends AppTestBase {

    /**
     * Set by openList, which each test must call before any helper reads views from it.
     */
    private FragmentActivity main;

    @Test
    public void listShowsNearbyPlacesSortedAndFiltered() {
        signIn();
        grantLocationPermission();
        // West of the centre: seven places lie within 5 km.
        placeDevice(this, 37.978, 23.675);
        openList();
        // Seven places fall within range of this point; the first three are checked in the default
        // order.
        await(() -> titles().size() == 7);
        assertEquals(List.of("Technopolis", "Psyrri Bar", "Monastiraki Square"), titles().subList(0, 3));

        click(R.id.action_sort);
        // The sort dialog is a child fragment of the list and is ready only once resumed.
        await(() -> dialogView("dialog_sort") != null);
        dialogView("dialog_sort").findViewById(R.id.sort_by_points).performClick();
        await(() -> titles().get(0).equals("Acropolis Museum"));
        assertEquals(List.of("Acropolis Museum", "Technopolis", "Psyrri Bar"), titles().subList(0, 3));
        // The chip's label follows the chosen sort.
        assertEquals("Sort: Points", chip(R.id.action_sort).getText().toString());

        filter("Nightlife");
        await(() -> titles().size() == 2);
        // The two nightlife places keep the points order chosen before the filter.
        assertEquals(List.of("Technopolis", "Psyrri Bar"), titles());
        assertEquals("Nightlife", chip(R.id.action_filter).getText().toString());
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // The row is captured before the filter is cleared so its click lands while the list is
        // being replaced.
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        chip(R.id.action_filter).performCloseIconClick();
        // A tap on a row while the list is being replaced is dropped.
        row.performClick();
        await(() -> titles().size() == 7);
        assertEquals("Filter", chip(R.id.action_filter).getText().toString());

        // No place nearby has free Wi-Fi: the empty state's action clears the filter.
        filter("Free Wi-Fi");
        await(() -> emptyTitle().equals(main.getString(R.string.poi_list_empty_filter_title)));
        // The empty view hides the recycler, so the wait checks both the count and that the
        // recycler is shown again.
        main.findViewById(R.id.empty).findViewById(R.id.action).performClick();
        await(() -> titles().size() == 7 && main.findViewById(R.id.recycler).isShown());

        // A view holder exists only after layout; the first row is still the points leader because
        // the sort was kept.
        await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "Acropolis Museum".equals(detailText(main, R.id.title)));
    }

    @Test
    public void listRetriesAfterAFailureAndFallsBackToAllPlaces() {
        // Not signed in yet: the request fails.
        grantLocationPermission();
        placeDevice(this, 40.6401, 22.9444);
        openList();
        // Without sign-in the request fails and the empty view shows the error title.
        await(() -> emptyTitle().equals(main.getString(R.string.poi_list_empty_error_title)));

        // Signed in, far from every place: nothing nearby; Refresh then asks for all places.
        signIn();
        // The first action retries, now signed in, and finds nothing near this far point; the
        // second press asks for every place, 14 in all.
        main.findViewById(R.id.empty).findViewById(R.id.action).performClick();
        await(() -> emptyTitle().equals(main.getString(R.string.poi_list_empty_content_title)));
        main.findViewById(R.id.empty).findViewById(R.id.action).performClick();
        await(() -> titles().size() == 14 && main.findViewById(R.id.recycler).isShown());
    }

    private void openList() {
        main = (FragmentActivity) start(new Intent(app, MainActivity.class));
        // The activity opens on the map; this click switches to the list tab.
        click(R.id.navigation_list);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private Chip chip(int id) {
        return main.findViewById(id);
    }

    /**
     * Reads the adapter's data, not its views, so rows not laid out still count.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView recycler = main.findViewById(R.id.recycler);
        for (POI poi : ((POIAdapter) recycler.getAdapter()).getPois()) {
            titles.add(poi.title);
        }
        return titles;
    }

    private String emptyTitle() {
        EmptyView empty = main.findViewById(R.id.empty);
        // Returns an empty string while the empty view is hidden, so comparisons simply fail until
        // it appears.
        return empty.isShown() ? ((TextView) empty.findViewById(R.id.title)).getText().toString() : "";
    }

    private View dialogView(String tag) {
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("list");
        Fragment dialog = list.getChildFragmentManager().findFragmentByTag(tag);
        // Null until the dialog is resumed, so await keeps polling until it can be clicked.
        return dialog == null || !dialog.isResumed() ? null : dialog.getView();
    }

    /** Ticks one filter in the filter sheet and applies it. */
    private void filter(String name) {
        click(R.id.action_filter);
        // The checkboxes are added after the sheet shows, so the wait also needs at least one
        // child.
        await(() -> dialogView("dialog_filters") != null
                && ((ViewGroup) dialogView("dialog_filters").findViewById(R.id.filters)).getChildCount() > 0);
        ViewGroup filters = dialogView("dialog_filters").findViewById(R.id.filters);
        boolean found = false;
        // The loop does not stop at a match: every box with that label is clicked, and at least
        // one must match.
        for (int i = 0; i < filters.getChildCount(); i++) {
            CheckBox box = (CheckBox) filters.getChildAt(i);
            if (box.getText().toString().equals(name)) {
                box.performClick();
                found = true;
            }
        }
        assertTrue(found);
        // Apply commits the ticked box as the list's filter.
        dialogView("dialog_filters").findViewById(R.id.action_apply).performClick();
    }
}
