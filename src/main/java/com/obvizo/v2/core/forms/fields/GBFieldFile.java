/*
 * Lets the user attach one photo, video or PDF and shows a preview of it. Choosing is delegated:
 * the send button clears the field and asks the FormFileFieldListener host to open a picker. The
 * host hands the result back through setFileToUpload, which stores the file and previews it
 * according to the file type read at the end of initField, so initField must run first.
 * getFieldData sends only the file name as a JSON pair, while getFieldDataToUpload gives the host
 * the file itself. cleanField resets both.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Photo, video and pdf file field
 */
public class GBFieldFile extends GBFieldCommon {

	private static final String TAG = GBFieldFile.class.getSimpleName();
	
	/** ImageView preview */
	private RoundedImageView mFilePreview;
	/** Button to open activity to choose photo or video */
	private GBButton mSendButton;
	/** Listener to communicate with activity */
	private FormFileFieldListener mFormFieldListener;
	
	/** TextView on top of field */
	private TextView mTopPlaceHolder;
	/** TextView for instructions */
	private TextView mInstructionsTextView;

	// Media file local path, never sent, just used in the "isFieldFilled" method
    private String mMediaFilePath;
	/** File to upload */
	private GBFileToUpload fileToUpload;

	/**
	 * Holds the last video thumbnail; it is set only for VIDEO files.
	 */
	private Bitmap mThumbnailBitmap;
	
	/**
	 * Holds the PDF name label, which is shown in place of the image preview for PDF files.
	 */
	private ViewGroup mContainerPdfFilename;
	
	/**
	 * Receives the PDF file name. Its font and color come from the section text settings in
	 * initField.
	 */
	private GBTextView mTVPdfFilename;
	
	/**
	 * The type configured for this field. It chooses the preview branch in setFileToUpload and
	 * stays null until initField has run.
	 */
	private SettingsConstants.FormsFieldFileType mFileType;

