/*
 * Shows a static or animated image and lets a tap pause and resume the animation. Either animated
 * setter stores its drawable and marks the view animated; each onDraw then starts or stops that
 * drawable according to mIsAnimating, which onClick toggles, and while paused it can paint a
 * centred play icon over the frame. Static images come from setGBSettingsImage, either at once
 * from a URL bitmap or, for an image id, through a background AsyncTask. That task waits until the
 * view has a measured height and uses the view's tag to drop results from superseded requests.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.views.AnimatedGifDrawable;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager;

import java.lang.ref.WeakReference;

/**
 * This Custom ImageView Class is used to display static images and animated images
 * (AnimatedImageDrawable or AnimatedGifDrawable)
 **/
public class GBImageView extends AppCompatImageView implements View.OnClickListener {
	private AnimatedImageDrawable mAnimatedImageDrawable;
    private AnimatedGifDrawable mGifDrawable;
    /**
     * Set by either animated setter and reset by clear(); while false, onDraw draws only the plain
     * image and taps are ignored.
     */
    private boolean mIsGif = false;
	/**
	 * Starts true, so a newly set animated drawable plays until the first tap.
	 */
	private boolean mIsAnimating = true;
    /**
     * Nothing in this class sets this back to false, so once requested the pause overlay stays
     * enabled, even across clear().
     */
    private boolean mShouldAddOverlay = false;
    /**
     * Decoded and scaled on first use, then reused; only clear() drops it, so a later size change
     * keeps the first icon size.
     */
    private Bitmap mOverlayBitmap;
    private static final String TAG = GBImageView.class.getSimpleName();

    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// The current frame is drawn first, so the overlay painted afterwards lands on top of it.
    	super.onDraw(canvas);
    	if (!mIsGif){
    		return;
    	}
    	// AnimatedImageDrawable only exists from API 28, so on older devices only the gif drawable
    	// path can run.
    	if (mAnimatedImageDrawable != null && Utils.hasPie_API28()) {
            loadAnimatedDrawable(canvas);
		} else if (mGifDrawable != null) {
			loadGifDrawable(canvas);
		}
    }

    /**
     * Unlike setGifDrawable, this does not install the drawable as the view's image; it only
     * stores it for the start/stop calls in onDraw. With loadable false, no listener is registered
     * here, but any listener set earlier stays.
     */
    public void setAnimatedImageDrawable(AnimatedImageDrawable animatedImageDrawable, boolean loadable){
        this.mAnimatedImageDrawable = animatedImageDrawable;
        mIsGif = true;
        if (loadable){
            // Tapping the view toggles the animation
            setOnClickListener(this);
        }
        invalidate();
    }
	
	private void loadAnimatedDrawable(Canvas canvas){
        if (mIsAnimating) {
            // Called on every draw while animating, not just once per toggle.
            mAnimatedImageDrawable.start();
        } else {
            mAnimatedImageDrawable.stop();
            addOverlayToCanvas(canvas, 1.0f);
        }
	}
	
	private void loadGifDrawable(Canvas canvas){
		if (mIsAnimating) {
			mGifDrawable.start();
		} else {
			mGifDrawable.stop();
			addOverlayToCanvas(canvas, 1.0f);
		}
	}

    /** 
     * This method is used to load and display a gif image using a AnimatedGifDrawable object.
     * @param gifDrawable
     * @param loadable if true, tapping the view toggles the animation
     */
	public void setGifDrawable(AnimatedGifDrawable gifDrawable, boolean loadable){
        this.mGifDrawable = gifDrawable;
        mIsGif = true;
        setImageDrawable(mGifDrawable);
        if (loadable){
            // Tapping the view toggles the animation
            setOnClickListener(this);
        }
        invalidate();
	}
	
	/**
	 * Paints the play icon as a square whose side is the view height divided by scaleFactor,
	 * centred in the scaled bounds. Example: a 400x200 view with factor 1.0 gives a 200x200 icon
	 * at (100, 0). Any failure while decoding or drawing is printed and the icon is skipped for
	 * that frame.
	 */
	private void addOverlayToCanvas(Canvas canvas, float scaleFactor) {
        if (!mIsAnimating && mShouldAddOverlay) {
            try {
                if(mOverlayBitmap == null) {
                    mOverlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_play_icon);
                    mOverlayBitmap = Bitmap.createScaledBitmap(mOverlayBitmap, Math.round(getHeight()/scaleFactor),
                            Math.round(getHeight()/scaleFactor), true);

                }
                canvas.drawBitmap(mOverlayBitmap, (getWidth()/scaleFactor - mOverlayBitmap.getWidth()) / 2.0f, (getHeight() / scaleFactor - mOverlayBitmap.getHeight()) / 2.0f, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private void startAnimation(){
        // invalidate() schedules onDraw, which applies the new state to the drawable.
        mIsAnimating = true;
        invalidate();
	}
	
	private void stopAnimation(){
        mIsAnimating = false;
        invalidate();
	}

    /**
     * Leaves mIsAnimating, mShouldAddOverlay and any click listener as they were.
     */
    public void clear() {
        mGifDrawable = null;
		mAnimatedImageDrawable = null;
        mOverlayBitmap = null;
        mIsGif = false;
        setImageDrawable(null);
    }

    public void addOverlayOnAnimationPause() {
        mShouldAddOverlay = true;
    }

	@Override
	public void onClick(View v) {
		if (!mIsGif){
			return;
		}
		if (mIsAnimating){
			stopAnimation();
		} else {
			startAnimation();
		}
	}

	/**
	 * This method is used to display bitmaps loaded with the DataManager's class method getSettingsBitmap
	 * @param gbSettingsImage
	 * @param hideIfSettingsIsEmpty If true, hides the view when the settings image is invalid or no bitmap could be loaded
     */
	public void setGBSettingsImage(GBSettingsImage gbSettingsImage, boolean hideIfSettingsIsEmpty) {
		// An image id takes precedence over a URL; a valid settings image with neither leaves the
		// view unchanged.
		if (gbSettingsImage != null && gbSettingsImage.isValid()) {
			if (Utils.isStringValid(gbSettingsImage.getImageId())) {
				setVisibility(View.VISIBLE);
				setImageBySettingsImageId(gbSettingsImage.getImageId(), hideIfSettingsIsEmpty);
			} else if (Utils.isStringValid(gbSettingsImage.getImageUrl())) {
				// The bitmap is fetched synchronously on the calling thread.
				Bitmap logoBitmap = DataManager.instance().getSettingsBitmap(gbSettingsImage.getImageUrl());
				if (logoBitmap != null) {
					setVisibility(View.VISIBLE);
					setImageBitmap(logoBitmap);

				} else if (hideIfSettingsIsEmpty) {
					setVisibility(View.GONE);
				}
			}
		} else {
			// The image is cleared even when the view is kept visible.
			setImageDrawable(null);
			if (hideIfSettingsIsEmpty) {
				setVisibility(View.GONE);
			}
		}
	}

	public void setImageBySettingsImageId(final String imageId, final boolean hideIfSettingsIsEmpty) {
		// The loader passes the measured size to the decoder, so loading waits until layout has
		// given the view a height.
		if (getMeasuredHeight() > 0) {
			loadImageBySettingsImageId(getContext(), this, imageId, hideIfSettingsIsEmpty);
		} else {
			// While the height stays 0, this listener stays registered and checks again on every
			// pre-draw pass.
			getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (getMeasuredHeight() > 0) {
						loadImageBySettingsImageId(getContext(), GBImageView.this, imageId, hideIfSettingsIsEmpty);
						try {
							// Removing itself after the first load stops repeat loads; an
							// exception here is ignored.
							getViewTreeObserver().removeOnPreDrawListener(this);
						} catch (Exception e){

						}
					}
					// Returning true lets the current draw pass go ahead.
					return true;
				}
			});
		}
	}

	private static void loadImageBySettingsImageId(final Context context, final GBImageView imageView, final String imageId, final boolean hideIfSettingsIsEmpty) {
		// Weak references let the view and context be collected while the task is still pending.
		final WeakReference<Context> ctxRef = new WeakReference<>(context);
		final WeakReference<GBImageView> imageViewWeakReference = new WeakReference<>(imageView);
		AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
			private int ivWidth;
			private int ivHeight;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (imageViewWeakReference.get() != null) {
					ImageView iv = imageViewWeakReference.get();
					ivWidth = iv.getMeasuredWidth();
					ivHeight = iv.getMeasuredHeight();
					// Runs on the main thread before the work starts: the old image is removed at
					// once and the tag records which id this request is for.
					iv.setImageDrawable(null);
					iv.setTag(imageId);
				}
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap b = null;
				try {
					// Runs off the main thread; any exception leaves the result null, which is
					// handled like a missing image.
					b = SettingsFocalPointImagesManager.getInstance().getFocalPointBitmap(imageId, ivWidth, ivHeight);
				} catch (Exception e) {
					//Error -> continue without bitmap
					GBLog.e(TAG, e.getMessage(), e);
				}
				return b;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				super.onPostExecute(bm);
				try {
					if (imageViewWeakReference.get() != null && ctxRef.get() != null) {
						ImageView iv = imageViewWeakReference.get();
						// A newer request retags the view, so an older result is dropped. Example:
						// ids "a" then "b" requested before "a" finishes leaves the tag "b", so
						// "a"'s bitmap is ignored.
						if (iv.getTag() != null && iv.getTag().equals(imageId)) {
							// Clearing the tag means a second delivery for the same id would not
							// be applied.
							iv.setTag(null);
							if (bm != null) {
								BitmapDrawable d = new BitmapDrawable(ctxRef.get().getResources(), bm);
								imageViewWeakReference.get().setImageDrawable(d);
								imageViewWeakReference.get().setVisibility(VISIBLE);
							} else if (hideIfSettingsIsEmpty) {
								imageViewWeakReference.get().setVisibility(GONE);
							}
						}
					}
				} catch (Exception e) {
					GBLog.e(GBImageView.TAG, e.getMessage(), e);
				}
			}
		};

		// execute() queues the task on AsyncTask's default serial executor.
		task.execute();
	}
}
