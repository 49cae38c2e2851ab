// Stand-in for the Play Games app (not served here): there are no popups to place.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

    GamesClient() {
    }

    /**
     * The view is ignored here and no popup is ever shown.
     */
    public void setViewForPopups(View popupView) {
    }
}
