/*
 * Builds a sign-in button whose look follows an AppleButtonStyle. initUI picks a light or dark
 * palette, styles the logo in the contrasting color, installs a rounded state-list background from
 * generateBackgroundDrawable, and sets the localized label in bold. Call initUI after
 * construction, because the constructors only pass through to GBButtonIcon.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import com.obvizo.joelho1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.SettingsConstants.AppleButtonStyle
import com.obvizo.v2.data.SettingsConstants.ButtonStyle

class GBAppleLoginButton : GBButtonIcon {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * With a null style the else branch yields no drawable and skips styleButtonContent, so the
     * existing background stays; the icon height cap, label and bold typeface still apply.
     */
    fun initUI(style: AppleButtonStyle?, showStroke: Boolean) {
        val darkColor = resources.getColor(R.color.apple_signin_dark_color)
        val lightColor = resources.getColor(R.color.apple_signin_light_color)
        // The two colors swap roles: LIGHT gives a light fill with dark stroke and logo, DARK a
        // dark fill with light stroke and logo.
        val appleDrawable = when (style) {
            AppleButtonStyle.LIGHT -> {
                generateBackgroundDrawable(style, lightColor, darkColor, showStroke).also {
                    styleButtonContent(R.drawable.ic_apple_logo, darkColor)
                }
            }
            AppleButtonStyle.DARK -> {
                generateBackgroundDrawable(style, darkColor, lightColor, showStroke).also {
                    styleButtonContent(R.drawable.ic_apple_logo, lightColor)
                }
            }
            else -> null
        }
        iconView.maxHeight = resources.getDimensionPixelOffset(R.dimen.gbbuttonicon_max_height_login)
        if (appleDrawable != null) {
            background = appleDrawable
        }
        setText(Languages.getSigninWithApple())
        // Passing the current typeface keeps its family and only adds bold.
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    private fun generateBackgroundDrawable(style: AppleButtonStyle?,
                                           backgroundColor: Int,
                                           strokeColor: Int,
                                           showStroke: Boolean
    ): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        val gradientDrawable = UiUtils.generateShape(context, ButtonStyle.SQUARE_ROUNDED_NORMAL)
        gradientDrawable.setColor(backgroundColor)
        // The same 1dp stroke goes on both shapes, so the border does not change on press.
        if (showStroke) gradientDrawable.setStroke(UiUtils.convertDpToPixel(1.0f, context), strokeColor)
        val gradientDrawablePressed = UiUtils.generateShape(context, ButtonStyle.SQUARE_ROUNDED_NORMAL)
        // Pressed feedback moves toward contrast: a DARK fill is lightened, any other fill
        // darkened.
        gradientDrawablePressed.setColor(if (style == AppleButtonStyle.DARK) UiUtils.getLightenColor(backgroundColor)
        else UiUtils.getDarkenColor(backgroundColor))
        if (showStroke) gradientDrawablePressed.setStroke(UiUtils.convertDpToPixel(1.0f, context), strokeColor)
        stateListDrawable.setExitFadeDuration(100)
        // StateListDrawable uses the first matching entry, so the empty state set must come last
        // as the fallback.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_activated), gradientDrawable)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), gradientDrawablePressed)
        stateListDrawable.addState(intArrayOf(), gradientDrawable)
        return stateListDrawable
    }
}
