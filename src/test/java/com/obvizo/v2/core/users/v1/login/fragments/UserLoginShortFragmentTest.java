/*
 * Checks the short login wall of a restricted app. setUp switches the shared login settings to the
 * short template with skipping enabled, and tearDown removes both keys and unsets the restriction.
 * The test starts the home screen and expects the short login fragment in its root container. From
 * there the terms link must start the classic terms screen, and the skip button must replace the
 * wall with the widgets page.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import static com.obvizo.v2.core.users.UsersTestUtils.setSetting;
import static com.obvizo.v2.core.users.UsersTestUtils.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.widgets.fragments.WidgetsFragment;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginShortFragmentTest {
    private JSONObject mLogin;

    @Before
    public void setUp() throws Exception {
        setSetting("isrestricted", true);
        // mLogin is kept so that tearDown removes the same two keys from the same shared settings
        // object; otherwise they would stay set for later tests.
        mLogin = Settings.getGbsettings().getJSONObject("login");
        mLogin.put("template", "short").put("skipenabled", true);
    }

    @After
    public void tearDown() throws Exception {
        setSetting("isrestricted", null);
        mLogin.remove("template");
        mLogin.remove("skipenabled");
    }

    @Test
    public void shortWallOpensTermsAndSkips() {
        HomeRootActivity home = startApp(null).get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof UserLoginShortFragment);

        home.findViewById(R.id.login_terms_of_service).performClick();
        assertEquals(TermsDetailClassicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.login_skip_button).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof WidgetsFragment);
    }
}
