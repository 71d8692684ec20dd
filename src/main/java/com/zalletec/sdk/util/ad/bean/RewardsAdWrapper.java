/*
 * Base of the network wrappers. It owns the unit id list, the current level and the reward flag,
 * while subclasses only load one id, report its success or failure, show the loaded ad and report
 * its close. Calls go loadAd, then onUnitLoaded or onUnitFailed for each id, then showAd, then
 * onAdClosed.
 */
package com.zalletec.sdk.util.ad.bean;

import android.app.Activity;

import com.zalletec.sdk.event.OnAdStatusEvent;
import com.zalletec.sdk.event.OnDoubleSpeedEvent;

import de.greenrobot.event.EventBus;

/**
 * One network's rewarded ad. A load tries the network's unit ids in order, starting at id 0, and
 * level is the index of the id that filled, so the manager shows the lowest level first. When the
 * shown ad closes, the game gets DisplayADExit and an OnDoubleSpeedEvent whose result says whether
 * the reward was earned.
 */
public abstract class RewardsAdWrapper {

    public interface RewardsAdWrapperListener {
        void loaded(RewardsAdWrapper wrapper);

        void showed(RewardsAdWrapper wrapper);

        void loadFailed(RewardsAdWrapper wrapper);
    }

    public int level = 0;
    /**
     * Must be set before loadAd or showAd, because the callbacks call it without a null check.
     */
    public RewardsAdWrapperListener listener = null;

    protected Activity mContext = null;
    /**
     * Cleared by showAd and set by the subclass's reward callback, so each show reports only its
     * own reward.
     */
    protected boolean rewarded = false;

    private final String[] unitIds;
    private String actionId = "";
    private int position = 0;

    protected RewardsAdWrapper(Activity context, String... unitIds) {
        mContext = context;
        this.unitIds = unitIds;
    }

    public void initAd() {
    }

    public void loadAd() {
        // Each load restarts at id 0; with no unit ids at all, unitIds[0] throws
        // ArrayIndexOutOfBoundsException.
        level = 0;
        loadUnit(unitIds[level]);
    }

    protected abstract void loadUnit(String unitId);

    protected abstract boolean isLoaded();

    protected abstract void show();

    public abstract void release();

    protected void onUnitLoaded() {
        listener.loaded(this);
    }

    /**
     * Moves on to the next unit id; after the last one the whole load has failed.
     */
    protected void onUnitFailed() {
        // Example with six ids: failures at levels 0 to 4 each move on to the next id, while a
        // failure at level 5 calls loadFailed and leaves level at 5.
        if (level < unitIds.length - 1) {
            level++;
            loadUnit(unitIds[level]);
        } else {
            listener.loadFailed(this);
        }
    }

    public boolean showAd(String action, int position) {
        // A failed check changes no state, so the action and position of the previous show are
        // kept.
        if (!isLoaded()) {
            return false;
        }
        actionId = action;
        this.position = position;
        rewarded = false;
        show();
        return true;
    }

    protected void onAdClosed() {
        OnAdStatusEvent event = new OnAdStatusEvent();
        event.status = OnAdStatusEvent.DisplayADExit;
        event.position = position;
        // Posted before the reward result, so subscribers learn that the ad has exited before they
        // learn whether the reward was earned.
        EventBus.getDefault().post(event);

        OnDoubleSpeedEvent event2 = new OnDoubleSpeedEvent();
        event2.actionId = actionId;
        event2.result = rewarded;
        event2.position = position;
        EventBus.getDefault().post(event2);

        listener.showed(this);
    }
}
