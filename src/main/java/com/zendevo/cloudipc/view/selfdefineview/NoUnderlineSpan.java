/*
 * Turns underlining off in the draw state, so the covered text shows no underline.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

}
