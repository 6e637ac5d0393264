/*
 * Drives the newsletter sign-up cell. initCell applies the cell's parameters and sets up the
 * terms-of-service link. refreshCell applies borders and margins and attaches the subscribe
 * handler. subscribe reads the typed address, posts it as JSON from a new background thread to the
 * app's base URL followed by /newsletter/ and the widget id, then returns to the main looper to
 * update the button, the field and a toast.
 */
package com.obvizo.v2.core.widgets.content.newsletter.indicators;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The newsletter's cell: the typed e-mail address is sent to the backend's subscriptions of the widget
 * (/newsletter/&lt;widget id&gt;), and the result shown
 */
public class GBWidgetNewsletterClassicIndicator extends WidgetBaseIndicator<GBWidgetItem, WNewsletterClassicCell.WNewsletterCellUIparams> {

    public GBWidgetNewsletterClassicIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WNewsletterClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        WNewsletterClassicCell cell = (WNewsletterClassicCell) holder.itemView;
        // The parameters must be the WNewsletterCellUIparams built by getUIParameters, otherwise
        // this cast throws ClassCastException.
        WNewsletterClassicCell.WNewsletterCellUIparams p = (WNewsletterClassicCell.WNewsletterCellUIparams) parameters;
        cell.initUI(p);
        cell.getTosTextView().setText(Languages.getTermsOfService());
        cell.getTosTextView().setTextColor(p.mTosLinkColor);
        // The link text and colour are set even when the link is hidden, so turning the setting on
        // needs no extra step.
        cell.getTosTextView().setVisibility(p.mTosLinkEnabled ? View.VISIBLE : View.GONE);
        cell.getTosTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell's context is cast to Activity, so the cell must have been created with
                // an Activity context for the terms screen to open.
                TermsDetailClassicActivity.startActivity((Activity) v.getContext());
            }
        });
    }

    @Override
    public WNewsletterClassicCell.WNewsletterCellUIparams getUIParameters(String sectionId) {
        // The parameters combine the section id with this widget's id, which is the same id that
        // subscribe later puts in the request URL.
        return new WNewsletterClassicCell.WNewsletterCellUIparams().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        final WNewsletterClassicCell cell = (WNewsletterClassicCell) holder.itemView;
        manageBorders(cell, parameters);
        manageMargins(cell, parameters, 0, 1, true);
        // The listener is set again on every refresh and captures the current cell, so a recycled
        // holder subscribes with the field it now shows.
        cell.getSubscribeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(cell);
            }
        });
    }

    /** Sends the address off the main thread; on the main thread, shows whether the backend took it */
    private void subscribe(final WNewsletterClassicCell cell) {
        final String email = cell.getEmailEditText().getText().toString().trim();
        final String url = GBApplication.getAppBaseUrl() + "/newsletter/" + widgetItem.getWidgetId();
        // The handler is tied to the main looper because the views may only be touched on the UI
        // thread, and the network call runs off it.
        final Handler main = new Handler(Looper.getMainLooper());
        // Disabling the button blocks repeated taps while the request is in flight, and the posted
        // runnable always enables it again.
        cell.getSubscribeButton().setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body = new JSONObject(java.util.Collections.singletonMap("email", email)).toString().getBytes(StandardCharsets.UTF_8);
                // Any status outside the 2XX range counts as failure and leads to the error toast.
                final boolean subscribed = GBNetworkManager.instance().post(url, null, "application/json", body).is2XX();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cell.getSubscribeButton().setEnabled(true);
                        if (subscribed) {
                            // The field is cleared only on success, so after an error the user can
                            // retry without retyping.
                            cell.getEmailEditText().setText("");
                        }
                        Toast.makeText(cell.getContext(), subscribed ? Languages.getNewsletterSubscribed() : Languages.getNewsletterError(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }
}
