/*
 * Callbacks a refresh header receives: position updates with offsets, a dragging flag and a State,
 * plus four no-argument stage notifications.
 */
package com.telberia.bao.baojia.tool;

import com.telberia.bao.baojia.view.State;

public interface RefreshHeader {

    public void onPositionChange(float offset, float fired, float reach,
                                 boolean dragging, State state);
    
    public void pull();

    public void refreshing();

    public void complete();
    
    public void reset();

}
