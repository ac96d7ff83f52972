/*
 * Callback that GroundListView invokes with a card's GroundTime when that card is tapped.
 */
package com.selmetra.merchantclient.common.ui.groundlistview;

public interface IGroundViewListener {
    void onItemClickListener(GroundTime groundTime);

}
