/*
 * Builds a newsletter sign-up cell. Each constructor inflates widget_newsletter_classic into the
 * base cell's mContent, and findViews caches the email field, subscribe button, header container
 * and terms text view from that layout. initUI then styles those views from a
 * WNewsletterCellUIparams, which generateWidgetParameters fills from per-widget settings read by
 * widget id. setHeader puts one header cell into the container, and the getters hand the views to
 * callers that read the typed address or attach listeners.
 */
package com.obvizo.v2.core.widgets.content.newsletter.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WNewsletterClassicCell extends WidgetCommonCell {

	private FrameLayout mHeaderContainer;
	private WHeaderCell mWHeaderCell;
	private EditText 	mEmailEditText;
	private GBButton 	mSubscribeButton;
	private GBTextView mTosTextView;



	public WNewsletterClassicCell(Context context) {
		super(context);
		// The layout is attached as a child of mContent, so every id that findViews looks up lives
		// inside the base cell's content area.
		LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);
	}

	public WNewsletterClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.widget_newsletter_classic, mContent, true);

	}

	public WNewsletterClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);

	}

	/**
	 * Base parameters are applied first. The fields used below are set by findViews, so it must
	 * have run before this call, or the first access throws a NullPointerException.
	 */
	public void initUI(WNewsletterCellUIparams uIparams) {
		super.initUI(uIparams);

		mSubscribeButton.styleButtonWithLevel(1, uIparams.subscribeButtonSettings);
		mSubscribeButton.setText(uIparams.mActionButtonText);
		// The background, hint colour and text colour are fixed here and are not read from
		// settings; only the button style, button text, hint text and terms font come from
		// uIparams.
		mEmailEditText.setBackgroundResource(R.drawable.edit_text_rounded_border);
		mEmailEditText.setHintTextColor(Color.parseColor("#a2a2a2"));
		mEmailEditText.setHint(uIparams.mPlaceholder);
		mEmailEditText.setTextColor(Color.BLACK);
		// Dropping focus and then making the field focusable only in touch mode keeps it from
		// holding focus after styling. setFocusableInTouchMode(true) also makes the view focusable
		// again, so a tap still focuses it.
		mEmailEditText.clearFocus();
		mEmailEditText.setFocusable(false);
		mEmailEditText.setFocusableInTouchMode(true);
		mTosTextView.setGBSettingsFont(uIparams.mTosTextFont);
	}

	@Override
	protected void findViews() {
		mEmailEditText = (EditText) findViewById(R.id.email_edit);
		mSubscribeButton = (GBButton) findViewById(R.id.btn_newsletter_subscribe);
		mHeaderContainer = (FrameLayout) findViewById(R.id.widget_header_container);
		mTosTextView = (GBTextView)findViewById(R.id.tv_tos_text);
	}

	public FrameLayout getHeaderContainer() {
		return mHeaderContainer;
	}

	/**
	 * Any previous header is removed first, so the container holds at most one. The new cell must
	 * not already have a parent, or addView throws IllegalStateException.
	 */
	public void setHeader(WHeaderCell headerCell) {
		mWHeaderCell = headerCell;
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(headerCell);
	}

	public WHeaderCell getWHeaderCell() {
		return mWHeaderCell;
	}

	public EditText getEmailEditText() {
		return mEmailEditText;
	}

	public GBButton getSubscribeButton() {
		return mSubscribeButton;
	}
	public GBTextView getTosTextView() {
		return mTosTextView;
	}

	public static class WNewsletterCellUIparams extends WidgetCommonBaseUIParameters{
		public String mActionButtonText;
		public String mPlaceholder;
		public GBSettingsFont mTosTextFont;
		public GBSettingsButton subscribeButtonSettings;
		public boolean mTosLinkEnabled;
		public int mTosLinkColor;

		@Override
		public WNewsletterCellUIparams generateWidgetParameters(String groupId, String widgetId) {
			super.generateWidgetParameters(groupId, widgetId);
			this.subscribeButtonSettings=WidgetsSettings.getGbsettingsWidgetsSubscribebutton(widgetId);
			this.mActionButtonText =WidgetsSettings.getGbsettingsWidgetsActionbuttontext(widgetId);
			this.mPlaceholder = WidgetsSettings.getGbsettingsWidgetsPlaceholder(widgetId);
			this.mTosTextFont=WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
			this.mTosLinkEnabled=WidgetsSettings.getGbsettingsWidgetsTermsLinkEnabled(widgetId);
			this.mTosLinkColor=WidgetsSettings.getGbsettingsWidgetsLinkColor(widgetId);
			return this;
		}
	}
}
