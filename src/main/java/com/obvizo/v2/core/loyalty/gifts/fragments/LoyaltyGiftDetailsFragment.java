/*
 * Shows the details of one loyalty gift and lets the user redeem it. newInstance packs the section
 * id, an optional gift detail, an optional gift id, the opened type and a notification flag into
 * arguments. onCreate reads them back and then calls initConfigs, which picks one group of style
 * settings per opened type. onCreateView styles the views once, then either renders the given
 * detail or hides the root and fetches the detail by id through LoyaltyManager, with this fragment
 * as listener. A redeem goes through a confirmation dialog, then the API, then a response overlay
 * whose end either finishes the activity or asks the listener to refresh the list.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.util.List;

public class LoyaltyGiftDetailsFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener,
        View.OnClickListener, BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish {

    public static final String EXTRA_GIFT_DETAIL_OBJ = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_OBJ;
    public static final String EXTRA_GIFT_DETAIL_ID = LoyaltyGiftDetailActivity.EXTRA_GIFT_DETAIL_ID;
    /**
     * Prefixing the key with the class name keeps it apart from the other extra keys, which come
     * from the activity.
     */
    public static final String EXTRA_GIFT_OPENED_TYPE = LoyaltyGiftDetailsFragment.class.getName() + ".EXTRA_GIFT_OPENED_TYPE";

    /**
     * The opened type decides which settings group styles the screen, whether the not-now link may
     * show, and what happens once the redeem overlay finishes.
     */
    public enum LoyaltyGiftDetailOpenedType {
        GIFT_MINIMAL_DETAILS, GIFT_FULL_PUNCH_REWARD, GIFT_LIST_CLASSIC_DETAILS,
    }

    private String mSectionId;
    private DateFormat mExpireDateFormat;
    private ViewGroup mRootView;
    /**
     * Stays null until the fetch returns when only a gift id was given, and is replaced by the
     * redeem response when that response is a detail.
     */
    private GBGiftDetail mGbGiftDetail;
    private String mGiftId;
    private LoyaltyGiftDetailOpenedType mFragmentOpenedType;
    /**
     * When true, the not-now link is shown whatever the opened type.
     */
    private boolean mOpenedFromNotif;

    // Configs
    private int configListBackgroundColor;
    /**
     * Applied as the alpha of the background frame, so it fades that frame and everything drawn in
     * it.
     */
    private float configListBackgroundAlpha;
    private GBSettingsFont fontTitle, fontText, fontGift, fontGiftInfosTitle, fontRedeemButton, fontLinkTextFont;
    private int configIconColor;
    private String configRedeemBtnText;
    private int configRedeemBtnBackgroundColor;
    private GBSettingsGradient configRedeemBtnBackgroundGradient;
    private int configSeparatorColor;

    // Views
    private ImageView viewIvBackground, viewIvGiftIcon;
    private FrameLayout viewFrameBackground, viewFrameOverlay, viewFrameSeparator;
    private GBTextView viewTvTitle, viewTvSubTitle, viewTvRewardDescription, viewTvRewardSubtitle, viewTvNotNow;
    private GBButton viewBtnRedeem;

    /**
     * Called only in GIFT_MINIMAL_DETAILS mode, after the redeem overlay finishes.
     */
    public static interface OnGiftDetailListener {
        public void onRefreshList();
    }

    private OnGiftDetailListener mOnGiftDetailListener;

    public void setOnGiftDetailListener(OnGiftDetailListener listener) {
        this.mOnGiftDetailListener = listener;
    }

    /**
     * Returns null when both the detail and the id are null, so callers must check the result.
     * Either one may be null: with no detail, the fragment loads it later using giftId.
     */
    public static LoyaltyGiftDetailsFragment newInstance(String sectionId, GBGiftDetail gbGiftDetail, boolean openedFromNotif,
                                                         String giftId, LoyaltyGiftDetailOpenedType openedType) {
        if (gbGiftDetail == null && giftId == null) {
            return null;
        }

        LoyaltyGiftDetailsFragment f = new LoyaltyGiftDetailsFragment();
        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putSerializable(EXTRA_GIFT_DETAIL_OBJ, gbGiftDetail);
        b.putBoolean("isNotification", openedFromNotif);
        b.putString(EXTRA_GIFT_DETAIL_ID, giftId);
        b.putSerializable(EXTRA_GIFT_OPENED_TYPE, openedType);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Output format for the expiry date shown in the reward subtitle.
        mExpireDateFormat = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat();

        // Assumes the arguments were set by newInstance; getArguments() would be null for a
        // fragment built any other way.
        mSectionId = getArguments().getString("sectionId", null);
        mGbGiftDetail = (GBGiftDetail) getArguments().getSerializable(EXTRA_GIFT_DETAIL_OBJ);
        mOpenedFromNotif = getArguments().getBoolean("isNotification", false);
        mGiftId = getArguments().getString(EXTRA_GIFT_DETAIL_ID, null);
        mFragmentOpenedType = (LoyaltyGiftDetailOpenedType) getArguments().getSerializable(EXTRA_GIFT_OPENED_TYPE);
        // Arguments that carry no type fall back to the classic list details.
        if (mFragmentOpenedType == null) {
            mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
        }

        // This must run after mSectionId and mFragmentOpenedType are read, because every setting
        // lookup is keyed by the section and chosen by the type.
        initConfigs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so inflating, finding views and styling
        // happen only once. Content refresh and click listeners run on every call.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_gift_details_fragment, null, false);
            viewIvBackground = (ImageView) mRootView.findViewById(R.id.ivLoyaltyGiftDetailBackground);
            viewFrameBackground = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailBackground);
            viewFrameOverlay = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailOverlayContainer);
            viewIvGiftIcon = (ImageView) mRootView.findViewById(R.id.ivLoyaltyGiftDetailGiftIcon);
            viewTvTitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailTitle);
            viewTvSubTitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailSubTitle);
            viewFrameSeparator = (FrameLayout) mRootView.findViewById(R.id.frameLoyaltyGiftDetailSeparator);
            viewTvRewardDescription = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardDescription);
            viewTvRewardSubtitle = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailRewardSubtitle);
            viewBtnRedeem = (GBButton) mRootView.findViewById(R.id.btnLoyaltyGiftDetailRedeem);
            viewTvNotNow = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftDetailNotNow);

            // Configure Style
            viewFrameBackground.setBackgroundColor(configListBackgroundColor);
            viewFrameBackground.setAlpha(configListBackgroundAlpha);
            viewTvTitle.setGBSettingsFont(fontTitle);
            viewTvSubTitle.setGBSettingsFont(fontText);
            viewFrameSeparator.setBackgroundColor(configSeparatorColor);
            viewTvRewardDescription.setGBSettingsFont(fontGift);
            viewTvRewardSubtitle.setVisibility(View.VISIBLE);
            viewTvRewardSubtitle.setGBSettingsFont(fontGiftInfosTitle);
            viewBtnRedeem.setGBSettingsFont(fontRedeemButton);
            viewBtnRedeem.setText(configRedeemBtnText);
            // The redeem font's colour doubles as the button's text colour. That colour came from
            // the redeem-button text colour setting in initConfigs.
            viewBtnRedeem.styleButton(configRedeemBtnBackgroundColor, configRedeemBtnBackgroundGradient,
                    fontRedeemButton.getColor());
            viewBtnRedeem.setTypeface(null);
            // The not-now link appears only for a full punch reward or when opened from a
            // notification. It is underlined by adding the underline paint flag to the existing
            // flags.
            if (mFragmentOpenedType != LoyaltyGiftDetailOpenedType.GIFT_FULL_PUNCH_REWARD && !mOpenedFromNotif) {
                viewTvNotNow.setVisibility(View.GONE);
            } else {
                viewTvNotNow.setPaintFlags(viewTvNotNow.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewTvNotNow.setText(Languages.getNotRightNow());
                viewTvNotNow.setGBSettingsFont(fontLinkTextFont);
            }
        }

        // A known detail renders at once. Otherwise the root stays INVISIBLE, keeping its layout
        // space, until onRequestSuccess receives the detail and shows it.
        if (mGbGiftDetail != null) {
            refreshUIContent(mGbGiftDetail, true);
        } else {
            mRootView.setVisibility(ViewGroup.INVISIBLE);

            LoyaltyManager.instance().getUserRewardDetails(getActivity(), this, mGiftId);
        }

        // Set Listeners
        viewTvNotNow.setOnClickListener(this);
        viewBtnRedeem.setOnClickListener(this);

        return mRootView;
    }

    /**
     * Also stores the given detail as the current one. Redeem passes withImages false, which
     * updates text and visibility without reloading the background or the icon. A null detail
     * changes nothing.
     */
    private void refreshUIContent(GBGiftDetail gbGiftDetail, boolean withImages) {
        if (gbGiftDetail != null) {
            mGbGiftDetail = gbGiftDetail;

            if (withImages) {
                // Background image
                if (Utils.isStringValid(gbGiftDetail.getReward().getDetailBackgroundImageUrl())) {
                    viewIvBackground.setVisibility(View.GONE);
                    viewFrameOverlay.setVisibility(View.GONE);
                    DataManager.instance().loadItemImage(gbGiftDetail.getReward().getDetailBackgroundImageUrl(),
                            viewIvBackground, null, true, true, false, new DataManager.OnLoadItemImageListener() {

                        @Override
                        public void onImageLoadedSuccess() {
                            viewIvBackground.setVisibility(View.VISIBLE);
                            viewFrameOverlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onImageLoadedFailed() {
                            viewIvBackground.setVisibility(View.GONE);
                            viewFrameOverlay.setVisibility(View.GONE);
                            viewIvBackground.setImageDrawable(null);
                        }
                    });
                } else {
                    viewIvBackground.setVisibility(View.GONE);
                    viewFrameOverlay.setVisibility(View.GONE);
                }

                // Gift Icon Image
                viewIvGiftIcon.setVisibility(View.GONE);
                if (gbGiftDetail.getReward().isIconEnabled()) {
                    String iconUrl = gbGiftDetail.getReward().getIconUrl();
                    // A relative URL gets the app base URL in front, so "/img/a.png" becomes base
                    // + "/img/a.png". Any URL starting with "http", including "https", is left
                    // unchanged.
                    if (iconUrl != null && !iconUrl.startsWith("http")) {
                        iconUrl = GBApplication.getAppBaseUrl() + iconUrl;
                    }
                    DataManager.instance().loadItemImage(iconUrl, viewIvGiftIcon, null);
                    // Uncoloured icons are tinted with the configured icon colour using MULTIPLY.
                    // Coloured icons have the filter cleared, so an earlier tint does not carry
                    // over.
                    if (!gbGiftDetail.getReward().isIconColored()) {
                        viewIvGiftIcon.setColorFilter(configIconColor, PorterDuff.Mode.MULTIPLY);
                    } else {
                        viewIvGiftIcon.setColorFilter(null);
                    }
                }
            }

            // Title / Sub title
            viewTvTitle.setText(gbGiftDetail.getReward().getTitle());
            viewTvSubTitle.setText(gbGiftDetail.getReward().getDescription());

            // Reward description
            viewTvRewardDescription.setText(gbGiftDetail.getReward().getReward());

            // An invalid gift hides the redeem button (INVISIBLE, so the layout does not shift)
            // and the not-now link. This method never shows them again.
            if (!gbGiftDetail.isGiftValid()) {
                viewBtnRedeem.setVisibility(View.INVISIBLE);
                viewTvNotNow.setVisibility(View.GONE);
            }

            // Infos
            if (mGbGiftDetail.getReward().getWillExpireAt() != null
                    && !mGbGiftDetail.getReward().getWillExpireAt().isEmpty()) {
                String expiredDate = mExpireDateFormat.format(Utils.parseDate(gbGiftDetail.getReward()
                        .getWillExpireAt(), CommonConstants.FORMATERS));
                String subTitle = Languages.getExpiresOnDate().replace("[DATE]", expiredDate);
                viewTvRewardSubtitle.setText(subTitle);
                viewTvRewardSubtitle.setVisibility(View.VISIBLE);
            } else {
                viewTvRewardSubtitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, GBBaseModel response, boolean isFromApi) {
        // The detail fetch makes the root visible again and renders the result with images.
        if (type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_DETAILS
                && response != null && response instanceof GBGiftDetail) {
            if (mRootView != null) {
                mRootView.setVisibility(ViewGroup.VISIBLE);
            }
            refreshUIContent((GBGiftDetail) response, true);
        } else if (type == LoyaltyManager.GBLoyaltyApiRequestType.DO_USERREWARD_REDEEM) {
            // If the redeem response is not a detail, the current detail gets a redeemed-on value
            // set locally. The screen then refreshes without images, and the overlay calls
            // onDialogAnimFinished when it ends.
            if (response != null && response instanceof GBGiftDetail) {
                mGbGiftDetail = (GBGiftDetail) response;
            } else {
                mGbGiftDetail.setRedeemedOn("redeemed");
            }
            refreshUIContent(mGbGiftDetail, false);
            LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getRewardRedeemed(), mSectionId, this);
        }
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> listResponse, boolean isFromApi) {

    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String errorMsg) {
        // A failed fetch or a failed redeem gets the same generic toast. After a failed fetch, the
        // root stays invisible.
        Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoyaltyGiftDetailRedeem:
                // Redeeming needs confirmation first. Only the positive click sends the request,
                // with this fragment as listener, and the negative click does nothing.
                GiftRedeemConfirmationDialog dialog = new GiftRedeemConfirmationDialog(getActivity());
                dialog.initUI(getActivity(), mSectionId, new GiftRedeemConfirmationDialog.OnGiftRedeemClick() {

                    @Override
                    public void onPositiveClick() {
                        LoyaltyManager.instance().doUserRewardRedeem(getActivity(),
                                LoyaltyGiftDetailsFragment.this, mGbGiftDetail);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                dialog.show();
                break;

            case R.id.tvLoyaltyGiftDetailNotNow:
                // The not-now link closes the host activity.
                getActivity().finish();
                break;

        }
    }

    /**
     * The two detail types read the rewards-detail settings, while minimal details read the
     * rewards list settings. In both branches the redeem-button and link fonts are built from a
     * colour setting plus the title font's URL, so fontTitle must be set before them.
     */
    private void initConfigs() {
        if (mFragmentOpenedType == null) {
            mFragmentOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
        }

        switch (mFragmentOpenedType) {
            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                // Configuration
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsDetailListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsDetailListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsDetailIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId);
                fontText = Settings.getGbsettingsSectionsRewardsDetailTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsDetailSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsDetailGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsDetailInfosfont(mSectionId);
                GBSettingsFont.Builder builderDetail = GBSettingsFont.Builder();
                builderDetail.setDefaultColor(Settings.getGbsettingsSectionsRewardsDetailRedeembuttonTextcolor(mSectionId));
                builderDetail.setDefaultUrlFont(fontTitle.getUrlFont());
                fontRedeemButton = builderDetail.build();
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonText(mSectionId);
                configRedeemBtnBackgroundGradient = Settings
                        .getGbsettingsSectionsDetailRewardsRedeembuttonBackgroundcolorgradient(mSectionId);
                configRedeemBtnBackgroundColor = Settings.getGbsettingsSectionsRewardsDetailRedeembuttonBackgroundcolor(mSectionId);
                GBSettingsFont.Builder builderLinkDetail = GBSettingsFont.Builder();
                builderLinkDetail.setDefaultColor(Settings.getGbsettingsSectionsRewardsDetailLinkcolor(mSectionId));
                builderLinkDetail.setDefaultUrlFont(fontTitle.getUrlFont());
                fontLinkTextFont = builderLinkDetail.build();
                break;
            case GIFT_MINIMAL_DETAILS:
                // Configuration
                configListBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId);
                configListBackgroundAlpha = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId);
                configIconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
                fontTitle = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
                // In minimal mode the title keeps the list font but takes its size from the detail
                // title font.
                fontTitle.setSize(Settings.getGbsettingsSectionsRewardsDetailTitlefont(mSectionId).getSize());
                fontText = Settings.getGbsettingsSectionsRewardsTextfont(mSectionId);
                configSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);
                fontGift = Settings.getGbsettingsSectionsRewardsGiftfont(mSectionId);
                fontGiftInfosTitle = Settings.getGbsettingsSectionsRewardsInfosfont(mSectionId);
                GBSettingsFont.Builder builder = GBSettingsFont.Builder();
                builder.setDefaultColor(Settings.getGbsettingsSectionsRewardsRedeembuttonTextcolor(mSectionId));
                builder.setDefaultUrlFont(fontTitle.getUrlFont());
                fontRedeemButton = builder.build();
                configRedeemBtnText = Settings.getGbsettingsSectionsRewardsRedeembuttonText(mSectionId);
                configRedeemBtnBackgroundGradient = Settings
                        .getGbsettingsSectionsRewardsRedeembuttonBackgroundcolorgradient(mSectionId);
                configRedeemBtnBackgroundColor = Settings.getGbsettingsSectionsRewardsRedeembuttonBackgroundcolor(mSectionId);
                GBSettingsFont.Builder builderLink = GBSettingsFont.Builder();
                builderLink.setDefaultColor(Settings.getGbsettingsSectionsRewardsLinkcolor(mSectionId));
                builderLink.setDefaultUrlFont(fontTitle.getUrlFont());
                fontLinkTextFont = builderLink.build();
                break;
        }
    }

    @Override
    public void onDialogAnimFinished(boolean isRated) {
        switch (mFragmentOpenedType) {
            case GIFT_FULL_PUNCH_REWARD:
            case GIFT_LIST_CLASSIC_DETAILS:
                getActivity().finish();
                break;
            case GIFT_MINIMAL_DETAILS:
                if (mOnGiftDetailListener != null) {
                    mOnGiftDetailListener.onRefreshList();
                }
                break;
        }
    }

}