    /**
     * Set listener for activity callback
     *
     * @param listener  Listener for activity callback
     */
	public void setFormFieldListener(FormFileFieldListener listener) {
		// Without a listener, the send button does nothing.
		this.mFormFieldListener = listener;
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     */
	public GBFieldFile(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_file, this, true);
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     */
	public GBFieldFile(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_file, this, true);
		
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     * @param defStyle  Style
     */
	public GBFieldFile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_file, this, true);
		
	}

	@Override
	public void initField(String sectionId, String fieldId) {
		super.initField(sectionId, fieldId);
		
		mTVPdfFilename = (GBTextView) findViewById(R.id.tv_pdf_filename);
		mContainerPdfFilename = (ViewGroup) findViewById(R.id.container_pdf_file_name);
		
		mSendButton = (GBButton) findViewById(R.id.form_field_file_button);

        GBSettingsFont sendButtonFont = Settings.getGbsettingsSectionsFieldsSendbuttontextfont(sectionId, fieldId);
        mSendButton.setGBSettingsFont(sendButtonFont);
        // Color, text and font come from field settings, but the gradient comes from the section's
        // submit button setting.
        mSendButton.styleButton(Settings.getGbsettingsSectionsFieldsSendbuttonbackgroundcolor(sectionId, fieldId), Settings.getGbsettingsSectionsSubmitbuttonbackgroundcolorgradient(sectionId), sendButtonFont.getColor());
        mSendButton.setText(Settings.getGbsettingsSectionsFieldsSendbuttontext(sectionId, fieldId));

        mSendButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
                // Check listener initialization
                if (mFormFieldListener != null) {
                    // The previous file and preview are cleared before the picker opens, so if no
                    // new file is delivered the field stays empty.
                    cleanField();
                    // Launch file choosing
					mFormFieldListener.startActivityPicker(GBFieldFile.this);
				}
			}
		});
		
		mFilePreview = (RoundedImageView) findViewById(R.id.form_field_file_image);
		mFilePreview.setImageRadius(0.15f);
		
		if (Utils.isStringValid(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired))) {
            // Assigned only when a placeholder exists, which is why setErrorState and
            // setNormalState check it for null.
            mTopPlaceHolder = (TextView) findViewById(R.id.form_field_top_placeholder);
            mTopPlaceHolder.setTextSize(mFieldTextSize);
            mTopPlaceHolder.setTextColor(mFieldTextColor);
            mTopPlaceHolder.setTypeface(mFieldTextTypeface);
            mTopPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired));
            mTopPlaceHolder.setVisibility(VISIBLE);
        }

        if (Utils.isStringValid(mInstructions)) {
            // Assigned only when instructions exist, so the state methods guard it against null as
            // well.
            mInstructionsTextView = (TextView) findViewById(R.id.form_field_instructions);
            mInstructionsTextView.setTextSize(mFieldSubtitleSize);
            mInstructionsTextView.setTextColor(mFieldSubtitleColor);
            mInstructionsTextView.setTypeface(mFieldSubtitleTypeface);
            mInstructionsTextView.setText(mInstructions);
            mInstructionsTextView.setVisibility(VISIBLE);

		}
        // The PDF name uses the section's text font and color, not the field's own text style.
        mTVPdfFilename.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(sectionId)));
        mTVPdfFilename.setTextColor(Settings.getGbsettingsSectionsTextfontColor(sectionId));
        
        // Read last, after all views are set up; setFileToUpload switches on this value.
        mFileType = Settings.getGbsettingsSectionsFieldsFiletype(sectionId, fieldId);
	}
	
	public SettingsConstants.FormsFieldFileType getFormsFieldFileType() {
	    return mFileType;
	}
	
	/**
	 * An invalid title changes nothing. Otherwise the image preview is hidden and the name is
	 * shown in its place.
	 */
	public void refreshPdfPreview(String title) {
        if (Utils.isStringValid(title)) {
            mFilePreview.setVisibility(View.GONE);
            mContainerPdfFilename.setVisibility(View.VISIBLE);
            mTVPdfFilename.setText(title);
        }
	}
	
    /**
     * Set uri for file we are going to upload and display preview
     *
     * @param fileToUpload   File to upload
     */
	public void setFileToUpload(GBFileToUpload fileToUpload) {
	    this.fileToUpload = fileToUpload;

        // Only the path part of the uri is kept; isFieldFilled needs it only to be a valid string.
        mMediaFilePath = fileToUpload.getUri().getPath();
        
        // Types other than the three listed get no preview, but the file is still stored and
        // counts as filled.
        switch (mFileType) {
            case PDF:
                refreshPdfPreview(this.fileToUpload.getFileName());
                break;
            case VIDEO:
                // If no thumbnail can be made, the image keeps whatever it held, which is null
                // after the clean done before picking. The preview is still made visible.
                mThumbnailBitmap = ImageUtils.createVideoThumbnail(this.fileToUpload.getUri(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (mThumbnailBitmap != null) {
                    mFilePreview.setImageBitmap(mThumbnailBitmap);
                }
                mFilePreview.setVisibility(View.VISIBLE);
                mContainerPdfFilename.setVisibility(View.GONE);
                break;
            case PHOTO:
                try {
                    // Loads the full image, then corrects its orientation before display. Any
                    // failure is logged and the preview is left unchanged, while the file stays
                    // stored.
                    Bitmap thumblinbitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), this.fileToUpload.getUri());
                    Bitmap matBitmap = UiUtils.imageFileRotationFix(this.fileToUpload.getUri(), thumblinbitmap);
                    mFilePreview.setImageBitmap(matBitmap);
                    mFilePreview.setVisibility(View.VISIBLE);
                    mContainerPdfFilename.setVisibility(View.GONE);
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }
                break;
        }
		
	}
	
	@Override
	protected boolean isFieldFilled() {
		// Either value is enough. Both are set together in setFileToUpload and cleared together in
		// cleanField.
		return Utils.isStringValid(mMediaFilePath) || fileToUpload != null;
	}

	@Override
	protected boolean isRegexOK() {
		return true;
	}
	
	@Override
	public void animateFieldError() { 
		// The labels turn red and the button shakes. After 2500 ms the normal colors return
		// through a Handler bound to the calling thread's looper.
		setErrorState();
		processErrorTranslateAnimationWithView(mSendButton);
		new Handler().postDelayed(new Runnable() {
            public void run() {
            	setNormalState();	 
            }
        }, 2500);
	}

	@Override
	public void cleanField() {
        // Also hides the PDF name container, but leaves the image view's visibility as it is.
        mFilePreview.setImageBitmap(null);
        mContainerPdfFilename.setVisibility(View.GONE);
        mMediaFilePath = null;
		fileToUpload = null;
	}
	
	private void setErrorState() {
		if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(Color.RED);
		}
        if (mInstructionsTextView != null) {
            mInstructionsTextView.setTextColor(Color.RED);
        }
	}
	
	private void setNormalState() {
        if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(mFieldTextColor);
		}
        if (mInstructionsTextView != null) {
            mInstructionsTextView.setTextColor(mFieldSubtitleColor);
        }
	}

    /**
     * Interface between field and activity
     */
    public interface FormFileFieldListener {
        /**
         * Start activity to choose a file
         */
        void startActivityPicker(GBFieldFile fieldFile);
    }

    /**
     * Return file name
     * @return  File name
     */
	@Override
	public String getFieldData() {
		// With no file, an empty name is sent, which gives an empty JSON value.
		String filenamePath = (fileToUpload != null) ? fileToUpload.getFileName() : "";
		return formatToJson(filenamePath);
	}

    /**
     * Format data to json format
     *
     * @param data  Data to format
     * @return  Formatted data
     */
	private String formatToJson(String data) {
	    // The file name passes through cleanQuotes before it is placed between the JSON quotes.
	    String cleanedData = cleanQuotes(data);

	    return "\"" + mId + "\":\"" + cleanedData + "\"";
	}
	
	public GBFileToUpload getFieldDataToUpload() {		
		// Returns the object given to setFileToUpload, or null before any pick and after
		// cleanField.
		return fileToUpload;
	}
}
