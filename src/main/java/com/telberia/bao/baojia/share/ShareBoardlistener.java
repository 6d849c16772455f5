package com.telberia.bao.baojia.share;

/**
 * Called when a platform on the share board is tapped; platform is its JShare name.
 */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platform);
}
