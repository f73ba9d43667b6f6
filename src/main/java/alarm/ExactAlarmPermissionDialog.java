/*
 * Shows a dialog whose button leads the user through two permissions that alarms need: posting
 * notifications, requested at runtime on API 33 and up, and scheduling exact alarms, granted on a
 * system settings screen on API 31 and up. checkAlarmPermission deals with one missing permission
 * per call. onRequestPermissionsResult calls it again after a grant, and onResume repeats both
 * checks when the user comes back. Once both permissions are in place the dialog sends the success
 * event and dismisses itself. The view binding exists only between onCreateView and onDestroyView.
 */
package alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.garlano.mytuner.dataprovider.helpers.EventsHelper;


import kotlin.collections.ArraysKt;

public final class ExactAlarmPermissionDialog extends DialogFragment {
    /**
     * Set by onCreateView and cleared by onDestroyView; only the enable button is kept from the
     * layout.
     */
    public AlarmPermissionsBinding binding;

    /**
     * Returns right after asking for notifications, so the exact-alarm check waits until the grant
     * comes back through onRequestPermissionsResult.
     */
    public final void checkAlarmPermission() {
        boolean canScheduleExactAlarms;
        Context context = requireActivity();
        if (Build.VERSION.SDK_INT >= 33 && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 291);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (Build.VERSION.SDK_INT >= 31) {
            canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
        } else {
            // before API 31 exact alarms need no permission
            canScheduleExactAlarms = true;
        }
        // The settings screen opens on top and the dialog stays up; onResume checks again when the
        // user returns.
        if (!canScheduleExactAlarms) {
            Activity activity = requireActivity();
            if (Build.VERSION.SDK_INT >= 31) {
                Uri uri = Uri.parse("package:".concat("com.tordato.radios.nz"));
                Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", uri);
                activity.startActivity(intent);
                return;
            }
            return;
        }
        Context currentContext = requireContext();
        EventsHelper.sendEvent(currentContext, "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS");
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME; the theme is given as a resource id.
        setStyle(2, 2132083145);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before the dialog gets
        // its content.
        onCreateDialog.requestWindowFeature(1);
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = getLayoutInflater().inflate(2131558519, viewGroup, false);
        // id of the first required view that is missing
        int missingId = 2131361949;
        // Each lookup moves missingId on before the next one, so the exception names the first
        // view not found; a found button with a missing first text view reports the second id.
        // Both text views are checked but not kept.
        Button button = (Button) ViewBindings.findChildViewById(inflate, 2131361949);
        if (button != null) {
            missingId = 2131362164;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362164);
            if (textView != null) {
                missingId = 2131362932;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362932);
                if (textView2 != null) {
                    this.binding = new AlarmPermissionsBinding((ConstraintLayout) inflate, button);
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                    return constraintLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        // Drops the view references so the fragment holds none once its views are destroyed.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant result of 0 is PERMISSION_GRANTED. Results below API 33 are ignored, since the
        // request is only made from 33 up.
        if (Build.VERSION.SDK_INT >= 33) {
            // An empty or unrelated result gives -1 and is ignored.
            int index = ArraysKt.indexOf(permissions, "android.permission.POST_NOTIFICATIONS");
            if (index == -1) {
                return;
            }
            if (grantResults[index] == 0) {
                checkAlarmPermission();
            } else {
                // After a denial the app details settings screen opens so notifications can be
                // turned on there; onResume checks again on return.
                Context requireContext = requireContext();
                Uri fromParts = Uri.fromParts("package", requireContext.getPackageName(), null);
                startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", fromParts));
            }
        }
    }

    @Override
    public final void onResume() {
        boolean canScheduleExactAlarms;
        super.onResume();
        // Unlike checkAlarmPermission, this needs notifications enabled on every API level, and it
        // checks without prompting, so returning from either settings screen closes the dialog
        // once both conditions hold.
        boolean granted = false;
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            AlarmManager alarmManager = (AlarmManager) requireContext().getSystemService("alarm");
            if (Build.VERSION.SDK_INT >= 31) {
                canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            } else {
                canScheduleExactAlarms = true;
            }
            if (canScheduleExactAlarms) {
                granted = true;
            }
        }
        if (granted) {
            Context requireContext = requireContext();
            EventsHelper.sendEvent(requireContext, "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS");
            dismiss();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        AlarmPermissionsBinding currentBinding = this.binding;
        // binding is set here, since onCreateView either built it or threw.
        Button button = (Button) currentBinding.enableButton;
        button.setOnClickListener(v -> checkAlarmPermission());
    }
}
