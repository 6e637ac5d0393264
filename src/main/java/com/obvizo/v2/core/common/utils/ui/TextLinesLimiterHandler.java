package com.obvizo.v2.core.common.utils.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares a number of lines among text views once their view is laid out: in the rules' order each view takes
 * the lines its text needs, up to its own maximum and to the lines the views before it left
 */
public class TextLinesLimiterHandler implements ViewTreeObserver.OnPreDrawListener {
    private final View mObservedView;
    private final List<Rule> mRules;
    private final int mMaxLines;

    private static class Rule {
        final TextView view;
        final int order, maxLines;

        Rule(TextView view, int order, int maxLines) {
            this.view = view;
            this.order = order;
            this.maxLines = maxLines;
        }
    }

    private TextLinesLimiterHandler(View observedView, List<Rule> rules, int maxLines) {
        mObservedView = observedView;
        mRules = rules;
        mMaxLines = maxLines;
        for (Rule rule : rules) {
            // Until the first pre-draw each view is held to its own maximum, ending in an ellipsis
            // when cut.
            rule.view.setEllipsize(TextUtils.TruncateAt.END);
            rule.view.setMaxLines(rule.maxLines);
        }
        // Line counts are only known once laid out, so the sharing waits for the first pre-draw.
        observedView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Runs only once: removed first, so later draws keep the shared limits.
        mObservedView.getViewTreeObserver().removeOnPreDrawListener(this);
        int left = mMaxLines;
        for (Rule rule : mRules) {
            // Each view keeps at least one line, even when none are left, so the total can pass
            // mMaxLines. With 5 lines in all and rules of 3 and 4 over texts of 4 lines each, the
            // first takes 3 and the second 2.
            int lines = Math.max(1, Math.min(Math.min(rule.maxLines, left), rule.view.getLineCount()));
            rule.view.setMaxLines(lines);
            left -= lines;
        }
        // Drawing goes on; the new limits apply at the next layout.
        return true;
    }

    public static class TextLinesLimiterBuilder {
        private View mObservedView;
        private final List<Rule> mRules = new ArrayList<>();
        /**
         * No shared limit by default, so each view keeps its own maximum.
         */
        private int mMaxLines = Integer.MAX_VALUE;

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        /** The view takes its lines after the views of lower order, at most maxLines */
        public TextLinesLimiterBuilder addRule(TextView view, int order, int maxLines) {
            mRules.add(new Rule(view, order, maxLines));
            return this;
        }

        /** The lines of all the views together */
        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        public TextLinesLimiterHandler build() {
            // Collections.sort is stable: rules of equal order keep the order they were added in.
            Collections.sort(mRules, (a, b) -> Integer.compare(a.order, b.order));
            // The observed view must be set; the constructor registers on it.
            return new TextLinesLimiterHandler(mObservedView, mRules, mMaxLines);
        }
    }
}
