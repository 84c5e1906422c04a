package com.software.altemic.countbattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBilling;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests and the start command: the Play Store's billing service on the
 * device, the main looper's clock, and a player's eyes and fingers on the screen.
 */
final class Host {

    private Host() {
    }

    /** Puts the billing stand-in on the device, where IabHelper finds and binds it. */
    static PlayStoreBilling installStore() {
        Application app = RuntimeEnvironment.getApplication();
        PlayStoreBilling store = new PlayStoreBilling(app);
        Intent bind = new Intent(PlayStoreBilling.BIND_ACTION).setPackage(PlayStoreBilling.VENDING_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = PlayStoreBilling.VENDING_PACKAGE;
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreBilling.VENDING_PACKAGE, info.serviceInfo.name), store);
        return store;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(MultiplyActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(MultiplyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(MultiplyActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The answer to the task on the keypad, or on the Yes/No pad whether " a op b = c" is true (1 or 0). */
    static int answer(MultiplyActivity activity) {
        String[] task = text(activity, R.id.MultiplyActivityTaskTextView).trim().split(" ");
        int a = Integer.parseInt(task[0]);
        int b = Integer.parseInt(task[2]);
        int result;
        switch (task[1]) {
            case "x": result = a * b; break;
            case "+": result = a + b; break;
            case "-": result = a - b; break;
            default: result = a / b; break;
        }
        if (activity.numPadType == NumPad.Full) return result;
        return Integer.parseInt(task[4]) == result ? 1 : 0;
    }

    /** Types the number on the keypad by the digits the buttons show. */
    static void type(MultiplyActivity activity, int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            button(activity.findViewById(R.id.MultiplyActivityNumPadFrameLayout), String.valueOf(digit)).performClick();
        }
        idle();
    }

    /** The visible view showing exactly this text, under root. */
    static View button(View root, String label) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(label)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = button(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
