/*
 * Opens the photo detail screen with the intent NavigationAndDetailsFactory builds for the stub
 * backend's photos section. The items are first loaded through DataManager and the first one is
 * made a favourite, then the test checks the page counter, the caption, the favourite star toggle,
 * the full-screen toggle on tapping the image and the counter after moving to the second page.
 * find only matches visible text, so texts hidden by full screen count as absent.
 */
package com.obvizo.v2.core.photos.detail.activities;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The photo screen, opened with the intent a photo's click builds over the stub backend's photos */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    private static View find(View view, String text) {
        // isShown makes hidden text count as missing, which the full-screen assertions rely on.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * View of the fragment the adapter returns for the current position, null until that fragment
     * has created its view.
     */
    private static View page(PhotoDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return fragment.getView();
    }

    @Test
    public void showsTheNumberedPhotosFullScreenOnTapAndKeepsTheFavourite() throws Exception {
        StubBackendServer.ensureStarted();
        List<List<GBItem>> loaded = new ArrayList<>();
        // The failure callback does nothing, so a failed load shows up as a timeout of the await
        // below.
        DataManager.instance().loadSectionItems("photos_detail", new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                loaded.add(items);
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String errorMessage) {
            }
        });
        await(() -> !loaded.isEmpty());
        GBItem first = loaded.get(0).get(0);
        // Marked before the screen opens so the star must start selected.
        DataManager.instance().addFavorite(first, "photos_detail");
        // Position 0 opens the screen on the first of the loaded items.
        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent("photos_detail", new ArrayList<>(loaded.get(0)), 0, RuntimeEnvironment.getApplication());
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        await(() -> page(detail) != null);
        View decor = detail.getWindow().getDecorView();

        // The first photo, a favourite: its star is on from the start
        assertNotNull(find(decor, "1/2"));
        assertNotNull(find(page(detail), "Harbour at dawn"));
        // The star is found by its glyph, then cast to the toolbar item type.
        CommonToolbarItem star = (CommonToolbarItem) find(decor, "\u2605");
        assertTrue(star.isSelected());
        star.performClick();
        assertFalse(star.isSelected());
        // Unselecting the star removes the item from the favourites too.
        assertFalse(DataManager.instance().isFavorite(first));

        // A tap: full screen, on black without the navbar and the title; another tap: back
        ImageView background = detail.findViewById(R.id.main_background);
        page(detail).findViewById(R.id.photo_image).performClick();
        assertNull(find(decor, "1/2"));
        assertNull(find(page(detail), "Harbour at dawn"));
        // Full screen switches the background to black; the next tap restores the 0xFFF5F5F5 grey.
        assertEquals(Color.BLACK, ((ColorDrawable) background.getBackground()).getColor());
        page(detail).findViewById(R.id.photo_image).performClick();
        assertNotNull(find(decor, "1/2"));
        assertNotNull(find(page(detail), "Harbour at dawn"));
        assertEquals(0xFFF5F5F5, ((ColorDrawable) background.getBackground()).getColor());

        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        await(() -> find(decor, "2/2") != null);
    }
}
