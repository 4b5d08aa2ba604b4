package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.utils.AdConstants;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.widget.ProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Host stand-in: does Android's part for the app under Robolectric, for the start command and the
 * tests. It keeps the activity stack (starts what the app starts, finishes what it finishes, hands
 * results back), lets network answers arrive, and acts on what is on top: the dialog showing, or
 * the front activity. It is no test.
 */
public class Host {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    final AtomicInteger pending = new AtomicInteger();
    /** Intents the app started for other apps (a share chooser, a web address), in order. */
    public final List<Intent> outside = new ArrayList<>();
    Toast toastSeen;
    /** What frame() draws into, kept from frame to frame. */
    Bitmap screen;

    public Host() {
        // view animations end in draw, as on a device: View.onAnimationEnd then runs (a SwipeRefreshLayout
        // starts its refresh there), which Robolectric's own animation runner never calls
        ShadowView.setUseRealViewAnimations(true);
        MyApplication.getRq().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /** Points the app's backend and picture-host addresses at the stand-in at base. */
    public static void pointAt(String base) {
        ConstantSet.searchAddress = base + "Emoji/search.php";
        ConstantSet.addUserAddress = base + "Emoji/user.php";
        ConstantSet.homeAddress = base + "Emoji/Home.php";
        ConstantSet.updownAddress = base + "Emoji/upQiniu.php";
        ConstantSet.bannerAddress = base + "Emoji/banner.php";
        ConstantSet.gdtAdress = AdConstants.adSwitcherUrl = base + "advertisement/adcontrol.php";
        ConstantSet.imageAdress = ConstantSet.imageThumbAdress = ConstantSet.qiNiuAddress = base;
        ConstantSet.qiNiuUpHost = base.replaceAll("^http://|/$", "");
        String policy = "{\"scope\":\"hotimage\",\"deadline\":4102444800}";
        ConstantSet.qiNiuToken = "stand-in-ak:c2lnbg==:"
                + Base64.encodeToString(policy.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The launcher activity of the manifest, as a tap on the app's icon opens it. */
    public void launch() {
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        settle();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * Runs the main looper and waits until no network answer or started screen is pending, and no
     * upload is under way (its progress dialog shows while Qiniu's own threads send it).
     */
    public void settle() {
        for (int i = 0, quiet = 0; i < 1000 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = activities() || pending.get() > 0 || dialog() instanceof ProgressDialog ? 0 : quiet + 1;
        }
    }

    /** Draws what is on top, as the screen does on each frame: scrolls and page turns go on there. */
    void frame() {
        View root = top() == null ? null : root();
        if (root == null || root.getWidth() == 0) {
            return;
        }
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(screen));
    }

    /** Starts and finishes screens as the app asked; true when anything changed. */
    boolean activities() {
        boolean changed = false;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null && app.getPackageName().equals(r.intent.getComponent().getPackageName())) {
                start(r.intent, r.requestCode);
            } else {
                outside.add(r.intent);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                stack.get(i).pause();
            }
            stack.get(i).stop().destroy();
            stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (i > 0 && requestCode >= 0) {
                ReflectionHelpers.callInstanceMethod(Activity.class, stack.get(i - 1).get(), "onActivityResult",
                        ClassParameter.from(int.class, requestCode),
                        ClassParameter.from(int.class, shadowOf(activity).getResultCode()),
                        ClassParameter.from(Intent.class, shadowOf(activity).getResultIntent()));
            }
            if (wasTop && i > 0 && !stack.get(i - 1).get().isFinishing()) {
                stack.get(i - 1).resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Opens an exported screen of the app by its class's simple name, as `adb shell am start` does. */
    public void open(String name) throws PackageManager.NameNotFoundException {
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.exported && info.name.endsWith("." + name)) {
                start(new Intent().setClassName(app, info.name), -1);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no exported screen " + name);
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible views with that id on what is on top, in layout order. */
    public List<View> find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        collect(root(), id, found);
        return found;
    }

    /** Shown and at least partly on the screen (not scrolled or paged away). */
    static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, int id, List<View> found) {
        if (!visible(view)) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Taps the n-th (from 1) visible view with that id, as a finger does: the nearest taker gets it. */
    public void tap(String idName, int n) {
        List<View> found = find(idName);
        if (found.size() < n) {
            throw new IllegalArgumentException("no visible #" + idName + (n > 1 ? " " + n : ""));
        }
        for (View view = found.get(n - 1); ; view = (View) view.getParent()) {
            ViewParent parent = view.getParent();
            if (view.hasOnClickListeners() || view instanceof CompoundButton) {
                view.performClick();
                break;
            } else if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            } else if (!(parent instanceof View)) {
                found.get(n - 1).performClick();
                break;
            }
        }
        settle();
    }

    public void tap(String idName) {
        tap(idName, 1);
    }

    public void type(String idName, String text) {
        ((EditText) find(idName).get(0)).setText(text);
        settle();
    }

    /** Drags a finger across the view: left (the next page), right, up (further down) or down. */
    public void swipe(String idName, String direction) {
        View view = find(idName).get(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float dx = direction.equals("left") ? -0.8f : direction.equals("right") ? 0.8f : 0;
        float dy = direction.equals("up") ? -0.8f : direction.equals("down") ? 0.8f : 0;
        float x = at[0] + view.getWidth() * (0.5f - dx / 2), y = at[1] + view.getHeight() * (0.5f - dy / 2);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    x + dx * f * view.getWidth(), y + dy * f * view.getHeight(), 0);
            root().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            frame();
        }
        settle();
    }

    public void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** What is on top as a PNG, the dialog drawn over its screen. */
    public void shot(File file) throws IOException {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog() != null) {
            View window = dialog().getWindow().getDecorView();
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            boolean bottom = (dialog().getWindow().getAttributes().gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                    bottom ? screen.getHeight() - window.getHeight() : (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The latest toast's text, when a new one showed since the last call; else null. */
    public String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null || latest == toastSeen) {
            return null;
        }
        toastSeen = latest;
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts on top, each with its view's id, and the ids of the other tappable views. */
    public String screen() {
        if (top() == null) {
            return "(no screen: the app is closed; 'launch' opens it)";
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + (dialog() != null
                ? " + " + dialog().getClass().getSimpleName() : "") + " ==\n");
        List<String> buttons = new ArrayList<>();
        texts(root(), out, buttons);
        if (!buttons.isEmpty()) {
            out.append("tappable: ").append(String.join(", ", buttons)).append('\n');
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out, List<String> buttons) {
        if (!visible(view)) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "#" + app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            out.append(box).append(((TextView) view).getText()).append(id.isEmpty() ? "" : "  (" + id + ")").append('\n');
        } else if (!id.isEmpty() && (view.hasOnClickListeners() || view instanceof EditText) && !buttons.contains(id)) {
            buttons.add(id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, buttons);
            }
        }
    }
}
