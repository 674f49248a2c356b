/*
 * Exercises two app pieces under Robolectric. The first is the heartbeat controller: it should
 * store the user agent and a timestamp only when it has at least one consumer and the user is
 * unlocked, writing into the preferences that a HeartBeatResult of the same name exposes. The
 * second is the button helper: it should build a ripple background whose fill and surface shapes
 * carry the tint, stroke, insets and shape model set on it. The heartbeat test reads the "main"
 * preferences that every controller here writes, so the names must match.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.UserManager;
import android.view.ContextThemeWrapper;


import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.button.MaterialButtonHelper;
import app.heartbeat.HeartBeatController;
import app.heartbeat.HeartBeatInfo;
import app.heartbeat.HeartBeatResult;

/** The two public pieces the app does not call yet: the heartbeat trigger and the button background. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatAndButtonTest {

    @Test
    public void aHeartbeatIsStoredWhenCalledAndNothingWithoutConsumersOrWhileLocked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserAgentPublisher agent = () -> "shvilla/1.0";
        // Every controller below also gets the name "main", so their writes show up in these
        // preferences.
        SharedPreferences stored = new HeartBeatResult(context, "main").preferences;
        // An empty anonymous HeartBeatInfo is enough to count as one consumer.
        Set<HeartBeatInfo> consumers = Collections.singleton(new HeartBeatInfo() { });

        Task<Void> none = new HeartBeatController(context, "main", Collections.emptySet(), () -> agent).triggerHeartBeat();
        // The user is locked before the second trigger, so that trigger has a consumer but a
        // locked device. Both tasks are checked as complete with no wait, so neither case may do
        // background work.
        shadowOf((UserManager) context.getSystemService(Context.USER_SERVICE)).setUserUnlocked(false);
        Task<Void> locked = new HeartBeatController(context, "main", consumers, () -> agent).triggerHeartBeat();
        assertTrue(none.isComplete() && locked.isComplete());
        // Nothing was written in either case.
        assertTrue(stored.getAll().isEmpty());

        shadowOf((UserManager) context.getSystemService(Context.USER_SERVICE)).setUserUnlocked(true);
        long before = System.currentTimeMillis();
        Task<Void> task = new HeartBeatController(context, "main", consumers, () -> agent).triggerHeartBeat();
        // The unlocked trigger finishes off the calling thread, so this polls up to 100 times at
        // 20 ms, about two seconds, before judging the task.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            Thread.sleep(20);
        }
        assertTrue(task.isSuccessful());
        assertEquals("shvilla/1.0", stored.getString("userAgent", null));
        // before is read ahead of the trigger, so a stored time at or after it proves the write
        // came from this run.
        assertTrue(stored.getLong("lastHeartBeat", 0) >= before);
    }

    @Test
    public void theButtonBackgroundCarriesTheTintStrokeInsetsAndShapeGiven() {
        MaterialButton button = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        MaterialButtonHelper helper = new MaterialButtonHelper(button, ShapeAppearanceModel.builder().setAllCornerSizes(8f).build());
        helper.backgroundTint = ColorStateList.valueOf(Color.RED);
        helper.strokeTint = ColorStateList.valueOf(Color.BLUE);
        helper.strokeWidth = 3;
        // The padding is read first because updateInsets is expected to add the top inset to the
        // button's own padding.
        int paddingTop = button.getPaddingTop();
        // With 6 on top and 2 below, the inset drawable should report those paddings, and the
        // button's top padding should grow by 6.
        helper.updateInsets(6, 2);

        assertTrue(button.getBackground() instanceof RippleDrawable);
        // The helper's layerBackground is the very drawable the button uses, so it can be
        // inspected directly.
        assertSame(helper.layerBackground, button.getBackground());
        MaterialShapeDrawable fill = helper.getBackgroundShape();
        assertEquals(Color.RED, fill.getTintList().getDefaultColor());
        assertEquals(Color.BLUE, fill.getStrokeColor().getDefaultColor());
        assertEquals(3f, fill.getStrokeWidth(), 0f);
        // The surface shape keeps a transparent stroke, so only the fill draws the blue 3-pixel
        // stroke.
        assertEquals(Color.TRANSPARENT, helper.getSurfaceShape().getStrokeColor().getDefaultColor());
        Rect insets = new Rect();
        ((InsetDrawable) helper.layerBackground.getDrawable(0)).getPadding(insets);
        assertEquals(6, insets.top);
        assertEquals(2, insets.bottom);
        assertEquals(paddingTop + 6, button.getPaddingTop());

        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20f).build();
        // A single setShapeAppearanceModel call must reach the fill, the surface and the shape
        // drawable, all sharing the same instance.
        helper.setShapeAppearanceModel(round);
        assertSame(round, fill.getShapeAppearanceModel());
        assertSame(round, helper.getSurfaceShape().getShapeAppearanceModel());
        assertSame(round, helper.getShapeDrawable().getShapeAppearanceModel());
    }
}
