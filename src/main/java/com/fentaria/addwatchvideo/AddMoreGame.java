/*
 * Shows and hides image overlays on top of the Unity player activity, and forwards taps on them to
 * Unity scripts or to the game center SDK. Each add method decodes a PNG from the app assets into
 * a new ImageView, stores it in a static field, and posts a UI-thread task that attaches it to
 * UnityPlayerActivity.activity. The matching remove method reads that same static field, detaches
 * the view on the UI thread and clears the field. The no-argument entry points take the context
 * and activity from UnityPlayerActivity's static fields, so that activity must be set before any
 * of them is called.
 */
package com.fentaria.addwatchvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;

public class AddMoreGame {
    public static String TAG = "zjz";
    /**
     * Holds the view from whichever of AddMoreGameImage or AddExitImage ran last, because both
     * assign this field; RemoveMoreGameImage detaches only that view.
     */
    public static  ImageView imageView;

    public static  ImageView imgetcoins;
    /**
     * Unity target object name, method name and string argument sent when the coins image is
     * tapped; set by the three-argument GetGetCoinsAdd.
     */
    public static String main_duixiang;
    public static String main_fn;
    public static String main_re;
    /**
     * The four layers of the watch-video overlay, created together by AddWatchVideoLayout and
     * removed together by RemoveGetWatchVideoImage.
     */
    public static ImageView image_bg,image_lb,image_yes,image_no;
    /**
     * Builds four stacked views and posts a separate addContentView for each, in order, so each
     * later one is drawn above the earlier ones. Calling it again before removal replaces all four
     * field references, and the remove method then detaches only the newest set.
     */
    public static void AddWatchVideoLayout(Context context, Activity activity){
        //第一层
        image_bg = new ImageView(context);
        image_bg.setImageBitmap(getImageFromAssetsFile("black_bg.png",activity));
        RelativeLayout.LayoutParams layoutParams_image_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        image_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        image_bg.setLayoutParams(layoutParams_image_bg);
        // The task attaches the view to UnityPlayerActivity.activity, not to the activity
        // parameter; the parameter only supplies the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(image_bg, layoutParams_image_bg);
            }
        });
        // A clickable full-screen view takes the touches itself, so taps outside the panel do not
        // reach the views underneath.
        image_bg.setClickable(true);

        //拦住下面
        //第二层
        image_lb = new ImageView(context);
        image_lb.setImageBitmap(getImageFromAssetsFile("bg.png",activity));
        RelativeLayout.LayoutParams layoutParams_image_lb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 1000x800 panel is centred through margins: on a 1920x1080 screen the left margin is
        // 960-500=460 and the top margin is 540-400=140.
        layoutParams_image_lb.setMargins((GetScreenWidth(activity)/2) -500,(GetScreenHeigth(activity)/2) -400,0,0);
        layoutParams_image_lb.width=1000;
        layoutParams_image_lb.height=800;
        image_lb.setLayoutParams(layoutParams_image_lb);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(image_lb, layoutParams_image_lb);
            }
        });
        image_lb.setClickable(true);

        //第三层
        image_yes = new ImageView(context);
        image_yes.setImageBitmap(getImageFromAssetsFile("yes.png",activity));
        RelativeLayout.LayoutParams layoutParams_image_yes = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams_image_yes.width=180;
        layoutParams_image_yes.height=180;
        // On a 1920x1080 screen the 180x180 button starts at left 960+100=1060 and top
        // 540+100-10=630, to the right of centre and low in the panel.
        layoutParams_image_yes.setMargins((GetScreenWidth(activity)/2) + 100,(GetScreenHeigth(activity)/2) +100 -10,0,0);
        image_yes.setLayoutParams(layoutParams_image_yes);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(image_yes, layoutParams_image_yes);
            }
        });
        image_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: ymageyes");
                // Asks the Unity object named Hero to run ZjzRelivetouse, then takes the whole
                // overlay down.
                UnitySendMessage("Hero", "ZjzRelivetouse", "zjz");
                GetWatchVideoRemove();
            }
        });
        //第四层
        image_no = new ImageView(context);
        image_no.setImageBitmap(getImageFromAssetsFile("no.png",activity));
        RelativeLayout.LayoutParams layoutParams_image_no = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams_image_no.width=100;
        layoutParams_image_no.height=100;
        // On a 1920x1080 screen the 100x100 button starts at left 960-100-150=710 and top
        // 540+100=640, to the left of the yes button.
        layoutParams_image_no.setMargins((GetScreenWidth(activity)/2) - 100 -150,(GetScreenHeigth(activity)/2) +100,0,0);
        image_no.setLayoutParams(layoutParams_image_no);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(image_no, layoutParams_image_no);
            }
        });
        image_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: image_no");
                UnitySendMessage("LevelController","ZjzReloadPress","zjz");
                GetWatchVideoRemove();
            }
        });
    }
    /**
     * Logs the call, then hands it to UnityPlayer.UnitySendMessage, which calls the named method
     * on the named Unity GameObject with the string as its argument.
     */
    public static void UnitySendMessage(String duixiangname,String methed,String obj){
        Log.e("zjz", "UnitySendMessage===java向cocos creator的反射==" + duixiangname + "==methed==" + methed + "==obj==" + obj);
        UnityPlayer.UnitySendMessage(duixiangname,methed,obj);
    }

    /**
     * Entry point without arguments, so that Unity code can open the overlay.
     */
    public static void GetWatchVideoAdd(){
        AddWatchVideoLayout(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
    }
    public static void GetWatchVideoRemove(){
        RemoveGetWatchVideoImage(UnityPlayerActivity.activity);
    }
    /**
     * Only image_bg is null-checked. The other three are taken to exist because
     * AddWatchVideoLayout sets all four together. image_bg is set back to null after removal, and
     * checked again on the UI thread, where an earlier queued removal may already have cleared it.
     */
    public static void RemoveGetWatchVideoImage(Activity activity){
        if (image_bg != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // 在主线程中执行UI操作
                    if (image_bg == null) {
                        return;
                    }
                    ViewGroup parent = (ViewGroup) image_bg.getParent();
                    parent.removeView(image_bg);
                    ViewGroup parent_lb = (ViewGroup) image_lb.getParent();
                    parent_lb.removeView(image_lb);
                    ViewGroup parent_yes = (ViewGroup) image_yes.getParent();
                    parent_yes.removeView(image_yes);
                    ViewGroup parent_no = (ViewGroup) image_no.getParent();
                    parent_no.removeView(image_no);
                    image_bg = null;
                }
            });
        }
    }

    /**
     * Adds the more-game image with WRAP_CONTENT size. Its click removes the watch-video overlay
     * and not this image, which leaves only through RemoveMoreGameImage.
     */
    public static void AddMoreGameImage(Context context, Activity activity){
        imageView = new ImageView(context);
        imageView.setImageBitmap(getImageFromAssetsFile("moregame.png",activity));
        RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.setMargins(40,50,0,0);
        layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_1.addRule( RelativeLayout.CENTER_VERTICAL);

        imageView.setLayoutParams(layoutParams_1);
        Log.i(TAG, "AddImage: 777" + activity);
        Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(imageView, layoutParams_1);
            }
        });
        Log.i(TAG, "AddImage: 888");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetWatchVideoRemove();
            }
        });
    }
    /**
     * Uses the same imageView field as AddMoreGameImage, so after both have run only the exit
     * image can be removed through RemoveMoreGameImage.
     */
    public static void AddExitImage(Context context, Activity activity){
        imageView = new ImageView(context);
        imageView.setImageBitmap(getImageFromAssetsFile("exitgame.png",activity));
        RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.setMargins(40,280,0,0);
        layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_1.addRule( RelativeLayout.CENTER_VERTICAL);

        imageView.setLayoutParams(layoutParams_1);
        Log.i(TAG, "AddImage: 777" + activity);
        Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(imageView, layoutParams_1);
            }
        });
        Log.i(TAG, "AddImage: 888");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitGame();
            }
        });
    }
    public static void JungleIsOrNot(Activity activity){
    }
    /**
     * A new coins view replaces the field each time; taps on it use whatever target the three
     * fields hold at the time of the tap.
     */
    public static void AddGetCoinsImage(Context context, Activity activity){
        imgetcoins = new ImageView(context);
        imgetcoins.setImageBitmap(getImageFromAssetsFile("getcoins.png",activity));
        RelativeLayout.LayoutParams layoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.setMargins(300,30,0,0);
        layoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_1.addRule( RelativeLayout.CENTER_VERTICAL);

        imgetcoins.setLayoutParams(layoutParams_1);
        Log.i(TAG, "AddImage: 777" + activity);
        Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 在主线程中执行UI操作
                UnityPlayerActivity.activity.addContentView(imgetcoins, layoutParams_1);
            }
        });
        Log.i(TAG, "AddImage: 888");
        imgetcoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the object name is checked; the method name and argument are passed on as
                // they are.
                if (main_duixiang != null){
                    UnityPlayer.UnitySendMessage(main_duixiang,main_fn,main_re);
                }else {
                    Log.e(TAG,"当前参数为空");
                }

            }
        });
    }

    /**
     * Finishes the activity held in UnityPlayerActivity's static field, whichever activity was
     * used to show the exit image.
     */
    private static void ExitGame() {
        UnityPlayerActivity.activity.finish();
    }

    /**
     * Starts the game center SDK login with the given context.
     */
    public static void OnlyOppoLogin(Context context){
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
            @Override
            public void onSuccess(String msg) {

            }
        });
    }
    /**
     * Sends the verified-info request first and then the login request, both using the static
     * Unity activity.
     */
    public static void LoginAndVerified(){
        OnlygetVerifiedInfo(UnityPlayerActivity.activity);
        OnlyOppoLogin(UnityPlayerActivity.activity);
    }
    public static void GetMoreGameAdd(){
        AddMoreGameImage(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
    }
    public static void GetMoreGameRemove(){
        RemoveMoreGameImage(UnityPlayerActivity.activity);
    }
    public static void GetGetCoinsAdd(){
        AddGetCoinsImage(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
    }
    /**
     * Stores the click target before building the view, so the new image sends to these values;
     * the no-argument overload keeps earlier values, and a tap logs an error if none were ever
     * set.
     */
    public static void GetGetCoinsAdd(String duixiang,String fn,String re){
        Log.i(TAG, "====>" + duixiang +"==FN=="+ fn+"==re=="+re);
        AddMoreGame.main_duixiang = duixiang;
        AddMoreGame.main_fn = fn;
        AddMoreGame.main_re = re;
        AddGetCoinsImage(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
    }
    public static void GetGetCoinsRemove(){
        RemoveGetCoinsImage(UnityPlayerActivity.activity);
    }
    /**
     * Makes the same SDK request as OnlygetVerifiedInfo, but takes no activity.
     */
    public static void GetUserInfo(){
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
            @Override
            public void onSuccess(String msg) {
            }
        });
    }
    public static void OnlygetVerifiedInfo(Activity activity){
        Log.i(TAG, "OnlygetVerifiedInfo: 222");
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }

            @Override
            public void onSuccess(String msg) {

            }
        });
    }

    /**
     * 读取Assets中的图片
     *
     * @param fileName 图片名称
     * @return 解码后的图片，读取失败时为 null
     */
    private static Bitmap getImageFromAssetsFile(String fileName,Activity activity) {
        // Reads the named file from the assets folder. On an IOException the stack trace is
        // printed and null is returned, and callers pass that result straight to setImageBitmap.
        Bitmap bitmap = null;
        AssetManager am = activity.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
    /**
     * The outer check skips posting when nothing is shown. The inner check matters because two
     * queued removals can run one after the other, and clearing the field makes the second one
     * return early.
     */
    public static void RemoveMoreGameImage(Activity activity){
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // 在主线程中执行UI操作
                    if (imageView == null) {
                        return;
                    }
                    ViewGroup parent = (ViewGroup) imageView.getParent();
                    parent.removeView(imageView);
                    imageView = null;
                }
            });
        }
    }
    /**
     * Works like RemoveMoreGameImage, but on the coins view.
     */
    public static void RemoveGetCoinsImage(Activity activity){
        if (imgetcoins != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // 在主线程中执行UI操作
                    if (imgetcoins == null) {
                        return;
                    }
                    ViewGroup parent = (ViewGroup) imgetcoins.getParent();
                    parent.removeView(imgetcoins);
                    imgetcoins = null;
                }
            });
        }
    }
    /**
     * Returns the width in pixels that Display.getSize reports for the default display; the
     * overlay layout measures its margins from half of this.
     */
    public static int GetScreenWidth(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return p.x;
    }
    /**
     * Same as GetScreenWidth but returns the height.
     */
    public static int GetScreenHeigth(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return p.y;
    }
}
