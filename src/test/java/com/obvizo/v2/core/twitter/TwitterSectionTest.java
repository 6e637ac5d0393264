/*
 * Opens the Twitter section on the home screen against the stub backend and checks the list it
 * builds. The list holds a banner header with the account's name, follower count and follow
 * button, then one photo tweet and one plain tweet. Tapping follow must start a view intent for
 * the account's follow page.
 */
package com.obvizo.v2.core.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.TestUtils;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwitterSectionTest {

    @Test
    public void showsHeaderAndTweetsAndFollowOpensFollowUrl() throws Exception {
        // The backend serves the section's data, so it is started before the activity loads.
        StubBackendServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "twitter");
        HomeRootActivity activity = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
        ViewGroup list = activity.findViewById(R.id.twitter_list_container);
        // The list fills asynchronously; three children means the header and both tweets are in.
        TestUtils.await(() -> list.getChildCount() == 3);

        // Child order is fixed: header at 0, photo tweet at 1, plain tweet at 2. Each cast fails
        // the test if the cell type differs.
        TwitterListBannerCoverCell header = (TwitterListBannerCoverCell) list.getChildAt(0);
        assertEquals("Obvizo", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals("3400", ((TextView) header.findViewById(R.id.followers_nb)).getText().toString());
        assertEquals("FOLLOW", ((TextView) header.findViewById(R.id.follow_button)).getText().toString());
        // Images load apart from the text, so each one is awaited on its own.
        TestUtils.await(() -> ((ImageView) header.findViewById(R.id.image_background)).getDrawable() != null);

        TwitterListPhotoCell photo = (TwitterListPhotoCell) list.getChildAt(1);
        assertTrue(photo.getPostContentView().getText().toString().startsWith("Our new app is out"));
        TestUtils.await(() -> photo.getThumbnailView().getDrawable() != null);
        TwitterListClassicCell classic = (TwitterListClassicCell) list.getChildAt(2);
        assertEquals("Thank you for 3000 followers!", classic.getPostContentView().getText().toString());
        assertEquals("Obvizo @obvizo", classic.getAuthorView().getText().toString());
        // Only the year is checked, so the exact date format does not matter.
        assertTrue(classic.getDateView().getText().toString().contains("2024"));

        header.findViewById(R.id.follow_button).performClick();
        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // returns that intent.
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertNotNull(follow);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals("https://twitter.com/intent/follow?user_id=1180404&screen_name=obvizo", follow.getDataString());
    }
}
