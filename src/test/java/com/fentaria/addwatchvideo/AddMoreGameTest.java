/*
 * Robolectric tests of the overlay views that AddMoreGame's static methods add to the activity's
 * content view. Each test builds a fresh UnityPlayerActivity, calls those methods, clicks the
 * resulting views, and checks the order, margins and sizes of the content view's children. They
 * also check the messages logged under the "Unity" tag and the sign-in service's tag. Several
 * AddMoreGame fields are cleared before each test, so views set by an earlier test do not carry
 * over.
 */
package com.fentaria.addwatchvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AddMoreGameTest {
    private Activity activity;

    @Before
    public void startGame() {
        AddMoreGame.image_bg = AddMoreGame.imageView = AddMoreGame.imgetcoins = null;
        AddMoreGame.main_duixiang = null;
        // setup() runs onCreate, which stores this activity in UnityPlayerActivity's static
        // activity and context fields.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * All four values are compared as one list, so a failure prints every one of them. Width and
     * height are layout parameters rather than measured sizes, which is why MATCH_PARENT and
     * WRAP_CONTENT appear as constants.
     */
    private static void assertPlaced(ImageView view, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(List.of(left, top, width, height),
                List.of(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void reviveDialogYesRevivesTheHeroAndCloses() {
        AddMoreGame.GetWatchVideoAdd();
        ViewGroup content = content();
        ImageView bg = AddMoreGame.image_bg, lb = AddMoreGame.image_lb, yes = AddMoreGame.image_yes,
                no = AddMoreGame.image_no;
        // Later children draw above earlier ones, so the full-screen background sits beneath the
        // three other images. Because the background is clickable, it consumes taps that miss
        // them.
        assertEquals(List.of(bg, lb, yes, no), List.of(content.getChildAt(0), content.getChildAt(1),
                content.getChildAt(2), content.getChildAt(3)));
        assertPlaced(bg, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        assertTrue(bg.isClickable());
        // This frame is centred. With a width of 1000, (1920 − 1000) / 2 = 460, and with a height
        // of 800, (1080 − 800) / 2 = 140.
        assertPlaced(lb, 460, 140, 1000, 800);
        assertPlaced(yes, 1060, 630, 180, 180);
        assertPlaced(no, 710, 640, 100, 100);

        yes.performClick();
        // UnitySendMessage logs "object.method(arg)" under the "Unity" tag, so this is the only
        // message the game receives from the click.
        assertEquals(List.of("Hero.ZjzRelivetouse(zjz)"), logs("Unity"));
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void reviveDialogShowsTheImagesFromTheAssets() {
        AddMoreGame.GetWatchVideoAdd();
        // These sizes come from the bitmaps themselves, which are the loaded asset images, not
        // from layout parameters.
        assertEquals(List.of(180, 180), size(AddMoreGame.image_yes));
        assertEquals(List.of(1000, 800), size(AddMoreGame.image_lb));
    }

    private static List<Integer> size(ImageView view) {
        // Throws ClassCastException if the view shows something other than a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        return List.of(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
    }

    @Test
    public void reviveDialogNoReloadsTheLevelAndCloses() {
        AddMoreGame.GetWatchVideoAdd();
        AddMoreGame.image_no.performClick();
        assertEquals(List.of("LevelController.ZjzReloadPress(zjz)"), logs("Unity"));
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void getCoinsSendsTheStoredTargetOrNothing() {
        AddMoreGame.GetGetCoinsAdd();
        AddMoreGame.imgetcoins.performClick();
        // With no target stored, a click sends no message at all.
        assertEquals(List.of(), logs("Unity"));

        AddMoreGame.GetGetCoinsRemove();
        // The three Strings are object, method and argument, as the logged "Shop.AddCoins(100)"
        // shows.
        AddMoreGame.GetGetCoinsAdd("Shop", "AddCoins", "100");
        assertPlaced(AddMoreGame.imgetcoins, 300, 30, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AddMoreGame.imgetcoins.performClick();
        assertEquals(List.of("Shop.AddCoins(100)"), logs("Unity"));
        AddMoreGame.GetGetCoinsRemove();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void moreGamesButtonClosesTheDialogAndIsTakenAway() {
        AddMoreGame.GetWatchVideoAdd();
        AddMoreGame.GetMoreGameAdd();
        ImageView button = AddMoreGame.imageView;
        assertPlaced(button, 40, 50, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.performClick();
        // The click removed the four dialog views and left only the button.
        assertEquals(button, content().getChildAt(0));
        assertEquals(1, content().getChildCount());

        AddMoreGame.GetMoreGameRemove();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void exitButtonEndsTheGame() {
        AddMoreGame.AddExitImage(activity, activity);
        assertPlaced(AddMoreGame.imageView, 40, 280, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AddMoreGame.imageView.performClick();
        // isFinishing becomes true once finish() is called on the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removingAgainDoesNotCrash() throws InterruptedException {
        AddMoreGame.GetWatchVideoAdd();
        AddMoreGame.image_yes.performClick();
        AddMoreGame.GetMoreGameAdd();
        AddMoreGame.imageView.performClick();
        AddMoreGame.GetGetCoinsAdd();
        AddMoreGame.GetGetCoinsRemove();
        // A second removal, after the field has already been cleared, must not throw.
        AddMoreGame.GetGetCoinsRemove();
        assertNull(AddMoreGame.imgetcoins);

        // The game calls from its own thread, so its removals wait for the UI thread.
        AddMoreGame.GetWatchVideoAdd();
        AddMoreGame.GetGetCoinsAdd();
        Thread game = new Thread(() -> {
            AddMoreGame.GetWatchVideoRemove();
            AddMoreGame.GetMoreGameRemove();
            AddMoreGame.GetMoreGameRemove();
            AddMoreGame.GetGetCoinsRemove();
            AddMoreGame.GetGetCoinsRemove();
        });
        game.start();
        game.join();
        // The click happens before the queued removals run. Idling afterwards must then complete
        // without errors even though those removals find views already gone.
        AddMoreGame.image_yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void loginAndVerifiedAsksForVerifiedInfoThenLogin() {
        AddMoreGame.LoginAndVerified();
        // Verified info is requested before login, and both requests log under the sign-in
        // service's tag in call order.
        assertEquals(List.of("doGetVerifiedInfo", "doLogin"), logs("GameCenterSDK"));
    }
}
