package dev.calnotia.chelaile.app.module.line.view;

/**
 * Slots of the real-time strip: two per station (at the station and between it and the next),
 * so a bus icon can be placed at a station or on the road after it.
 */
public class IconSpacing {
    private int slotCount;

    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public int getSlotCount() {
        return slotCount;
    }
}
