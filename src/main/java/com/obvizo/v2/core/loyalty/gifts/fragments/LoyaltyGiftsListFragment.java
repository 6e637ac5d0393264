/*
 * Builds a scroll view in onCreateView and asks LoyaltyManager for the user's rewards on every
 * onResume. The answer arrives on the main thread through this fragment's listener methods.
 * onRequestListSuccess rebuilds the list, with unredeemed rewards first and redeemed ones after a
 * history header. onRequestFailed replaces the list with the error or a login prompt. Each row
 * opens LoyaltyGiftDetailActivity with its own gift.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loyalty section: the signed-in user's rewards, then the history of the redeemed ones; a tap opens a reward's
 * detail. Reloaded each time the page shows. Without a user, a line to log in.
 */
public class LoyaltyGiftsListFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener {
    private LinearLayout mList;

    public static LoyaltyGiftsListFragment newInstance(String sectionId) {
        LoyaltyGiftsListFragment f = new LoyaltyGiftsListFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scroll = new ScrollView(getActivity());
        mList = new LinearLayout(getActivity());
        mList.setOrientation(LinearLayout.VERTICAL);
        // Top padding equal to the navbar's height starts the first row below a navbar of that
        // height.
        mList.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        scroll.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        scroll.addView(mList);
        // The scroll view goes into the base class's content view, which exists once
        // super.onCreateView has run.
        getContentView().addView(scroll);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows a reward redeemed on the detail page among the history
        // when the user comes back.
        LoyaltyManager.instance().getUserRewards(getActivity(), this);
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> listResponse, boolean isFromApi) {
        // The answer can land after the fragment is detached, and then nothing is drawn.
        if (!isAdded()) {
            return;
        }
        // Clearing first keeps repeated loads from piling up duplicate rows.
        mList.removeAllViews();
        ListGiftItemView.ListGiftItemUIParameters giftParams = new ListGiftItemView.ListGiftItemUIParameters().generateParameters(mSectionId);
        List<GBGiftDetail> history = new ArrayList<>();
        for (GBBaseModel model : listResponse) {
            // The cast relies on LoyaltyManager filling the list only with GBGiftDetail.
            GBGiftDetail gift = (GBGiftDetail) model;
            // A non-null redeemedOn moves the gift to history, in response order; the other gifts
            // are drawn right away, also in order.
            if (gift.getRedeemedOn() != null) {
                history.add(gift);
                continue;
            }
            ListGiftItemView cell = new ListGiftItemView(getActivity());
            cell.initUI(giftParams);
            cell.getViewTvTitle().setText(gift.getReward().getTitle());
            cell.getViewTvSubTitle().setText(gift.getReward().getReward());
            showIcon(gift, cell.getViewIvLeftIcon(), giftParams.miconColor);
            cell.getViewIvBackgroundLandscape().setVisibility(View.GONE);
            addCell(cell, gift);
        }
        // With no redeemed gifts, no history header is added either.
        if (history.isEmpty()) {
            return;
        }
        ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters historyParams =
                new ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters().generateParameters(mSectionId);
        GBTextView header = new GBTextView(getActivity());
        int padding = UiUtils.convertDpToPixel(12);
        // With 12 dp of padding, the header gets 24 dp above, 6 dp below and 12 dp at the sides.
        header.setPadding(padding, padding * 2, padding, padding / 2);
        header.setGBSettingsFont(historyParams.mTitleFont);
        header.setText(Languages.getHistory());
        mList.addView(header);
        for (GBGiftDetail gift : history) {
            ListHistoricalGifttemView cell = new ListHistoricalGifttemView(getActivity());
            cell.initUI(historyParams);
            cell.getViewTvTitle().setText(gift.getReward().getTitle());
            // A date that none of the formats parse leaves [DATE] replaced by an empty string.
            Date redeemedOn = Utils.parseDate(gift.getRedeemedOn(), CommonConstants.FORMATERS);
            cell.getViewTvSubTitle().setText(Languages.getRedeemedOnDate().replace("[DATE]", redeemedOn == null ? ""
                    : CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat().format(redeemedOn)));
            // A colour of 0 leaves history icons untinted.
            showIcon(gift, cell.getViewIvLeftIcon(), 0);
            addCell(cell, gift);
        }
    }

    /** The reward's icon, tinted with the colour unless the icon keeps its own (or the colour is 0) */
    private void showIcon(GBGiftDetail gift, ImageView view, int color) {
        // INVISIBLE keeps the icon's space, and the image is loaded even when hidden.
        view.setVisibility(gift.getReward().isIconEnabled() ? View.VISIBLE : View.INVISIBLE);
        DataManager.instance().loadItemImage(gift.getReward().getIconUrl(), view, null);
        if (color != 0 && !gift.getReward().isIconColored()) {
            view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void addCell(View cell, final GBGiftDetail gift) {
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row captures its own gift, so a tap opens that reward.
                LoyaltyGiftDetailActivity.startActivity(getActivity(), mSectionId, gift);
            }
        });
        mList.addView(cell);
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String errorMsg) {
        if (!isAdded()) {
            return;
        }
        // The error or login line replaces any rows already shown.
        mList.removeAllViews();
        GBTextView message = new GBTextView(getActivity());
        int padding = UiUtils.convertDpToPixel(16);
        message.setPadding(padding, padding, padding, padding);
        message.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId));
        mList.addView(message);
        // A signed-in classic user sees the backend's message; anyone else gets a login line that
        // opens LoginOrSignupActivity.
        if (GBAppUser.instance().isValidClassicUser()) {
            message.setText(errorMsg);
        } else {
            message.setText(Languages.getLogin());
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), false);
                }
            });
        }
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, GBBaseModel response, boolean isFromApi) {
    }
}
