package com.lanlador.bus.event;

/**
 * EventBus event: asks the main screen to switch to the tab at this index.
 */
public class NewsFragmentTabEven {
    public int tab;

    public NewsFragmentTabEven(int tab) {
        this.tab = tab;
    }
}
