package alarm;

import android.view.View;

/**
 * The views of dialog_exact_alarm_permission that ExactAlarmPermissionDialog keeps: the root and
 * the button that asks for the permissions.
 */
public final class AlarmPermissionsBinding {

    public final View root;
    public final View enableButton;

    public AlarmPermissionsBinding(View root, View enableButton) {
        this.root = root;
        this.enableButton = enableButton;
    }
}
