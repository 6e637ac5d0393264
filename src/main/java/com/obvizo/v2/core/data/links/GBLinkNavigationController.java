package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * Follows the link of a navigation element: a section id of the settings opens that section, anything else is a
 * contact or web link (see GBLinksManager)
 */
public class GBLinkNavigationController {

    /** Opens the link; with the animation, a section slides in as the widgets' details do */
    public static void openLinkNavigation(Context context, String link, boolean withAnimation) {
        // A link that Utils.isStringValid rejects opens nothing, so callers need not check it
        // first.
        if (!Utils.isStringValid(link)) {
            return;
        }
        // A link counts as a section id when the settings give it a non-empty type. This check
        // comes first, so a section id is never opened as a contact or web link.
        if (!Settings.getGbsettingsSectionsType(link).isEmpty()) {
            context.startActivity(new Intent(context, HomeRootActivity.class).putExtra(HomeRootActivity.EXTRA_SECTION_ID, link));
            // Only an Activity can override its transition; from any other Context the section
            // opens without the animation.
            if (withAnimation && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        } else if (context instanceof Activity) {
            // Contact links need an Activity; from any other Context the link is dropped.
            GBLinksManager.instance().manageContactLink((Activity) context, link);
        }
    }
}
