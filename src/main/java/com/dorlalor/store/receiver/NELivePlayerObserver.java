/*
 * Keeps one shared list of observers and signals every registered one, with a null message, each
 * time onReceive is called.
 */
package com.dorlalor.store.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Live播放广播注册
 */
public class NELivePlayerObserver {
	

    private List<Observer<Void>> observers = new ArrayList<Observer<Void>>(1);

    

    /**
     * The JVM builds the instance once, thread-safely, when getInstance first loads this holder.
     */
    private static class InstanceHolder {
        public final static NELivePlayerObserver instance = new NELivePlayerObserver();
    }
    
    public static NELivePlayerObserver getInstance() {
        return InstanceHolder.instance;
    }
    

    public void onReceive() {
        ObserverUtils.notifyObservers(observers, null);
    }

    public void observeNELivePlayerObserver(Observer<Void> observer, boolean register) {
        ObserverUtils.registerObservers(observers, observer, register);
    }
}
