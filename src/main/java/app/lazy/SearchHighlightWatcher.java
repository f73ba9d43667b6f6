/*
 * Keeps the clock label's text in step with an edited text. After every edit, it copies the text
 * into the label with two relative-size spans placed around the earliest match of any term. If no
 * term matches, the label shows the plain text. A null edit clears the label.
 */
package app.lazy;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Collection;
import java.util.List;

import com.garlano.itunerlib.databinding.PlayerClockBinding;
import kotlin.Pair;
import kotlin.text.StringsKt;

public final class SearchHighlightWatcher implements TextWatcher {
    public final PlayerClockBinding holder;
    public final List terms;
    public final RelativeSizeSpan leadingSpan;
    public final RelativeSizeSpan trailingSpan;

    public SearchHighlightWatcher(PlayerClockBinding holder, List terms, RelativeSizeSpan leadingSpan, RelativeSizeSpan trailingSpan) {
        this.holder = holder;
        this.terms = terms;
        this.leadingSpan = leadingSpan;
        this.trailingSpan = trailingSpan;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CharSequence text = editable;
        TextView textView = this.holder.clockLabel;
        if (editable != null) {
            // Applies the two size spans around the first match of any term.
            Pair match = StringsKt.findAnyOf(editable, (Collection) this.terms, 0, false);
            int index;
            if (match != null) {
                index = ((Number) match.getFirst()).intValue();
            } else {
                index = -1;
            }
            if (index != -1) {
                SpannableString spannable = new SpannableString(editable);
                // The leading span covers only the single character just before the match, so it
                // is skipped when the match starts at 0. For "ab12" with a match at 2, the leading
                // span covers [1,2) and the trailing span covers [2,4), to the end of the text.
                if (index > 0) {
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The same two span objects are attached
                    // to a fresh SpannableString on each edit.
                    spannable.setSpan(this.leadingSpan, index - 1, index, 33);
                }
                spannable.setSpan(this.trailingSpan, index, spannable.length(), 33);
                text = spannable;
            }
        } else {
            text = null;
        }
        textView.setText(text);
    }
}
