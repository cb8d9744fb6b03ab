/*
 * Draws a text span in plain black bold with no underline; its click handler does nothing, and the
 * adapter passed in is not stored.
 */
package app.comments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UsernameSpan extends ClickableSpan {
    public UsernameSpan(CommentsAdapter commentsAdapter) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(Color.parseColor("#000000"));
        // The base ClickableSpan drawing uses the link color and an underline; this override
        // replaces both.
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
