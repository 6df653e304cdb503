package com.velrarex.wallet.business.tabassets.addassets2;

import android.content.Context;
import android.content.Intent;

import com.velrarex.wallet.business.tabassets.addassets.searchresult.AddAssetsSearchResultActivity2;

/**
 * Search of the asset management screen: the add-asset search (by name, symbol, id or contract,
 * hot tokens when empty; the switched tokens are saved when it finishes).
 */
public class SearchAssetsActivity extends AddAssetsSearchResultActivity2 {

    /**
     * All behaviour comes from AddAssetsSearchResultActivity2; this class only gives the screen
     * its own entry point.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchAssetsActivity.class));
    }
}
