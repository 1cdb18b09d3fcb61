/*
 * Holds static helpers that call Activity.requestPermissions, an API 23 method, for Atendimento
 * and MapaAtendimento. Callers use them only after checking the SDK level, and the private
 * constructor keeps the class from being instantiated.
 */
package br.com.lanvetra.UI;

import androidx.annotation.NonNull;

//calls Activity.requestPermissions, which needs API 23
final class PermissionRequester {

    static void requestPermissions(@NonNull Atendimento activity,
                                   @NonNull String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    static void requestPermissions(@NonNull MapaAtendimento activity,
                                   @NonNull String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    private PermissionRequester() {}
}
