package app.results;

import android.content.Context;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.tordato.beldanex.base.adapters.utils.ItemNativeAdUnion;
import com.tordato.radios.nz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Places native ad slots among the items of a station grid, as the adapters' item lists hold them:
 * each value wrapped as an ItemNativeAdUnion.Item, an ItemNativeAdUnion.NativeAd every
 * adInterval cells. A positive startPosition (the grid's column count) keeps every ad at the start
 * of a row of adColumns spans; 0 puts the first ad at index 1.
 */
public final class ResultParser {

    private ResultParser() {
    }

    public static List parse(Context context, List values, int startPosition, int adColumns, int adInterval) {
        if (values.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<ItemNativeAdUnion> items = new ArrayList<>();
        for (Object value : values) {
            items.add(new ItemNativeAdUnion.Item(value));
        }
        boolean rowAligned = startPosition > 0;
        int firstPosition = rowAligned ? startPosition : 1;
        int adsCount = 0;
        int last = items.size() / adInterval;
        for (int i = 0; i <= last; i++) {
            // i accounts for the ads already inserted before this one.
            int nextAdPosition = i * adInterval + i + firstPosition;
            if (rowAligned) {
                // Moves the ad back to the start of its row when it would not fit in what is left.
                int column = (nextAdPosition + adsCount * (adColumns - 1)) % startPosition;
                int lastColumn = column + adColumns - 1;
                if (lastColumn >= startPosition) {
                    nextAdPosition -= lastColumn - startPosition + 1;
                }
            }
            if (nextAdPosition > items.size()) {
                break;
            }
            AdvancedNativeAd adView = new AdvancedNativeAd(context);
            adView.setLayoutResource(R.layout.v_best_native_ad_small_v4);
            items.add(nextAdPosition, new ItemNativeAdUnion.NativeAd(adView));
            adsCount++;
        }
        return items;
    }
}
